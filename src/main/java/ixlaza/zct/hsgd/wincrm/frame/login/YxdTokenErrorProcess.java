/*
 * Recovers from a rejected login token. In one project flavour it logs in again silently with the
 * stored mobile number and password. In another flavour it logs the user out and restarts at the
 * start screen; if neither flavour matches, nothing happens. The silent path reads the current
 * user info, turns the password into a 32-character hex digest, builds a 1008 request and sends it
 * asynchronously. Its callback then stores the returned token as a network header and merges the
 * response fields into the saved user info.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ixlaza.zct.hsgd.wincrm.frame.store.StoreManageHomeFragment;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1008;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Request;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Response;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.main.StartFragmentActivity;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;

/**
 * Description: 修复token错误
 *
 */
public class YxdTokenErrorProcess{

    /**
     * Sent as the request's login flag.
     */
    private static final String LOGINFLAG_ACCOUNT = "2";
    /**
     * Sent as the request's password flag; gettoken compares it with "2" to choose between the
     * password and verification-code fields.
     */
    private static final String LOGINPASSWORDFLAG_PWD = "2";
    /**
     * Length of a hex MD5 digest (16 bytes, two hex characters each), used to tell an already
     * hashed password from plain text.
     */
    private static final int MD5_LENGTH = 32;

    /**
     * Holder idiom: the JVM creates INSTANCE the first time this nested class is touched, and
     * class initialisation is thread-safe without explicit locking.
     */
    static class YxdTokenErrorProcessHolder {
        static final YxdTokenErrorProcess INSTANCE = new YxdTokenErrorProcess();
    }

