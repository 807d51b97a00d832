/*
 * Runs the forgot-password form: the user enters a phone number, asks for an SMS code, types the
 * code and a new password, and confirms. Text watchers call setView after every edit to enable or
 * disable the get-code link and the confirm button. A Handler-driven countdown, started only when
 * the code request succeeds, keeps the get-code link off while mIsCountdown is true.
 * ResetPasswordPresenter validates the input and sends the requests, and it reports back through
 * the IResetPasswordImpl methods at the end of the class.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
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
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Description: 忘記密码
 */
public class RetailRbForgetPwdFragment extends WinResBaseFragment implements View.OnClickListener
        , IResetPasswordImpl{

    private EditText mEtPhone;
    private TextView mGetIdentifyCode;
    private EditText mEtIdentifyCode;
    private EditText mEtSetPwd;
    private Button mBtnConfirm;
    private ResetPasswordPresenter mPresenter;
    // 短信验证码类型：忘记密码
    private static final int VERIFICATIONCODETYPE = 2;
    private static final String LOGINPASSWORDFLAG_PWD = "2";

    /**
     * Holds the seconds still to show; showGetCodeSuccess resets it to GET_CODE_DELAYER before
     * each countdown starts.
     */
    private long mCodeTimer = RetailRbConstant.GET_CODE_DELAYER;
    private Handler mHandler = new Handler();
    /**
     * Each run shows the current count, decrements it and posts itself again one second later,
     * until a run finds zero. Starting from 3, it shows "3s", "2s" and "1s" at one-second steps,
     * and the next run, three seconds after the first, restores the get-code label and enables it.
     * Exceptions are logged so a failed view update does not crash the app.
     */
    private Runnable mCodeTimerRun = new Runnable() {
        @Override
        public void run() {
            try {
                if (mCodeTimer == 0) {
                    mGetIdentifyCode.setText(R.string.active_tv_obtain_vcode);
                    enableGetIdCode(true);
                    mIsCountdown = false;
                } else {
                    mGetIdentifyCode.setText(mCodeTimer + "s" + getString(R.string.down_time));
                    enableGetIdCode(false);
                    mIsCountdown = true;
                    mCodeTimer--;
                    mHandler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    };

    /**
     * Set only by the countdown runnable, and read by setView and showErrorMsg to keep the
     * get-code link off while a countdown is running.
     */
    private boolean mIsCountdown;

    @Override
    protected void initFragment() {
        super.initFragment();
        mPresenter = new ResetPasswordPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_forget_pwd);
        initView();
        initTextListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView(){
        mEtPhone = (EditText) findViewById(R.id.et_phone_num);
        mGetIdentifyCode = (TextView) findViewById(R.id.get_identify_code);
        mEtIdentifyCode = (EditText) findViewById(R.id.et_identify_code);
        mEtSetPwd = (EditText) findViewById(R.id.et_set_pwd);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

        mGetIdentifyCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    private void initTextListener(){
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setView();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtIdentifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setView();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtSetPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setView();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * During a countdown the get-code link stays off whatever the phone field holds. Otherwise it
     * turns on only when the phone length equals PHONE_LENGTH. In both cases confirm turns on only
     * when the phone length equals PHONE_LENGTH and the code and password lengths are both at
     * least PASSWORD_LENGTH.
     */
    private void setView(){
        String phoneNum = mEtPhone.getText().toString();
        String identifyCode = mEtIdentifyCode.getText().toString();
        String pwd = mEtSetPwd.getText().toString();
        if (mIsCountdown) {
            enableGetIdCode(false);
            if (identifyCode.length() < RetailRbConstant.PASSWORD_LENGTH || phoneNum.length() != RetailRbConstant.PHONE_LENGTH || pwd.length() < RetailRbConstant.PASSWORD_LENGTH) {
                mBtnConfirm.setEnabled(false);
            } else {
                mBtnConfirm.setEnabled(true);
            }
        } else {
            if (phoneNum.length() == RetailRbConstant.PHONE_LENGTH) {
                enableGetIdCode(true);
                if (identifyCode.length() < RetailRbConstant.PASSWORD_LENGTH || pwd.length() < RetailRbConstant.PASSWORD_LENGTH) {
                    mBtnConfirm.setEnabled(false);
                } else {
                    mBtnConfirm.setEnabled(true);
                }
            } else {
                enableGetIdCode(false);
                mBtnConfirm.setEnabled(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removing the pending runnable stops the countdown from touching views after the fragment
        // is destroyed.
        mHandler.removeCallbacks(mCodeTimerRun);
        super.onDestroy();
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.title_forget_pwd));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.get_identify_code) {
            getSmsVerificationCode();
        } else if (viewID == R.id.btn_confirm) {
            resetPassword();
        }
    }

    /**
     * The fields are trimmed, then checked in order: phone, password, code. Only the first failing
     * check shows its toast, and the request is sent only when all three pass.
     */
    private void resetPassword(){
        String phoneNum = mEtPhone.getText().toString().trim();
        String verificationCode = mEtIdentifyCode.getText().toString().trim();
        String password = mEtSetPwd.getText().toString().trim();
        if (!mPresenter.phoneNumValidator(mActivity, phoneNum)) {
            return;
        } else if (!mPresenter.passWordValidetor(mActivity, password)) {
            return;
        } else if (TextUtils.isEmpty(verificationCode)) {
            WinToast.show(mActivity, getString(R.string.register_input_verifycode));
            return;
        }
        mPresenter.resetPwd(phoneNum, verificationCode, password);
    }

    private void getSmsVerificationCode() {
        // The phone number is read without trimming here, and an invalid number stops the request
        // before any progress dialog appears.
        String phoneNum = mEtPhone.getText().toString();
        if (!mPresenter.phoneNumValidator(mActivity, phoneNum)) {
            return;
        }
        showProgressDialog(getString(R.string.forget_pwd_wait_verifycode));
        M1008Request m1008Request = new M1008Request();
        m1008Request.setLoginFlag(LOGINPASSWORDFLAG_PWD);
        m1008Request.setStoreMobile(phoneNum);
        m1008Request.setmVerificationCodetype(VERIFICATIONCODETYPE);
        mPresenter.getIdentifyCode(m1008Request);
    }

    @Override
    public void showGetCodeSuccess() {
        hideProgressDialog();
        // 已发送
        WinToast.show(mActivity, getString(R.string.message_send));
        // The link is turned off here first, and the countdown posted below keeps it off, so there
        // is no moment when it can be tapped again.
        enableGetIdCode(false);
        // Focus moves to the code field so the user can type the code right away.
        mEtIdentifyCode.setFocusableInTouchMode(true);
        mEtIdentifyCode.setFocusable(true);
        mEtIdentifyCode.requestFocus();
        // 验证码倒计时60秒
        mCodeTimer = RetailRbConstant.GET_CODE_DELAYER;
        mHandler.post(mCodeTimerRun);
    }

    @Override
    public void showErrorMsg(String msg) {
        hideProgressDialog();
        WinToast.show(mActivity, msg);
        // Shared by both requests: a failure re-enables the get-code link only when no countdown
        // is running, so a failed reset does not cut a countdown short.
        enableGetIdCode(!mIsCountdown);
    }

    /**
     * C16 is the color for the enabled state and C901 the color for the disabled state.
     */
    private void enableGetIdCode(boolean isIdCodeEnable) {
        mGetIdentifyCode.setEnabled(isIdCodeEnable);
        if (isIdCodeEnable) {
            mGetIdentifyCode.setTextColor(getResources().getColor(R.color.C16));
        } else {
            mGetIdentifyCode.setTextColor(getResources().getColor(R.color.C901));
        }
    }

    @Override
    public void showResetPwdSuccess() {
        // No progress dialog is hidden here; the screen shows the success toast and goes straight
        // back.
        WinToast.show(mActivity, getString(R.string.retail_rb_reset_password_success));
        NaviEngine.doJumpBack(mActivity);
    }
}
