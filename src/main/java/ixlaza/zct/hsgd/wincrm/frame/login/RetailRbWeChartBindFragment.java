/*
 * Lets a user who arrived through WeChat sign-in link a phone number by SMS code, then routes them
 * onward according to their area and store status. initFragment turns the "wechat_data" extra into
 * mRequest, which later steps keep filling: the code request adds the mobile number, and binding
 * adds the mobile number and the typed code. Each server reply comes back through the IWeChatBind
 * callbacks, and each one shows a result or starts the next presenter call. A Handler countdown
 * sets mIsCountdown, and setView reads it so the code button stays disabled until the countdown
 * ends.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.utils.RetailRbConstant;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.libadapter.winshare.WinWeChatSDKHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1000Response;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 微信登录绑定手机号页面
 */
public class RetailRbWeChartBindFragment extends WinResBaseFragment implements View.OnClickListener, IWeChatBind {
    private static final String LOGINFLAG = "1";

    private EditText mInputPhone, mInputPwd;
    private TextView mGetIdentifyCode, mRegister;
    private Button mBindBtn;
    private WeChatBindPresenter mLoginPresenter;
    private String mHost;
    /**
     * Seconds left before the code button can be used again; mCodeTimerRun counts it down by one
     * per tick.
     */
    private long mCodeTimer = RetailRbConstant.GET_CODE_DELAYER;
    /**
     * While true, setView keeps the code button disabled whatever the phone field holds.
     */
    private boolean mIsCountdown;
    /**
     * True only while a code request is pending, so showErrorMsg knows to re-enable the code
     * button after a failed request.
     */
    private boolean mIsGetCode = false;
    private M1008Request mRequest;
    private WinWeChatSDKHelper mHelper;

    /**
     * Runs on the thread that creates the fragment, so each tick can update views directly.
     */
    private Handler mHandler = new Handler();

