/*
 * Carries a crash's details on top of the base event: the app version, the log path, the project
 * and the user, with the type fixed to crash.
 */
package zct.hsgd.winstat.event;

import android.os.Build;

/**
 * A crash: the app and system versions, the crash log and the user.
 */
public class WinStatCrashEvent extends WinStatBaseEvent {
    private final String mAppVersion;
    private final String mCrashLogPath;
    private final String mProject;
    private final String mUserId;
    private final String mUserName;

    public WinStatCrashEvent(String objId, long eventStartTime, String appVersion, String crashLogPath,
                             String project, String userId, String userName) {
        // The type is always TYPE_CRASH, 4, so callers give only the id and the start time.
        super(objId, TYPE_CRASH, eventStartTime);
        mAppVersion = appVersion;
        mCrashLogPath = crashLogPath;
        mProject = project;
        mUserId = userId;
        mUserName = userName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getOSVersion() {
        // Read when called rather than stored, so it reports the system version at that moment.
        return Build.VERSION.RELEASE;
    }

    public String getCrashLogPath() {
        return mCrashLogPath;
    }

    public String getProject() {
        return mProject;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }
}