    /**
     * Static and synchronized, so only one thread at a time runs the recovery entry; the network
     * reply of the silent path still arrives later through the callback.
     */
    public static synchronized void processtokenerror(final Activity activity) {
        if (Project.isWinretailsaler()) {
            YxdTokenErrorProcessHolder.INSTANCE.gettoken();
        } else if (Project.isSelraTec()) {
            // This static flag on the store fragment outlives the activity teardown below, so it
            // is reset here before the restart.
            StoreManageHomeFragment.hasJumpQianbao = false;
            // The local broadcast lets in-process receivers react to the logout before the
            // activities are closed.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("MSG_LOGOUT"));
            WinFragmentActivityManager.exitAPP();
            // CLEAR_TOP plus the jump from the given activity leaves the start activity as the
            // entry point after exitAPP has closed the tracked activities.
            Intent intent = new Intent(activity, StartFragmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NaviEngine.doJumpForwardFinish(activity, intent);
        }

    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset; null or
     * empty input, and any exception, give "".
     */
    private String md5(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte SS[];
            SS = messageDigest.digest(s.getBytes());

            StringBuilder sb = new StringBuilder();
            int length = SS.length;
            for (int i = 0; i < length; i++) {
                // Masking turns the signed byte into 0..255, e.g. byte -1 becomes 255 and prints
                // "ff" instead of a negative value.
                int temp = 0xff & SS[i];
                String s1 = Integer.toHexString(temp);
                // toHexString drops leading zeros, e.g. 10 gives "a", so it is padded to "0a";
                // this keeps every digest at 32 characters.
                if (1 == s1.length()) {
                    s1 = "0" + s1;
                }
                sb.append(s1);
            }

            return sb.toString();
        } catch (Exception e) {
            WinLog.e(e);
        }
        return "";
    }

    /**
     * Reads the mobile number, falling back to "rbmobile" when "mobile" is empty, and the stored
     * password, then sends the 1008 login request.
     */
    private void gettoken() {
        final Context context = WinBase.getApplicationContext();
        IWinUserInfo iWinUserInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
        String pwd = iWinUserInfo.getString("password");
        String mobile = iWinUserInfo.getString("mobile");
        if (TextUtils.isEmpty(mobile)) {
            mobile = iWinUserInfo.getString("rbmobile");
        }
        // A null password becomes "". A trimmed 32-character value counts as already hashed and is
        // kept. Anything else, e.g. an 8-character plain password, goes through
        // UtilsPassword.hashString.
        if (pwd != null) {
            String s = pwd.trim();
            if (s.length() != MD5_LENGTH) {
                pwd = UtilsPassword.hashString(s);
            } else {
                pwd = s;
            }
        } else {
            pwd = "";
        }

        boolean isLoginPwd = TextUtils.equals("2", LOGINPASSWORDFLAG_PWD);
        M1008Request request = new M1008Request();
        request.setLoginFlag(LOGINFLAG_ACCOUNT);
        request.setStoreMobile(mobile);
        request.setLoginPasswordFlag(LOGINPASSWORDFLAG_PWD);
        if (isLoginPwd) {
            //交互网络密码字段是否需要MD5加密
            if (pwd.length() != MD5_LENGTH) {
                // If the value is still not 32 characters after the step above, it is hashed once
                // more here, so the request always carries a 32-character string.
                request.setStorePassword(md5(pwd));
            } else {
                request.setStorePassword(pwd);
            }
        } else {
            request.setVerificationCode(pwd);
        }
        // sendRequest is asynchronous, so gettoken returns before any result and all follow-up
        // work happens in the callback.
        WinProtocol1008 protocol1008 = new WinProtocol1008(request);
        protocol1008.setCallback(new IRBProtocolCallback<M1008Response>() {
            @Override
            public void onSuccessful(RBResponseData<M1008Response> winResponseData) {
                WinLog.t("------------------");
                if (winResponseData.getData() != null) {
                    WinLog.t("------------------");

                    Context context = WinBase.getApplicationContext();
                    // The new token is saved under the "token" header key before the user fields
                    // are merged, and only when the response has data.
                    RBNetworkHeaderUtils.saveHeaderParams(context,
                            "token", winResponseData.getData().getToken());
                    saveuserInfo(context, winResponseData.getData());
                    WinToast.appendF(new WinToastParam().setMsg("登录凭证已修复"));
                } else {
                    WinLog.t("------------------");
                    // A successful call with no data saves nothing and only shows a toast.
                    WinToast.appendF(new WinToastParam().setMsg("获取用户信息异常,空白数据"));
                }
            }

            @Override
            public void onFailure(RBResponseData winResponseData) {
                WinLog.t("------------------");
                WinToast.appendF(new WinToastParam().setMsg("获取用户信息异常" + winResponseData.getMessage()));

                // Only code 100823 sends the "toinvalidaccount" local broadcast, using the
                // application context captured in gettoken; every other failure just shows the
                // toast with the server message.
                if (winResponseData.getCode() == 100823) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("toinvalidaccount"));
                }
            }

            @Override
            public void onDone() {

            }
        });
        protocol1008.sendRequest();

    }

    /**
     * When user info exists, five fields are written into it and its JSON is saved. Otherwise the
     * same five keys go into a new object that is wrapped in a one-element array and saved. The
     * first path stores the user id as a string, the second stores the raw value.
     */
    private void saveuserInfo(Context context, M1008Response m1008Response) {

        IWinUserInfo iWinUserInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
        if (iWinUserInfo != null) {
            iWinUserInfo.put("rbcustomerId", "" + m1008Response.getUserId());
            iWinUserInfo.put("rbimpwd", m1008Response.getNeteaseToken());
            iWinUserInfo.put("rbimuser", m1008Response.getNeteaseAccid());
            iWinUserInfo.put("rbmobile", m1008Response.getStoreMobile());
            iWinUserInfo.put("personRole", m1008Response.getPersonRole());

            WinUserManagerHelper.getUserManager(context).save(context, iWinUserInfo.toJSON().toString());

        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("rbcustomerId", m1008Response.getUserId());
                jsonObject.put("rbimuser", m1008Response.getNeteaseAccid());
                jsonObject.put("rbimpwd", m1008Response.getNeteaseToken());
                jsonObject.put("rbmobile", m1008Response.getStoreMobile());
                jsonObject.put("personRole", m1008Response.getPersonRole());

                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                WinUserManagerHelper.getUserManager(context).save(context, jsonArray.toString());
            } catch (JSONException e) {
                // A JSON error here leaves the stored user info unchanged.
                e.printStackTrace();
            }
        }
    }
}