    private boolean mIsCheckOpenArea = false;
    /**
     * Each tick either shows the remaining seconds and reposts itself one second later, or, at
     * zero, restores the button. With a start value of 3 it shows 3s, 2s and 1s, then the button
     * text resets on the fourth tick.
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
                    mCodeTimer--;
                    mHandler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Dropping the pending tick keeps the runnable from touching views after the fragment is
        // gone.
        mHandler.removeCallbacks(mCodeTimerRun);
        mLoginPresenter.onDestroy();
        mLoginPresenter = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_wechat_bind);
        mInputPhone = (EditText) findViewById(R.id.et_input_phone);
        mGetIdentifyCode = (TextView) findViewById(R.id.get_identify_code);
        mInputPwd = (EditText) findViewById(R.id.et_pwd);
        mBindBtn = (Button) findViewById(R.id.btn_bind);
        mRegister = (TextView) findViewById(R.id.tv_register);

        mRegister.setOnClickListener(this);
        mGetIdentifyCode.setOnClickListener(this);
        mBindBtn.setOnClickListener(this);
        mLoginPresenter = new WeChatBindPresenter(this);

        // Base address used to build the register and store-notice H5 URLs.
        mHost = NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.ADDRESS3);


        mHelper = new WinWeChatSDKHelper();
        mHelper.init(mActivity);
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
     * Recomputes both buttons on every edit. Binding needs a phone of exactly PHONE_LENGTH
     * characters and a code of at least PASSWORD_LENGTH. Outside a countdown, the code button
     * follows only the phone length, so an 11-character phone enables it when PHONE_LENGTH is 11.
     */
    private void setView() {
        String pwd = mInputPwd.getText().toString();
        String phone = mInputPhone.getText().toString();
        if (mIsCountdown) {
            mGetIdentifyCode.setEnabled(false);
            if (pwd.length() >= RetailRbConstant.PASSWORD_LENGTH) {
                //判断是否可以登录
                if (phone.length() == RetailRbConstant.PHONE_LENGTH) {
                    mBindBtn.setEnabled(true);
                } else {
                    mBindBtn.setEnabled(false);
                }
            } else {
                mBindBtn.setEnabled(false);
            }
        } else {
            if (phone.length() == RetailRbConstant.PHONE_LENGTH) {
                if (null != mGetIdentifyCode) {
                    mGetIdentifyCode.setEnabled(true);
                }
                if (pwd.length() >= RetailRbConstant.PASSWORD_LENGTH) {
                    //判断是否可以登录
                    mBindBtn.setEnabled(true);
                } else {
                    mBindBtn.setEnabled(false);
                }
            } else {
                if (null != mGetIdentifyCode) {
                    mGetIdentifyCode.setEnabled(false);
                }
                mBindBtn.setEnabled(false);
            }
        }
    }


    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.title_weChat_bind));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // Without this extra, parseData is skipped and mRequest stays null.
        String data = getIntent().getStringExtra("wechat_data");
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_bind) {
            // Cleared before binding so a bind error does not re-enable the code button.
            mIsGetCode = false;
            addClickEvent(mActivity, "click_b_login_code",
                    "", "", getString(R.string.CLICK_B_LOGIN_CODE));
            toBind();
        } else if (id == R.id.get_identify_code) {
            getSmsVerificationCode();
        } else if (id == R.id.tv_register) {
            String url = mHost + "app-h5/index.html#/regist";
            doJumpH5(getString(R.string.title_register), url);
        }
    }

    /**
     * Creates the request before reading keys, so a missing key leaves the request with only the
     * fields read before the failure.
     */
    private void parseData(String data) {
        try {
            JSONObject mData = new JSONObject(data);
            mRequest = new M1008Request();
            mRequest.setOpenid(mData.getString("openid"));
            mRequest.setShopOwnerImg(mData.getString("headimgurl"));
            mRequest.setNickName(mData.getString("nickname"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码
     */
    private void getSmsVerificationCode() {
        String phone = mInputPhone.getText().toString();
        if (mLoginPresenter.phoneNumValidator(mActivity, phone)) {
            // Set before the call so a failure reported through showErrorMsg turns the code button
            // back on.
            mIsGetCode = true;
            showProgressDialog(getString(R.string.forget_pwd_wait_verifycode));
            mRequest.setLoginFlag("1");
            mRequest.setStoreMobile(phone);
            mLoginPresenter.getIdentifyCode(mRequest);
        }
    }

    private void toBind() {
        // The dialog is hidden here only when validation fails; otherwise it stays open until a
        // callback hides it.
        showProgressDialog();

        UtilsInputMethod.hideInputMethod(mActivity);

        String phone = mInputPhone.getText().toString();
        String identifyCode = mInputPwd.getText().toString();
        if (mLoginPresenter.phoneNumValidator(mActivity, phone)) {
            mRequest.setStoreMobile(phone);
            mRequest.setVerificationCode(identifyCode);
            mLoginPresenter.login(mActivity, mRequest);
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void showGetCodeSuccess() {
        hideProgressDialog();
        WinToast.show(mActivity, R.string.message_send);
        //倒计时60秒
        mIsGetCode = false;
        mGetIdentifyCode.setEnabled(false);
        //获取焦点
        mInputPwd.setFocusableInTouchMode(true);
        mInputPwd.setFocusable(true);
        mInputPwd.requestFocus();

        // Resets the counter before posting so a second code request starts a full countdown, not
        // the remainder of the last one.
        mCodeTimer = RetailRbConstant.GET_CODE_DELAYER;
        mHandler.post(mCodeTimerRun);
    }

    @Override
    public void showWeChatBindSuccess() {
        //检查开通区域
        mIsCheckOpenArea = true;
        // Leaves the progress dialog from toBind open; showCheckOpenAreaSuccess or showErrorMsg
        // closes it.
        mLoginPresenter.checkOpen();
    }

    @Override
    public void showCheckOpenAreaSuccess(String data) {
        hideProgressDialog();
        mIsCheckOpenArea = false;
        M1000Response resp = new M1000Response(data);
        // Stores the balance status for use after this screen closes.
        TempData.put("balancestatus", resp.getmBalanceStatus());
        //没有开通区域
        if (resp.getRegionStatus() == 0) {
            Intent intent = new Intent(mActivity, RetailRbCheckAreaFragment.class);
            // Finishes this screen so back navigation does not return to binding.
            NaviEngine.doJumpForwardFinish(mActivity, intent);
        } else if (resp.getStoreStatus() == 0) {
            //没有开通门店
            if (resp.getStorePerfectStatus() == 0) {
                String url = mHost + "app-h5/index.html#/";
                doJumpH5(getString(R.string.title_open_store_notice), url);
            } else {
                //创建或编辑门店
                Intent intent = new Intent(mActivity, RetailRbCreateShopFragment.class);
                NaviEngine.doJumpForwardFinish(mActivity, intent);
            }
        } else {
            // The presenter calls showMainActivity once the menu list is loaded, even when it
            // comes back empty.
            mLoginPresenter.getPermissionList();
        }
    }

    private void doJumpH5(String titleStr, String url) {
        //H5容器
        Class<?> bridgeContentFragmentClass = WinJSBridgeHelper.getBridgeContentFragment();
        // If no bridge container is available, the jump is silently skipped.
        if (bridgeContentFragmentClass != null) {
            Intent intent = new Intent(mActivity, bridgeContentFragmentClass);
            intent.putExtra("contentdir", url);
            intent.putExtra("contenttitle", titleStr);
            // Plain forward jump, so this screen stays underneath, unlike the native jumps above.
            NaviEngine.doJumpForward(mActivity, intent);
        }
    }


    @Override
    public void showMainActivity() {
        RetailEnterMainFragtUtils.toMainActivity(mActivity);

    }

    @Override
    public void showErrorMsg(String erroMsg) {
        hideProgressDialog();
        WinToast.show(mActivity, erroMsg);
        if (mIsGetCode) {
            mGetIdentifyCode.setEnabled(true);
        }
    }
}
