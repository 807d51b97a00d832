package zct.hsgd.component.libadapter.qcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.naviengine.NaviEngineBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Opens the short-video screens, loaded by name.
 */
public class WinQCloudHelper {
    private static final String PLAYER = "zct.hsgd.qcloudsdk.activity.QVodNewPlayerWithBarrageFragment";
    private static final String RECORDING_HOME = "zct.hsgd.qcloudsdk.activity.QVodRecordingHomeFragment";
    private static final String AUTHOR = "zct.hsgd.qcloudsdk.activity.QVodTvMainOtherFragment";
    private static final String MUSIC = "zct.hsgd.qcloudsdk.activity.QVodCommonMusicFragment";
    private static final String TOPIC = "zct.hsgd.qcloudsdk.activity.QVodCommonTopicFragment";

    /**
     * The player for the video id; newTask when started from outside an activity.
     */
    public static void toPlayerActivity(String videoId, Context context, boolean newTask) {
        Intent intent;
        try {
            intent = new Intent(context, Class.forName(PLAYER));
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
            return;
        }
        intent.putExtra(WinCRMConstant.PLAYER_VIDEO_ID, videoId);
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        NaviEngineBase.changeIntent(context, intent);
        context.startActivity(intent);
    }

    /**
     * The video recording home (the making screens' start).
     */
    public static void openRecordingHome(Activity activity) {
        open(activity, RECORDING_HOME, null, null);
    }

    /**
     * The page of the author with this code; this build has none.
     */
    public static void openTvMainOtherActivity(Activity activity, String authorCode) {
        open(activity, AUTHOR, "authorCode", authorCode);
    }

    /**
     * The videos with this music; this build has none.
     */
    public static void toCommonMusic(Activity activity, String musicId) {
        open(activity, MUSIC, "musicId", musicId);
    }

    /**
     * The videos of this topic; this build has none.
     */
    public static void toCommonTopic(Activity activity, String topicId) {
        open(activity, TOPIC, "topicId", topicId);
    }

    private static void open(Activity activity, String screen, String key, String value) {
        Intent intent;
        try {
            intent = new Intent(activity, Class.forName(screen));
        } catch (ClassNotFoundException e) {
            WinLog.t("no such screen in this build", screen, value);
            return;
        }
        if (key != null) {
            intent.putExtra(key, value);
        }
        zct.hsgd.component.naviengine.NaviEngine.doJumpForward(activity, intent);
    }
}
