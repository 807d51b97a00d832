/*
 * Drives account login for an ILogin view. It checks a phone number, then sends a 1008 login
 * request carrying either a password or a verification code. On success it stores the returned
 * token and user fields before telling the view. checkOpen and getPermissionList run separate
 * requests whose results go to the view; getPermissionList also caches store home data under the
 * "maplist" setting. mLogin is the only shared state; onDestroy clears it, and the login callbacks
 * check it before use.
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

public class AccountLoginPresenter extends WRPBasePresenter {
    /**
     * Sent as the login flag on every request from login, and also compared with loginPasswordFlag
     * to choose password mode over verification-code mode.
     */
    private static final String LOGINFLAG_ACCOUNT = "2";
    /**
     * Length of an MD5 hex digest (16 bytes at two hex characters each); a password of exactly
     * this length is treated as already hashed.
     */
    private static final int MD5_LENGTH = 32;

    private ILogin mLogin;
    /**
     * Keeps its own reference to the view, besides passing it to the base presenter, so callbacks
     * can call ILogin methods directly.
     */
    public AccountLoginPresenter(ILogin login) {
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
        // Null or empty input returns an empty string without hashing; any exception from the
        // digest is printed and also yields an empty string.
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte[] b = md.digest();

            int i;

            StringBuilder buf = new StringBuilder("");
            // Each digest byte becomes exactly two lowercase hex characters, so the 16-byte digest
            // gives 32 characters.
            for (byte aB : b) {
                i = aB;
                // Java bytes are signed; adding 256 maps them to 0..255, so byte -1 becomes 255
                // and prints as "ff".
                if (i < 0) {
                    i += 256;
                }
                // Values below 16 would print as one hex digit, so a leading zero is added: 10
                // becomes "0a".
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
        // Login callbacks that arrive after this see a null view and skip the view calls.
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
        // Shows a toast and returns false at the first failing check: emptiness first, then format
        // via UtilsUserAccountMatcher. Returns true only if both checks pass.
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
     * 登录（普通登录、验证码登录）
     * @param account account
     */
    public void login(final Context context, String account, final String pwd, String loginPasswordFlag) {
        // The account becomes the store mobile, and pwd carries either the password or the
        // verification code depending on loginPasswordFlag.
        M1008Request request = new M1008Request();
        request.setLoginFlag(LOGINFLAG_ACCOUNT);
        request.setStoreMobile(account);
        request.setLoginPasswordFlag(loginPasswordFlag);
        // Password mode applies only when the flag equals "2"; any other value, including null,
        // sends pwd as a verification code. In password mode pwd must be non-null, because its
        // length is read.
        if (TextUtils.equals(loginPasswordFlag,LOGINFLAG_ACCOUNT)) {
            // A 32-character pwd is sent unchanged as an existing hash; anything else is hashed
            // first, so a plain password "abc" goes out as its 32-character digest.
            if (pwd.length() != MD5_LENGTH) {
                request.setStorePassword(md5(pwd));
            } else {
                request.setStorePassword(pwd);
            }
        } else {
            request.setVerificationCode(pwd);

        }
        WinProtocol1008 protocol = new WinProtocol1008(request);
        protocol.setCallback(new IRBProtocolCallback<M1008Response>() {
            @Override
            public void onSuccessful(RBResponseData<M1008Response> rbResponseData) {
                // The token is stored as a network header parameter before the user info is saved.
                // Both steps are skipped when the response has no data, yet the view is still told
                // the login succeeded.
                if (rbResponseData.getData() != null) {
                    RBNetworkHeaderUtils.saveHeaderParams(context, "token", rbResponseData.getData().getToken());
                    // 保存用户信息
                    userInfo(context, rbResponseData.getData(),pwd);
                }
                if (mLogin != null) {
                    mLogin.toLoginSuccess();
                }
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                if (mLogin != null) {
                    mLogin.showErrorMsg(rbResponseData.getMessage());
                }
            }

            @Override
            public void onDone() {
                // Hands this callback to the base presenter's removeStrongReference once the
                // request is done.
                removeStrongReference(this);
            }
        });
        protocol.sendRequest();
    }

    /**
     * Merges the login response fields and a hashed password into the stored user info; the stored
     * shape depends on whether a user record already exists.
     */
    private void userInfo(Context activity, M1008Response data, String pwd) {
        // Mirrors the rule in login: a 32-character pwd is kept as is, and anything else goes
        // through md5, including a verification code. For null or empty input, md5 gives an empty
        // string.
        String storedPwd = pwd != null && pwd.length() == MD5_LENGTH ? pwd : md5(pwd);
        IWinUserInfo accountInfo = WinUserManagerHelper.getUserManager(activity).getUserInfo();
        // 保存信息
        if (accountInfo != null) {
            accountInfo.put("rbcustomerId", "" + data.getUserId());
            accountInfo.put("rbimpwd", data.getNeteaseToken());
            accountInfo.put("rbimuser", data.getNeteaseAccid());
            accountInfo.put("rbmobile", data.getStoreMobile());
            accountInfo.put("personRole", data.getPersonRole());
            accountInfo.put("password",storedPwd);
            WinUserManagerHelper.getUserManager(activity).save(activity, accountInfo.toJSON().toString());
        } else {
            JSONObject jsonObjectUserInfo = new JSONObject();
            try {
                jsonObjectUserInfo.put("rbcustomerId", data.getUserId());
                jsonObjectUserInfo.put("rbimuser", data.getNeteaseAccid());
                jsonObjectUserInfo.put("rbimpwd", data.getNeteaseToken());
                jsonObjectUserInfo.put("rbmobile", data.getStoreMobile());
                jsonObjectUserInfo.put("personRole", data.getPersonRole());
                jsonObjectUserInfo.put("password",storedPwd);
                JSONArray jsonArrayUserInfo = new JSONArray();
                jsonArrayUserInfo.put(jsonObjectUserInfo);
                WinUserManagerHelper.getUserManager(activity).save(activity, jsonArrayUserInfo.toString());
            } catch (JSONException e) {
                // A JSON error is printed and nothing is saved, because save comes after all the
                // puts.
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询可开通区域
     */
    public void checkOpen(){
        // Sends a 1000 request; on success the response data is passed to the view as its toString
        // text.
        WinProtocol1000 protocol = new WinProtocol1000();
        protocol.setCallback(new IRBProtocolCallback() {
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
        });
        protocol.sendRequest();
    }

    /**
     * Fetches store home data through StoreManagementModel with both arguments null. On success it
     * caches the response as JSON, with nulls kept, then opens the main screen.
     */
    public void getPermissionList() {
        StoreManagementModel model = new StoreManagementModel();
        model.getStoreHomeData(null, null, new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData rbResponseData) {
                if (rbResponseData.getData() != null) {
                    // The cache is written only when data is present, but the main screen is shown
                    // either way; the data is cast to M1007Response.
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
        });
    }
}
