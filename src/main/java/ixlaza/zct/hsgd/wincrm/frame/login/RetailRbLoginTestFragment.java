/*
 * Runs a phone login screen with two modes: password (flag "2") and SMS verification code (flag
 * "1"), kept in mLoginType. Text watchers call setView on every edit to enable or disable the
 * login and get-code buttons. Requesting a code sends WinProtocol1009 and, on success, starts
 * mCodeTimerRun on mHandler, which counts down once per second and sets mIsCountdown so that
 * setView keeps the code button disabled. Login goes through AccountLoginPresenter, whose ILogin
 * callbacks call checkOpen and then route on region and store status in the same way as the main
 * login screen. onDestroy removes pending countdown ticks before releasing the presenter.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.utils.RetailRbConstant;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1000Response;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1009;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 小店登陆页面
 */
public class RetailRbLoginTestFragment extends WinResBaseFragment implements View.OnClickListener, ILogin {

    /**
     * Flag values passed to the presenter as the login type. Password mode is the default.
     */
    private static final String LOGINPASSWORDFLAG_PWD = "2";
    private static final String LOGINPASSWORDFLAG_VERIFICATIONCODE = "1";
    private TextView mPhonePwdLogin;
    private TextView mPhoneIdentifyLogin;
    private ImageView mIvPwdOrIdentify;
    private EditText mInputPhone;
    private TextView mGetIdentifyCode;
    private EditText mInputPwd;
    private Button mLoginBtn;
    private AccountLoginPresenter mLoginPresenter;
    private String mLoginType;
    /**
     * Seconds left in the code countdown. It is reset to GET_CODE_DELAYER before each new
     * countdown.
     */
    private long mCodeTimer = RetailRbConstant.GET_CODE_DELAYER;
    /**
     * True only while the latest request was a code request, so that showErrorMsg re-enables the
     * code button only after a failed code request.
     */
    private boolean mIsGetCode = false;
    private Handler mHandler = new Handler();
    /**
     * Set while the countdown is running. setView reads it to keep the code button disabled even
     * when the phone number is valid.
     */
    private boolean mIsCountdown;
    private String mHost;

    /**
     * Each run shows the remaining seconds, decrements the counter and reposts itself after 1000
     * ms. Starting at 3, it shows 3s, 2s and 1s, and on the fourth run it restores the "obtain
     * code" label and enables the button.
     */
    private Runnable mCodeTimerRun = new Runnable() {
        @Override
        public void run() {
            try {
                if (mCodeTimer == 0) {
                    mGetIdentifyCode.setText(R.string.active_tv_obtain_vcode);
                    mGetIdentifyCode.setEnabled(true);
                    mIsCountdown = false;
                } else {
                    mGetIdentifyCode.setText(mCodeTimer + "s" + getString(R.string.down_time));
                    mGetIdentifyCode.setEnabled(false);
                    mIsCountdown = true;
                    --mCodeTimer;
                    mHandler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                // Because the repost happens only inside the try, an exception here ends the
                // countdown.
                WinLog.e(e);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_login_test);
        mPhonePwdLogin = (TextView) findViewById(R.id.phone_pwd_login);
        mPhoneIdentifyLogin = (TextView) findViewById(R.id.phone_identify_login);
        mIvPwdOrIdentify = (ImageView) findViewById(R.id.iv_pwd);
        mInputPhone = (EditText) findViewById(R.id.et_input_phone);
        mGetIdentifyCode = (TextView) findViewById(R.id.get_identify_code);
        mInputPwd = (EditText) findViewById(R.id.et_pwd);
        mLoginBtn = (Button) findViewById(R.id.btn_login);

        mPhonePwdLogin.setOnClickListener(this);
        mPhoneIdentifyLogin.setOnClickListener(this);
        mGetIdentifyCode.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);

        // Starts in password mode, matching the password tab being selected below.
        mLoginType = LOGINPASSWORDFLAG_PWD;
        mLoginPresenter = new AccountLoginPresenter(this);
        mPhonePwdLogin.setSelected(true);
        mPhoneIdentifyLogin.setSelected(false);
        NaviHelper naviHelper = NaviHelper.getInstance(WinBase.getApplicationContext());
        mHost = naviHelper.getBaseUrl(BaseUrlType.ADDRESS3);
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
     * The login button is enabled only when the phone length equals PHONE_LENGTH and the password
     * or code length is at least PASSWORD_LENGTH, whether or not a countdown is running. The code
     * button is enabled only when no countdown is running and the phone length is valid.
     */
    private void setView() {
        String pwd = mInputPwd.getText().toString();
        String phone = mInputPhone.getText().toString();
        if (mIsCountdown) {
            mGetIdentifyCode.setEnabled(false);
            if (pwd.length() >= RetailRbConstant.PASSWORD_LENGTH) {
                if (phone.length() == RetailRbConstant.PHONE_LENGTH) {
                    mLoginBtn.setEnabled(true);
                } else {
                    mLoginBtn.setEnabled(false);
                }
            } else {
                mLoginBtn.setEnabled(false);
            }
        } else {
            if (phone.length() == RetailRbConstant.PHONE_LENGTH) {
                if (mGetIdentifyCode != null) {
                    mGetIdentifyCode.setEnabled(true);
                }
                if (pwd.length() >= RetailRbConstant.PASSWORD_LENGTH) {
                    mLoginBtn.setEnabled(true);
                } else {
                    mLoginBtn.setEnabled(false);
                }
            } else {
                if (mGetIdentifyCode != null) {
                    mGetIdentifyCode.setEnabled(false);
                }
                mLoginBtn.setEnabled(false);
            }
        }
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.title_login));
        // The back button is hidden, so the user cannot navigate back from this screen through the
        // title bar.
        mTitleBarView.setBackBtnVisiable(View.INVISIBLE);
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
        if (id == R.id.phone_pwd_login) {
            mLoginType = LOGINPASSWORDFLAG_PWD;
            // Password mode masks the input. Code mode below switches the same field to numeric
            // input.
            mInputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // updateView clears both fields, so switching modes always starts with an empty phone
            // number and password.
            updateView(true, false, R.drawable.ixlaza_icon_user_pwd,
                    R.string.input_password_hint, false, mLoginType);

        } else if (id == R.id.phone_identify_login) {
            mInputPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            mLoginType = LOGINPASSWORDFLAG_VERIFICATIONCODE;
            updateView(false, true, R.drawable.ixlaza_icon_indentify_code,
                    R.string.input_identify_code, true, mLoginType);

        } else if (id == R.id.get_identify_code) {
            getSmsVerificationCode();

        } else if (id == R.id.btn_login) {
            toLogin(mLoginType);
        }
    }

