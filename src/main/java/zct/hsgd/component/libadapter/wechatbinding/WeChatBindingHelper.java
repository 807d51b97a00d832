package zct.hsgd.component.libadapter.wechatbinding;

import android.app.Activity;

import zct.hsgd.component.libadapter.winshare.WXMiniProgramObject;
import zct.hsgd.wincrm.wechat.WeChatSDKHelper;

/**
 * Hands shares to WeChat through its OpenSDK.
 */
public class WeChatBindingHelper {

    /**
     * Sends the mini-program card to a WeChat chat (WeChatSDKHelper's share, which gives a card
     * without a picture the default one).
     */
    public static void shareMiniProgranm(Activity activity, WXMiniProgramObject object) {
        new WeChatSDKHelper().shareMiniProgranm(activity, object);
    }
}
