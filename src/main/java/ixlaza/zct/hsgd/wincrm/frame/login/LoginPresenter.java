/*
 * Handles WeChat login for an ILogin view. The caller supplies a 1008 request; this class stamps
 * the WeChat flags on it and sends it. On success it stores the returned token and user fields,
 * then notifies the view. Two failure codes also ask the view to bind a WeChat account before the
 * error is shown. checkOpen and getPermissionList are separate requests whose results go to the
 * view; getPermissionList also caches store home data under "maplist".
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.store.StoreManagementModel;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1000;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1008;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1007Response;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Request;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Response;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class LoginPresenter extends WRPBasePresenter {
    /**
     * Password flag sent for WeChat login, replacing whatever the caller set on the request.
     */
    private static final String LOGINPASSWORDFLAG_WECHAT = "3";
    /**
     * Login flag sent for WeChat login.
     */
    private static final String LOGINFLAG_WECHAT = "1";
    /**
     * View reference; onDestroy clears it.
     */
    private ILogin mLogin;

    public LoginPresenter(ILogin login) {
        super(login);
        mLogin = login;
    }

    /**
     * md5加密
     *
     * @param plainText 明文
     * @return String
     */
    private static String md5(String plainText) {
        // Returns an empty string for null or empty input and when the digest throws; otherwise it
        // returns 32 lowercase hex characters.
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte[] b = md.digest();

            int i;

            StringBuilder buf = new StringBuilder("");
            // Two characters per byte: negative bytes are shifted by 256 (byte -16 becomes 240,
            // "f0"), and values below 16 get a leading zero (5 becomes "05").
            for (byte aB : b) {
                i = aB;
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onDestroy() {
        // Drops the view reference when the presenter is destroyed.
        mLogin = null;
        super.onDestroy();
    }

    /**
     * 手机号码校验
     *
     * @param activity activity
     * @param phoneNum 手机号码
     */
    public boolean phoneNumValidator(Context activity, String phoneNum) {
        // Checks emptiness first, then phone-number format, showing a toast and returning false at
        // the first failure.
        if (TextUtils.isEmpty(phoneNum)) {
            WinToast.show(activity, activity.getString(R.string.register_err_phone_empty));
            return false;
        }
        if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum)) {
            WinToast.show(activity, activity.getString(R.string.register_mobile_num_err));
            return false;
        }
        return true;
    }

    /**
     * 登录（微信登录）
     *
     * @param request request
     */
    public void login(final Context context, M1008Request request) {
        // Both flags are forced here, so any flags the caller set are replaced; the passed request
        // object itself is modified.
        request.setLoginFlag(LOGINFLAG_WECHAT);
        request.setLoginPasswordFlag(LOGINPASSWORDFLAG_WECHAT);
        WinProtocol1008 protocol = new WinProtocol1008(request);
        // The callback is wrapped with getWRP before being attached to the protocol.
        protocol.setCallback(getWRP(new IRBProtocolCallback<M1008Response>() {
            @Override
            public void onSuccessful(RBResponseData<M1008Response> rbResponseData) {
                // Token and user info are saved only when the response has data, but
                // toLoginSuccess is called either way.
                if (rbResponseData.getData() != null) {
                    RBNetworkHeaderUtils.saveHeaderParams(context, "token", rbResponseData.getData().getToken());
                    // 保存用户信息
                    userInfo(context, rbResponseData.getData());
                }
                mLogin.toLoginSuccess();
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                // Two specific server codes make the view start WeChat account binding. The error
                // message is shown for every failure, those two included.
                if (rbResponseData.getCode() == 100819 || rbResponseData.getCode() == 100822) {
                    mLogin.toBindWeChatAccount();
                }
                mLogin.showErrorMsg(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                // Hands this callback to removeStrongReference when the request is done.
                removeStrongReference(this);
            }
        }));
        protocol.sendRequest();
    }

    /**
     * Saves the five login response fields into the stored user info, with no password.
     */
    private void userInfo(Context activity, M1008Response data) {
        IWinUserInfo accountInfo = WinUserManagerHelper.getUserManager(activity).getUserInfo();
        // 保存信息
        if (accountInfo != null) {
            accountInfo.put("rbcustomerId", "" + data.getUserId());
            accountInfo.put("rbimpwd", data.getNeteaseToken());
            accountInfo.put("rbimuser", data.getNeteaseAccid());
            accountInfo.put("rbmobile", data.getStoreMobile());
            accountInfo.put("personRole", data.getPersonRole());
            WinUserManagerHelper.getUserManager(activity).save(activity, accountInfo.toJSON().toString());
        } else {
            // No record: a new object with the same five fields is saved inside a one-element JSON
            // array, and rbcustomerId keeps its raw type.
            JSONObject jsonObjectUserInfo = new JSONObject();
            try {
                jsonObjectUserInfo.put("rbcustomerId", data.getUserId());
                jsonObjectUserInfo.put("rbimuser", data.getNeteaseAccid());
                jsonObjectUserInfo.put("rbimpwd", data.getNeteaseToken());
                jsonObjectUserInfo.put("rbmobile", data.getStoreMobile());
                jsonObjectUserInfo.put("personRole", data.getPersonRole());
                JSONArray jsonArrayUserInfo = new JSONArray();
                jsonArrayUserInfo.put(jsonObjectUserInfo);
                WinUserManagerHelper.getUserManager(activity).save(activity, jsonArrayUserInfo.toString());
            } catch (JSONException e) {
                // On a JSON error the trace is printed and nothing is saved.
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询可开通区域
     */
    public void checkOpen(){
        // Sends a 1000 request; the success data is passed to the view as its toString text.
        WinProtocol1000 protocol = new WinProtocol1000();
        protocol.setCallback(getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData rbResponseData) {
                mLogin.showCheckOpenAreaSuccess(rbResponseData.getData().toString());
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                mLogin.showErrorMsg(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol.sendRequest();
    }

    /**
     * Fetches store home data with null arguments, caches it as JSON with nulls kept under
     * "maplist", then shows the main screen.
     */
    public void getPermissionList() {
        StoreManagementModel model = new StoreManagementModel();
        model.getStoreHomeData(null, null, getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData rbResponseData) {
                // Caching is skipped when data is null, yet showMainActivity still runs; the data
                // must be an M1007Response for the cast.
                if (rbResponseData.getData() != null) {
                    UtilsSharedPreferencesCommonSetting.setStringValue("maplist", UtilsGson.toJsonWithSerializeNulls((M1007Response) rbResponseData.getData()));
                }
                mLogin.showMainActivity();
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                mLogin.showErrorMsg(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
    }
}