    private void toLogin(final String loginPasswordFlag) {
        if (loginPasswordFlag.equals(LOGINPASSWORDFLAG_PWD)) {
            addClickEvent(mActivity, "click_b_login_psw", "", "",
                    getString(R.string.CLICK_B_LOGIN_PSW));
        } else {
            addClickEvent(mActivity, "click_b_login_code", "", "",
                    getString(R.string.CLICK_B_LOGIN_CODE));
        }
        // Hides the keyboard before validating, so any validation message from the presenter is
        // not covered by it.
        UtilsInputMethod.hideInputMethod(mActivity);
        final String phone = mInputPhone.getText().toString();
        String pwd = mInputPwd.getText().toString();
        // Only the phone number is checked here. The password length is enforced only through the
        // login button state from setView.
        if (mLoginPresenter.phoneNumValidator(mActivity, phone)) {
            showProgressDialog();
            // Clears the code-request mark so that a failed login does not re-enable the code
            // button.
            mIsGetCode = false;
            mLoginPresenter.login(mActivity, phone, pwd, mLoginType);
        }
    }

    private void getSmsVerificationCode() {
        String mobile = mInputPhone.getText().toString();
        if (mLoginPresenter.phoneNumValidator(mActivity, mobile)) {
            mIsGetCode = true;
            showProgressDialog(getString(R.string.forget_pwd_wait_verifycode));
            M1008Request request = new M1008Request();
            // The code request carries login flag "2" and the entered mobile number.
            request.setLoginFlag("2");
            request.setStoreMobile(mobile);
            WinProtocol1009 protocol = new WinProtocol1009(request);
            protocol.setCallback(getWRP(new IRBProtocolCallback() {
                @Override
                public void onSuccessful(RBResponseData rbResponseData) {
                    hideProgressDialog();
                    WinToast.show(mActivity, getString(R.string.message_send));
                    // Resets the counter so that a repeated request restarts the countdown from
                    // the full delay.
                    mCodeTimer = RetailRbConstant.GET_CODE_DELAYER;
                    mHandler.post(mCodeTimerRun);
                }

                @Override
                public void onFailure(RBResponseData rbResponseData) {
                    // Goes through showErrorMsg, which hides the dialog and, since mIsGetCode is
                    // true, re-enables the code button.
                    showErrorMsg(rbResponseData.getMessage());
                }

                @Override
                public void onDone() {
                    removeStrongReference(this);
                }
            }));
            protocol.sendRequest();
        }
    }

    /**
     * Resets the form for the chosen mode. Its setText("") calls fire the text watchers, so
     * setView runs and disables the login button until both fields are filled again. The code
     * button is shown only in code mode.
     */
    private void updateView(boolean selectPwd, boolean selectIdentify, int id, int hintId, boolean visibility, String type) {
        mInputPwd.setText("");
        mInputPwd.setHint("");
        mInputPhone.setText("");
        mIvPwdOrIdentify.setImageDrawable(null);
        mPhonePwdLogin.setSelected(selectPwd);
        mPhoneIdentifyLogin.setSelected(selectIdentify);
        mIvPwdOrIdentify.setImageDrawable(getResources().getDrawable(id));
        mInputPwd.setHint(hintId);
        if (visibility) {
            mGetIdentifyCode.setVisibility(View.VISIBLE);

        } else {
            mGetIdentifyCode.setVisibility(View.GONE);
        }
    }


    /**
     * Unlike the WeChat flow, this screen does not check for a token; a successful login always
     * proceeds to the open-area check.
     */
    @Override
    public void toLoginSuccess() {
        mLoginPresenter.checkOpen();
    }

    /**
     * Left empty because this screen has no WeChat login path.
     */
    @Override
    public void toBindWeChatAccount() {

    }

    /**
     * Same routing as the main login screen: region 0 leads to the area check, then store status
     * and store perfect status choose between the H5 notice, shop creation or loading permissions.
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
        // Skips the jump when no bridge content fragment class is available.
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
        // Restores the code button after a failed code request, because a new countdown never
        // started.
        if (mIsGetCode) {
            mGetIdentifyCode.setEnabled(true);
        }
    }

    @Override
    public void showMainActivity() {
        RetailEnterMainFragtUtils.toMainActivity(mActivity);
    }

    @Override
    public void onDestroy() {
        // Stops a pending countdown tick so that the runnable does not update views after the
        // fragment is destroyed.
        mHandler.removeCallbacks(mCodeTimerRun);
        mLoginPresenter.onDestroy();
        mLoginPresenter = null;
        super.onDestroy();
    }

}
