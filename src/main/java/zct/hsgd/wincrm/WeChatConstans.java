package zct.hsgd.wincrm;

import zct.hsgd.winbase.WinBase;

/**
 * The app's registration with WeChat: its app id and secret, from the app's settings.
 */
public class WeChatConstans {

    public static String getAPPID() {
        return WinBase.getApplicationContext().getString(R.string.wechat_app_id);
    }

    public static String getSECRET() {
        return WinBase.getApplicationContext().getString(R.string.wechat_app_secret);
    }
}
