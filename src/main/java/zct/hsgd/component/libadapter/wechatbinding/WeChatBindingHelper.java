package zct.hsgd.component.libadapter.wechatbinding;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import zct.hsgd.component.libadapter.winshare.WXMiniProgramObject;
import zct.hsgd.wincrm.WeChatConstans;

/**
 * Hands shares to WeChat through its OpenSDK.
 */
public class WeChatBindingHelper {

    /**
     * Sends the mini-program card to a WeChat chat; false when WeChat refuses it (e.g. WeChat is
     * not installed).
     */
    public static boolean shareMiniProgranm(Activity activity, WXMiniProgramObject object) {
        com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject mini = new com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject();
        mini.webpageUrl = object.getWebpageUrl();
        mini.userName = object.getUserName();
        mini.path = object.getPath();
        WXMediaMessage message = new WXMediaMessage(mini);
        message.title = object.getTitle();
        message.description = object.getDescription();
        message.thumbData = object.getmBitmapBytes();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = object.getTransaction();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WeChatConstans.getAPPID(), true);
        api.registerApp(WeChatConstans.getAPPID());
        return api.sendReq(req);
    }
}
