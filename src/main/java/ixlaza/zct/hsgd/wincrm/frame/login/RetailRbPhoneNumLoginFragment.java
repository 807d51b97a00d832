/*
 * Implements the phone number and password login screen. The login button is enabled only when the
 * phone field has exactly PHONE_LENGTH characters and the password has at least PASSWORD_LENGTH,
 * and this is rechecked on every edit of either field. A tap validates the number and calls
 * AccountLoginPresenter.login. The presenter then drives the flow back through the ILogin
 * callbacks: toLoginSuccess asks for the open-area check, and showCheckOpenAreaSuccess picks the
 * next page from the parsed M1000Response. Errors close the progress dialog and show a toast.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.utils.RetailRbConstant;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1000Response;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.utils.UtilsInputMethod;

public class RetailRbPhoneNumLoginFragment extends WinResBaseFragment implements View.OnClickListener, ILogin {
    private String mHost;
    /**
     * This login type flag is sent with every password login from this screen.
     */
    private static final String LOGINPASSWORDFLAG_PWD = "2";
    private EditText mInputPhone;
    private EditText mInputPwd;
    private Button mLoginBtn;
    private TextView mForgetPwd;
    private AccountLoginPresenter mLoginPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_login_use_phone_num);
        mInputPhone = (EditText) findViewById(R.id.et_input_phone);
        mInputPwd = (EditText) findViewById(R.id.et_pwd);
        mLoginBtn = (Button) findViewById(R.id.btn_login);
        mForgetPwd = (TextView) findViewById(R.id.forget_pwd_tv);
        mLoginBtn.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        mLoginPresenter = new AccountLoginPresenter(this);
        // The base URL is read once here and later used to build the open-store H5 address.
        mHost = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.ADDRESS3);
        initTextListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initTextListener() {
        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The button is enabled only if both conditions hold. A phone field of any other length, or a
     * password that is too short, falls through to setEnabled(false).
     */
    private void setView() {
        String pwd = mInputPwd.getText().toString();
        String mobile = mInputPhone.getText().toString();
        int mobileLength = mobile.length();
        if (mobileLength == RetailRbConstant.PHONE_LENGTH) {
            int pwdLength = pwd.length();
            if (pwdLength >= RetailRbConstant.PASSWORD_LENGTH) {
                mLoginBtn.setEnabled(true);
                return;
            }
        }
        mLoginBtn.setEnabled(false);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.title_login));
        // The back button is hidden and made unclickable, so the title bar offers no way back from
        // login.
        mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
        mTitleBarView.getBackButton().setClickable(false);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        setPageInfo("page_b_login", "", "",
                getString(R.string.PAGE_B_LOGIN));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_login) {
            toLogin();
        } else if (id == R.id.forget_pwd_tv) {
            Intent intent = new Intent(mActivity, RetailRbForgetPwdFragment.class);
            NaviEngine.doJumpForward(mActivity, intent);
        }
    }

    private void toLogin() {
        addClickEvent(mActivity, "click_b_login_psw", "",
                "", getString(R.string.CLICK_B_LOGIN_PSW));
        // The keyboard is hidden before validation and before the request is sent.
        UtilsInputMethod.hideInputMethod(mActivity);
        String mobile = mInputPhone.getText().toString();
        String pwd = mInputPwd.getText().toString();
        // If the validator rejects the number, no progress dialog is shown and no request is sent.
        if (mLoginPresenter.phoneNumValidator(mActivity, mobile)) {
            showProgressDialog();
            mLoginPresenter.login(mActivity, mobile, pwd, LOGINPASSWORDFLAG_PWD);
        }

    }

    @Override
    public void toLoginSuccess() {
        // The progress dialog opened in toLogin stays up through this second request. It is closed
        // in showCheckOpenAreaSuccess or showErrorMsg.
        mLoginPresenter.checkOpen();
    }

    @Override
    public void showCheckOpenAreaSuccess(String response) {
        hideProgressDialog();
        // The raw response string is parsed here. Region status is checked first, then store
        // status, then store perfect status, and the first zero found decides the page.
        M1000Response m1000Response = new M1000Response(response);

        // 暂存用户这次登录拉下来的钱包余额状态
        TempData.put("balancestatus", m1000Response.getmBalanceStatus());

        if (m1000Response.getRegionStatus() == 0) {
            //城市未开放
            Intent intent = new Intent(mActivity, RetailRbCheckAreaFragment.class);
            NaviEngine.doJumpForward(mActivity, intent);
        } else if (m1000Response.getStoreStatus() == 0) {
            //未开店
            if (m1000Response.getStorePerfectStatus() == 0) {
                //门店信息未提交
                StringBuilder stringBuilder = new StringBuilder();
                // The H5 index path is appended straight to the ADDRESS3 base URL with no
                // separator added.
                stringBuilder.append(mHost)
                        .append("app-h5/index.html#/");
                String uri = stringBuilder.toString();
                doJumpH5(getString(R.string.title_open_store_notice), uri);
            } else {
                //门店信息已提交
                Intent intent = new Intent(mActivity, RetailRbCreateShopFragment.class);
                // This branch alone uses the finishing jump, unlike the other page jumps on this
                // screen.
                NaviEngine.doJumpForwardFinish(mActivity, intent);
            }
        } else {
            //已开店铺
            mLoginPresenter.getPermissionList();
        }
    }

    private void doJumpH5(String title, String contentDir) {
        Class<?> cls = WinJSBridgeHelper.getBridgeContentFragment();
        // When no bridge content fragment class is available, the user stays on the login screen
        // with no message.
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(mActivity, cls);
        intent.putExtra("contentdir", contentDir);
        intent.putExtra("contenttitle", title);
        NaviEngine.doJumpForward(mActivity, intent);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        hideProgressDialog();
        WinToast.show(mActivity, errorMsg);
    }

    @Override
    public void showMainActivity() {
        RetailEnterMainFragtUtils.toMainActivity(mActivity);
    }

    @Override
    public void toBindWeChatAccount() {

    }

    @Override
    public void onDestroy() {
        // The null check lets a second onDestroy pass without error. The presenter is released
        // before super.onDestroy runs.
        if (mLoginPresenter != null) {
            mLoginPresenter.onDestroy();
            mLoginPresenter = null;
        }
        super.onDestroy();
    }
}
