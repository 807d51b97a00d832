package zct.hsgd.winbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Holds the running application, which the Application class hands in at start-up.
 */
public class WinBase {
    private static Application sApplication;
    private static String sGroupString = "";
    private static Activity sMainTabActivity;

    public static void init(Application application, String groupString) {
        sApplication = application;
        sGroupString = groupString;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getApplicationContext() {
        return sApplication.getApplicationContext();
    }

    /**
     * The project's group: the name under which its resource maps are registered.
     */
    public static String getGroupString() {
        return sGroupString;
    }

    public static Activity getMainTabActivity() {
        return sMainTabActivity;
    }

    public static void setMainTabActivity(Activity activity) {
        sMainTabActivity = activity;
    }
}
