/*
 * Drives WeChat login and mini-program sharing through the WeChat open SDK, creating a fresh
 * IWXAPI for each call. Login is a chain: initRegisterWeChat registers the app and sends an
 * authorization request, getAccessToken exchanges the resulting code for an access token and
 * openid, and getUserInfo uses those two values to fetch the profile. The profile JSON is then
 * sent as a local broadcast with action "wechat_get_userInfo" and extra "wechat_data". When either
 * request fails, the "errmsg" field of the error JSON is shown as a toast. shareMiniProgranm
 * copies the caller's share data into an SDK message and sends it to a chat.
 */
package zct.hsgd.wincrm.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.winshare.WXMiniProgramObject;
import zct.hsgd.wechatbinding.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.IWebChatRequestCallback;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.WeChatConstans;

public class WeChatSDKHelper {

    /**
     * 检测手机环境
     */
    public void initRegisterWeChat(final Context context) {
        // The true argument asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WeChatConstans.getAPPID(), true);
        if (api != null) {
            api.registerApp(WeChatConstans.getAPPID());
            // If WeChat is not installed, no auth request is sent and only a toast appears.
            if (api != null && api.isWXAppInstalled()) {
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope grants the profile access that getUserInfo later
                // needs; the state string is returned unchanged with the auth response.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            } else {
                WinToast.show(context, context.getString(R.string.un_install_wechat));
            }
        }
        // This is logged whether or not a request was sent.
        WinLog.t("wx register");
    }

    /**
     * 获取令牌
     */
    public void getAccessToken(final Context context, String code) {
        WinLog.e("AccessToken");
        WebChatGetToken p = new WebChatGetToken(code);
        p.setCallback(new IWebChatRequestCallback() {

            @Override
            public void onSuccessful(String data) {
                WinLog.e(context, data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws when a key is missing; the catch below then ends the chain
                    // with only a stack trace and no toast.
                    String access_token = jsonObject.getString("access_token");
                    String openid = jsonObject.getString("openid");
                    if (access_token != null) {
                        getUserInfo(context, access_token, openid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String data) {
                try {
                    // The toast appears only if the failure body is JSON containing "errmsg";
                    // otherwise the exception is printed and only the log line below runs.
                    JSONObject jsonObject = new JSONObject(data);
                    String msg = jsonObject.getString("errmsg");
                    WinToast.show(context, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WinLog.e(context, "fail" + data);
            }
        });
        p.sendRequest();
    }

    /**
     * 获取用户个人信息
     *
     * @param access_token 令牌
     * @param openid       普通用户的标识，对当前开发者帐号唯一
     */
    private void getUserInfo(final Context context, String access_token, final String openid) {
        WebChatGetUserInfo p = new WebChatGetUserInfo(access_token, openid);
        p.setCallback(new IWebChatRequestCallback() {

            @Override
            public void onSuccessful(String data) {
                WinLog.e(context, "success" + data);
                Intent intent = new Intent();
                intent.setAction("wechat_get_userInfo");
                intent.putExtra("wechat_data", data);
                // The application context is used, so receivers must register with the app-wide
                // LocalBroadcastManager for this action.
                LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String msg = jsonObject.getString("errmsg");
                    WinToast.show(context, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WinLog.e(context, "fail" + data);
            }
        });
        p.sendRequest();
    }

    /**
     * 分享小程序
     */
    public void shareMiniProgranm(Activity activity, WXMiniProgramObject wXMiniProgramObject) {
        // Unlike login, this call does not request the signature check.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WeChatConstans.getAPPID());
        com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject miniProgramObj =
                new com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject();
        miniProgramObj.webpageUrl = wXMiniProgramObject.getWebpageUrl();
        miniProgramObj.userName = wXMiniProgramObject.getUserName();     // 小程序原始id
        miniProgramObj.path = wXMiniProgramObject.getPath();            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = wXMiniProgramObject.getTitle();                    // 小程序消息title
        msg.description = wXMiniProgramObject.getDescription();               // 小程序消息desc
        //小程序消息封面图片

        if (wXMiniProgramObject.getmBitmapBytes() != null) {
            msg.thumbData = wXMiniProgramObject.getmBitmapBytes();
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_share_minipagram);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 160, true);
            msg.thumbData = UtilsBitmap.bmpToByteArray(thumbBmp, true);
            // Only the full-size source bitmap is recycled here, after the scaled copy has been
            // made from it.
            bmp.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = wXMiniProgramObject.getTransaction();
        // WXSceneSession sends the message to a chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        api.sendReq(req);
    }
}
