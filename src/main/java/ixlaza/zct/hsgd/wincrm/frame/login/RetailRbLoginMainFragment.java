/*
 * Runs the login entry screen, which offers phone login, WeChat login and registration through an
 * H5 page. For WeChat, getAuthorization registers a local broadcast receiver, shows a progress
 * dialog and starts the WeChat helper. The receiver turns the returned user JSON into an
 * M1008Request for LoginPresenter.login. The presenter answers through the ILogin callbacks:
 * toLoginSuccess either calls checkOpen or opens the bind screen, and showCheckOpenAreaSuccess
 * routes on region and store status. mWeChatData holds the last WeChat payload so it can be passed
 * on to the bind screen, and mHost must be set in onCreateView before any H5 jump.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.libadapter.winshare.WinWeChatSDKHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1000Response;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * 登录页
 */

public class RetailRbLoginMainFragment extends WinResBaseFragment implements
        View.OnClickListener, ILogin {

    private LinearLayout mMobileLogin;
    private LinearLayout mWeChatLogin;
    private TextView mRegister;
    private TextView mTvStore;
    private WinWeChatSDKHelper mHelper;
    private LoginPresenter mLoginPresenter;
    /**
     * Base URL for ADDRESS3, used as the prefix of every H5 page URL opened from this screen.
     */
    private String mHost;
    /**
     * Raw WeChat user JSON from the last broadcast, forwarded as the "wechat_data" extra when the
     * bind screen is opened.
     */
    private String mWeChatData;

    /**
     * Handles one authorization result and then unregisters itself, so each WeChat button press
     * registers it again through getAuthorization.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(),
                    "wechat_get_userInfo")) {
                mWeChatData = intent.getStringExtra("wechat_data");
                if (mWeChatData != null) {
                    parseData(mWeChatData);
                }
            } else if (intent != null && TextUtils.equals(intent.getAction(),
                    String.valueOf(ShareResultListenerType.BINDING_CANCLE_FAILED))) {
                // A cancelled or failed binding only dismisses the progress dialog shown in
                // getAuthorization.
                hideProgressDialog();
            }
            if (mReceiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
            }
        }
    };

    /**
     * Needs the keys openid, headimgurl and nickname, because getString throws JSONException when
     * any one is missing. In that case the error is only printed and no login request is sent.
     */
    private void parseData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            M1008Request request = new M1008Request();
            request.setOpenid(json.getString("openid"));
            request.setShopOwnerImg(json.getString("headimgurl"));
            request.setNickName(json.getString("nickname"));
            mLoginPresenter.login(mActivity, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls. The presenter and WeChat SDK
        // helper are created here, so onClick and the callbacks rely on onCreateView having run.
        setContentView(R.layout.ixlaza_frgt_login);
        mMobileLogin = (LinearLayout) findViewById(R.id.iv_mobile_login);
        mWeChatLogin = (LinearLayout) findViewById(R.id.iv_weChat_login);
        mRegister = (TextView) findViewById(R.id.tv_register);
        mLoginPresenter = new LoginPresenter(this);
        mHelper = new WinWeChatSDKHelper();
        mHelper.initSDK(mActivity);
        NaviHelper naviHelper = NaviHelper.getInstance(WinBase.getApplicationContext());
        // For example, the register button opens mHost + "app-h5/index.html#/regist".
        mHost = naviHelper.getBaseUrl(BaseUrlType.ADDRESS3);

        mMobileLogin.setOnClickListener(this);
        mWeChatLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        setPageInfo("page_b_login", "", "",
                getString(R.string.PAGE_B_LOGIN));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_mobile_login) {
            Intent intent = new Intent(mActivity, RetailRbPhoneNumLoginFragment.class);
            NaviEngine.doJumpForward(mActivity, intent);
        } else if (id == R.id.iv_weChat_login) {
            addClickEvent(mActivity, "cilck_b_login_wechat", "", "",
                    getString(R.string.CILCK_B_LOGIN_WECHAT));
            getAuthorization();
        } else if (id == R.id.tv_register) {
            addClickEvent(mActivity, "click_b_login_signup", "", "",
                    getString(R.string.CLICK_B_LOGIN_SIGNUP));
            // Logs the signup page view together with the click, because the page itself is an H5
            // page.
            addClickEvent(mActivity, "page_b_signup", "", "",
                    getString(R.string.PAGE_B_SIGNUP));
            String url = mHost + "app-h5/index.html#/regist";
            doJumpH5(getString(R.string.title_register), url);
        }
    }

    private void getAuthorization() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("wechat_get_userInfo");
        filter.addAction(String.valueOf(ShareResultListenerType.BINDING_CANCLE_FAILED));
        // The receiver is registered before mHelper.init starts authorization, so the result
        // broadcast has a listener when it arrives.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
        showProgressDialog();
        mHelper.init(mActivity);
    }

    @Override
    public void toLoginSuccess() {
        // The token header falls back to "" when absent. An empty token after WeChat login sends
        // the user to bind an account with the stored WeChat data instead of checking whether the
        // store is open.
        String token = RBNetworkHeaderUtils.getHeaderParamsValue("token", "");
        if (!TextUtils.isEmpty(token)) {
            mLoginPresenter.checkOpen();
        } else {
            hideProgressDialog();
            Intent intent = new Intent(mActivity, RetailRbWeChartBindFragment.class);
            intent.putExtra("wechat_data", mWeChatData);
            NaviEngine.doJumpForward(mActivity, intent);
        }
    }

    @Override
    public void toBindWeChatAccount() {
        hideProgressDialog();
        Intent intent = new Intent(mActivity, RetailRbWeChartBindFragment.class);
        intent.putExtra("wechat_data", mWeChatData);
        NaviEngine.doJumpForward(mActivity, intent);
    }

    /**
     * Routes on the M1000 status fields. regionStatus 0 opens the area check. Otherwise
     * storeStatus 0 with storePerfectStatus 0 opens the store notice H5 page, and storeStatus 0
     * with any other perfect status opens shop creation and finishes this screen. Any non-zero
     * storeStatus loads the permission list. Example: region 1, store 0, perfect 1 leads to
     * RetailRbCreateShopFragment.
     */
    @Override
    public void showCheckOpenAreaSuccess(final String response) {
        hideProgressDialog();
        M1000Response data = new M1000Response(response);
        // Stores the balance status in TempData so that later screens can read it.
        TempData.put("balancestatus", data.getmBalanceStatus());
        if (data.getRegionStatus() == 0) {
            Intent intent = new Intent(mActivity, RetailRbCheckAreaFragment.class);
            NaviEngine.doJumpForward(mActivity, intent);
        } else {
            if (data.getStoreStatus() == 0) {
                if (data.getStorePerfectStatus() == 0) {
                    String url = mHost + "app-h5/index.html#/";
                    doJumpH5(getString(R.string.title_open_store_notice), url);
                } else {
                    Intent intent2 = new Intent(mActivity, RetailRbCreateShopFragment.class);
                    NaviEngine.doJumpForwardFinish(mActivity, intent2);
                }
            } else {
                mLoginPresenter.getPermissionList();
            }
        }
    }

    private void doJumpH5(String title, String url) {
        Class<?> target = WinJSBridgeHelper.getBridgeContentFragment();
        // When no bridge content fragment is available, the jump is silently skipped.
        if (target == null) {
            return;
        }
        Intent intent = new Intent(mActivity, target);
        intent.putExtra("contentdir", url);
        intent.putExtra("contenttitle", title);
        NaviEngine.doJumpForward(mActivity, intent);
    }

    @Override
    public void showErrorMsg(String msg) {
        hideProgressDialog();
        WinToast.show(mActivity, msg);
    }

    @Override
    public void showMainActivity() {
        RetailEnterMainFragtUtils.toMainActivity(mActivity);
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            // Unregisters here as well, for the case where the screen is destroyed before any
            // authorization broadcast arrived.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
        }
        mLoginPresenter.onDestroy();
        mLoginPresenter = null;
        super.onDestroy();
    }

}
