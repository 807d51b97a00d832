/*
 * Local function executor that opens sharing through the share SDK helper. The resource's
 * description, when non-empty, becomes the share text. The result listener shows a completion
 * toast on most successes and a failure toast on any failure.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.support.annotation.Keep;
import android.text.TextUtils;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.libadapter.winshare.WinShareSDKHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;
import zct.hsgd.wincrm.R;

/**
 * 分享
 */
@Keep
public class FC_9005 implements WinLocalFCHelper.ILocalFCExecutor {

    @Override
    public boolean execute(final Activity acvt, ResourceObject resObj) {
        ShareParam param = new ShareParam();

        // 如资源中带有desc，做为分享内容
        String desc = resObj.getResData().getDesc();
        // A null or empty description leaves the share text unset, so the parameter keeps its
        // defaults.
        if (!TextUtils.isEmpty(desc)) {
            param.setShareText(desc);
        }

        WinShareSDKHelper.startShare(acvt, param, new WinShareResultListener() {
            @Override
            public void onResults(String platform, ShareResultListenerType type) {
                switch (type) {
                    // A null platform also suppresses the success toast.
                    case SHARE_SUCCESS:
                        // 邮件、短息分享无SHARE_SUCCESS回调，不弹出Toast提示，在各自APP中操作即可
                        if (platform != null
                                && !"Email".equals(platform)
                                && !"ShortMessage".equals(platform)) {
                            WinToast.show(acvt, R.string.share_completed);
                        }
                        break;

                    // Failures always show a toast, including for Email and ShortMessage.
                    case SHARE_FAILED:
                        WinToast.show(acvt, R.string.share_fail);
                        break;

                    // Every other result type is ignored without feedback.
                    default:
                        break;
                }
            }
        });

        // Returns true right after starting the share; results arrive later through the listener.
        return true;
    }
}
