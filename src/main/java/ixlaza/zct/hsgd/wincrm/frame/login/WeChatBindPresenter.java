/*
 * Runs the WeChat phone binding flow for an IWeChatBind view. Code request (1009), bind (1008),
 * open-status check (1000) and menu loading form a chain: each success calls a view method, and
 * the view decides whether to start the next step. Binding saves the returned token and writes
 * user fields into the user manager before reporting success. Each failure goes to showErrorMsg,
 * and each callback is wrapped by getWRP and released in onDone.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.store.StoreManagementModel;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1000;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1008;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1009;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1007Response;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Request;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Response;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

/**
 * 微信登录
 */
public class WeChatBindPresenter extends WRPBasePresenter {

    private IWeChatBind mBind;
    //微信登录
    private static final String LOGINFLAG_WECHAT = "1";
    //账户登录
    private static final String LOGINFLAG_ACCOUNT = "2";
    //微信
    private static final String LOGINPASSWORDFLAG_WECHAT = "3";

    public WeChatBindPresenter(IWeChatBind mBind) {
        super(mBind);
        this.mBind = mBind;
    }

    @Override
    public void onDestroy() {
        mBind = null;
        super.onDestroy();
    }

    /**
     * Used before both the code request and binding. An empty number and a badly formatted number
     * get different toasts.
     */
    public boolean phoneNumValidator(Context context, String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            WinToast.show(context, context.getString(R.string.register_err_phone_empty));
            return false;
        }

        if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum)) {
            WinToast.show(context, context.getString(R.string.register_mobile_num_err));
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    public void getIdentifyCode(M1008Request request) {
        WinProtocol1009 protocol = new WinProtocol1009(request);
        protocol.setCallback(getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(final RBResponseData data) {
                mBind.showGetCodeSuccess();
            }

            @Override
            public void onFailure(RBResponseData data) {
                mBind.showErrorMsg(data.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol.sendRequest();
    }

    /**
     * Updates the existing user record in place; with no record yet, it saves a new one-element
     * JSON array holding these fields. The first branch stores the user id as a string; the second
     * stores it as returned.
     */
    private void userInfo(final Context context, M1008Response data) {
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
        if (userInfo != null) {
            userInfo.put("rbcustomerId", "" + data.getUserId());
            userInfo.put("rbimpwd", data.getNeteaseToken());
            userInfo.put("rbimuser", data.getNeteaseAccid());
            userInfo.put("rbmobile", data.getStoreMobile());
            userInfo.put("personRole", data.getPersonRole());
            WinUserManagerHelper.getUserManager(context).save(context, userInfo.toJSON().toString());
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("rbcustomerId", data.getUserId());
                json.put("rbimuser", data.getNeteaseAccid());
                json.put("rbimpwd", data.getNeteaseToken());
                json.put("rbmobile", data.getStoreMobile());
                json.put("personRole", data.getPersonRole());
                JSONArray array = new JSONArray();
                array.put(json);
                WinUserManagerHelper.getUserManager(context).save(context, array.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登录
     */
    public void login(final Context context, M1008Request request) {
        // Overwrites any flags set earlier on the shared request, including the "1" the fragment
        // sets before requesting a code.
        request.setLoginFlag(LOGINFLAG_WECHAT);
        request.setLoginPasswordFlag("1");
        WinProtocol1008 protocol1008 = new WinProtocol1008(request);
        protocol1008.setCallback(getWRP(new IRBProtocolCallback<M1008Response>() {
            @Override
            public void onSuccessful(final RBResponseData<M1008Response> data) {
                if (data.getData() != null) {
                    // The token is saved before showWeChatBindSuccess starts checkOpen, so it is
                    // stored before that request is sent.
                    RBNetworkHeaderUtils.saveHeaderParams(context, "token", data
                            .getData().getToken());
                    //保存用户信息
                    userInfo(context, data.getData());
                }
                // Reported even when the reply has no data, in which case no token or user info is
                // saved.
                mBind.showWeChatBindSuccess();
            }

            @Override
            public void onFailure(RBResponseData data) {
                mBind.showErrorMsg(data.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol1008.sendRequest();
    }

    /**
     * 微信绑定成功检查区域和门店,这里检查开通和审核状态
     */
    public void checkOpen() {
        WinProtocol1000 protocol = new WinProtocol1000();
        protocol.setCallback(getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData data) {
                // Passes the payload on as a raw string; the view parses it into M1000Response.
                mBind.showCheckOpenAreaSuccess(data.getData().toString());
            }

            @Override
            public void onFailure(RBResponseData data) {
                mBind.showErrorMsg(data.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol.sendRequest();
    }

    /**
     * 获取商铺菜单列表
     */
    public void getPermissionList() {
        new StoreManagementModel().getStoreHomeData(null, null, this.getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData data) {
                M1007Response response = null;
                if (data.getData() != null) {
                    response = (M1007Response) data.getData();
                    // Caches the menu under "maplist" only when the tab bar list is non-empty, so
                    // an empty reply keeps any earlier cached list.
                    if (!UtilsCollections.isEmpty(response.getTabBarList())) {
                        UtilsSharedPreferencesCommonSetting.setStringValue("maplist", UtilsGson.toJsonWithSerializeNulls(response));
                    }
                }

                // Reached whether or not the reply had data, so the main screen opens even without
                // a fresh menu.
                mBind.showMainActivity();

            }

            @Override
            public void onFailure(RBResponseData data) {
                mBind.showErrorMsg(data.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
    }

}
