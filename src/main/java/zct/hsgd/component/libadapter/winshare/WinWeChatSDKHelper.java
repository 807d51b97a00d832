package zct.hsgd.component.libadapter.winshare;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import zct.hsgd.wincrm.WeChatConstans;
import zct.hsgd.wincrm.wechat.WeChatSDKHelper;

/**
 * WeChat sign-in for the screens: registers the app with the WeChat OpenSDK and starts the
 * authorization, whose user data comes back as the local broadcast "wechat_get_userInfo".
 */
public class WinWeChatSDKHelper {

    public void initSDK(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WeChatConstans.getAPPID(), true);
        api.registerApp(WeChatConstans.getAPPID());
    }

    public void init(Activity activity) {
        new WeChatSDKHelper().initRegisterWeChat(activity);
    }
}
