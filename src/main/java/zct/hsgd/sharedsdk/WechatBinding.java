/*
 * Runs the WeChat authorization flow through ShareSDK and reports its outcome to the app through
 * local broadcasts. initRegisterWeChat stops early with a toast and a failure broadcast when the
 * WeChat client is not valid. Otherwise it drops any existing authorization, attaches a listener
 * and calls showUser. The listener either turns the returned user fields into a JSON string
 * broadcast as "wechat_get_userInfo", or, on error or cancel of the user-info action, shows a
 * toast and broadcasts the failure type. cancleAuth removes the stored account, and initSDK
 * initializes ShareSDK for a given context.
 */
package zct.hsgd.sharedsdk;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 微信绑定的管理类
 */
public class WechatBinding {

    /**
     * 初始化ShareSDK
     *
     * @param context
     */
    public void initSDK(Context context) {
        ShareSDK.initSDK(context);
    }

    /**
     * 微信授权认证
     *
     * @param context
     */
    public void initRegisterWeChat(final Context context) {
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        // The failure broadcast's action is the enum constant's string form, so receivers must
        // register for that same string.
        if (!weixin.isClientValid()) {
            WinToast.show(context,context.getString(R.string.un_install_wechat));
            Intent intent = new Intent(String.valueOf(ShareResultListenerType.BINDING_CANCLE_FAILED));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return;
        }
        // Removing an existing authorization means showUser starts with no stored account.
        if (weixin.isAuthValid()) {
            //已授权，移除授权
            weixin.removeAccount(true);
        }

        // The listener is set on the platform object before showUser, so it receives that call's
        // result.
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                JSONObject user_info = new JSONObject();
                try {
                    // A key missing from res is left out of user_info, and the broadcast is
                    // still sent.
                    user_info.put("unionid", optString(res, "unionid"));
                    user_info.put("province", optString(res, "province"));
                    user_info.put("sex", optString(res, "sex"));
                    user_info.put("openid", optString(res, "openid"));
                    user_info.put("privilege", optString(res, "privilege"));
                    user_info.put("nickname", optString(res, "nickname"));
                    user_info.put("headimgurl", optString(res, "headimgurl"));
                    user_info.put("country", optString(res, "country"));
                    // 城市名去掉单引号
                    String city = optString(res, "city");
                    // Single quotes are stripped, so a'b becomes ab; a missing city stays null and
                    // is left out of the JSON.
                    user_info.put("city", city == null ? null : city.replace("'", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent through the application context, unlike the failure broadcasts, which use
                // the context passed to initRegisterWeChat.
                Intent intent = new Intent("wechat_get_userInfo");
                intent.putExtra("wechat_data",user_info.toString());
                LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                // Errors for any action other than ACTION_USER_INFOR produce no toast and no broadcast.
                if (action == Platform.ACTION_USER_INFOR) {
                    WinToast.show(context,context.getString(R.string.wechat_error_auth));
                    Intent intent = new Intent(String.valueOf(ShareResultListenerType.BINDING_CANCLE_FAILED));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    // The account is removed after broadcasting, so the next attempt starts
                    // without a stored authorization.
                    plat.removeAccount(true);
                }
            }

            @Override
            public void onCancel(Platform plat, int action) {
                // Cancels for any action other than ACTION_USER_INFOR are ignored. Here the account is removed
                // before broadcasting.
                if (action == Platform.ACTION_USER_INFOR) {
                    WinToast.show(context,context.getString(R.string.wechat_cancel_auth));
                    plat.removeAccount(true);
                    Intent intent = new Intent(String.valueOf(ShareResultListenerType.BINDING_CANCLE_FAILED));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
        weixin.SSOSetting(false);  //设置false表示使用SSO授权方式
        weixin.showUser(null);//执行登录，登录后在回调里面获取用户资料
        WinLog.t("wx register");
    }

    /**
     * 微信取消授权
     */
    public void cancleAuth() {
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.removeAccount(true);
    }

    /**
     * Returns null for an absent key or a null value, and otherwise the value's toString, so an
     * Integer 1 gives "1".
     */
    private static String optString(HashMap<String, Object> res, String key) {
        Object value = res.get(key);
        return value == null ? null : value.toString();
    }

}
