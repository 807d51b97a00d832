/*
 * Static facade that forwards each call to the QcloudPushManager singleton, letting other modules
 * register publish listeners and add, cancel or list videos being published without holding the
 * manager themselves.
 */
package zct.hsgd.qcloudsdk;

import android.support.annotation.Keep;

import java.util.List;

import zct.hsgd.component.libadapter.qcloud.IVideoPublishListener;
import zct.hsgd.component.libadapter.qcloud.WinVideoInfo;
import zct.hsgd.qcloudsdk.manager.QcloudPushManager;

@Keep
public class WinQCloudPushHelper {

    public static void addListener(IVideoPublishListener listener){
        QcloudPushManager.getInstance().addListener(listener);
    }

    public static void cancelVideo(WinVideoInfo info) {
        QcloudPushManager.getInstance().cancelPublishVideo(info);
    }

    public static List<WinVideoInfo> getPublishVideo() {
        return  QcloudPushManager.getInstance().getPublishVideo();
    }


    public static void addPublishVideo(WinVideoInfo info) {
        QcloudPushManager.getInstance().addPublishVideo(info);
    }
}
