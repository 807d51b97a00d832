/*
 * Binds a WeChat wallet in four steps: the user authorizes through the WeChat SDK helper, the
 * openid and nickname arrive in a local broadcast, an SMS code is requested for the phone shown,
 * and the form is submitted. Taps route through onClick. Authorization registers mReceiver before
 * starting the helper, and the receiver parses the returned JSON into mOpenId and mNickName. The
 * code and save requests go through WeChatWalletPresenter, which is given this fragment; its
 * callbacks either run the countdown or finish the screen. On success the cash_info response is
 * updated with nickname, openid and phone and returned as weChat_info.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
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
import ixlaza.zct.hsgd.wincrm.frame.login.IWeChatWalletImpl;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winshare.WinWeChatSDKHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6108Response;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6110Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.winlog.WinLog;
import ixlaza.zct.hsgd.wincrm.frame.utils.RetailRbConstant;

public class RetailRbSetWeChatWalletFragment extends WinResBaseFragment implements View.OnClickListener, IWeChatWalletImpl {

    private TextView mAuthorityBtn, mWeChatName;
    private TextView mPhoneNum;
    private TextView mGetCodeBtn;
    private EditText mCodeNum;
    private Button mFinishBtn;

    /**
     * Seconds left on the code countdown. It is reset before each run and counted down to 0 by
     * mCodeTimerRun.
     */
    private long mCodeTimer = RetailRbConstant.GET_CODE_DELAYER;            //验证码倒数计时
    private Handler mHandler = new Handler();
    private WeChatWalletPresenter mPresenter;
    /**
     * Incoming account data from the cash_info extra. It is null when absent, and then replaced by
     * a new object on success.
     */
    private M6108Response mResponse;
    private boolean mIsCountdown;        //倒计时还在进行，输入框不做监听
    private boolean mIsGetCode = false;

    /**
     * Created and initialized with the activity in onCreateView. getAuthorization calls its init
     * to start authorization.
     */
    private WinWeChatSDKHelper mHelper;
    /**
     * Set only by parseData from the authorization broadcast. Both stay null until a reply parses,
     * and they are sent as they are in the save request.
     */
    private String mOpenId, mNickName;
    /**
     * Raw JSON string last read from the wechat_data extra.
     */
    private String mWeChatData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is set before the view lookups below depend on it.
        setContentView(R.layout.ixlaza_frgt_set_wechat_wallet);

        mAuthorityBtn = (TextView) findViewById(R.id.tv_authority);
        mWeChatName = (TextView) findViewById(R.id.tv_weChat_name);
        mPhoneNum = (TextView) findViewById(R.id.et_phone_num);
        mGetCodeBtn = (TextView) findViewById(R.id.tv_getCode);
        mCodeNum = (EditText) findViewById(R.id.et_input_code);
        mFinishBtn = (Button) findViewById(R.id.btn_finish);

        mAuthorityBtn.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);

        mHelper = new WinWeChatSDKHelper();
        mHelper.initSDK(mActivity);

        mPresenter = new WeChatWalletPresenter(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        // The phone label is filled from the passed response. Without it the label stays empty.
        mResponse = (M6108Response) getIntent().getSerializableExtra("cash_info");
        mTitleBarView.setTitle(getString(R.string.title_weChat_wallet));
        if (mResponse != null) {
            mPhoneNum.setText(mResponse.getMobile());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_authority) {
            getAuthorization();
        } else if (id == R.id.tv_getCode) {
            getSmSCode();
        } else if (id == R.id.btn_finish) {
            toSetFinish();
        }
    }

    /**
     * The code button is enabled only when the phone text has exactly PHONE_LENGTH characters.
     * mIsCountdown keeps the watcher from re-enabling it mid-countdown.
     */
    private void setTextWatch() {
        mPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!mIsCountdown) {
                    if (s.length() == RetailRbConstant.PHONE_LENGTH) {
                        mGetCodeBtn.setEnabled(true);
                        mGetCodeBtn.setTextColor(getResources().getColor(R.color.C0));
                    } else {
                        mGetCodeBtn.setEnabled(false);
                        mGetCodeBtn.setTextColor(getResources().getColor(R.color.C11));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void toSetFinish() {
        UtilsInputMethod.hideInputMethod(mActivity);
        // Validation checks the displayed nickname, but the request uses mNickName and mOpenId
        // from parseData. The code text is sent untrimmed.
        String inputName = mWeChatName.getText().toString();
        String inputPhone = mPhoneNum.getText().toString();
        String inputCode = mCodeNum.getText().toString();

        if (mPresenter.validatorAll(mActivity, inputName, inputPhone, inputCode)) {
            // Closed by success or showErrorMessage.
            showProgressDialog();

            M6110Request request = new M6110Request();
            request.setCode(inputCode);
            request.setMobile(inputPhone);
            request.setNickName(mNickName);
            request.setOpenId(mOpenId);
            mPresenter.saveWechatInfo(request);

        }
    }

    private void getAuthorization() {
        showProgressDialog();

        // The receiver is registered on each tap. It is removed once a result broadcast arrives
        // or when the fragment is destroyed.
        IntentFilter filter = new IntentFilter();
        // The second action is the string form of BINDING_CANCLE_FAILED. A broadcast with either
        // action ends the wait.
        filter.addAction("wechat_get_userInfo");
        filter.addAction(String.valueOf(ShareResultListenerType.BINDING_CANCLE_FAILED));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
        // Authorization starts only after the receiver is registered, so a reply cannot be
        // broadcast before anyone listens.
        mHelper.init(mActivity);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both registered actions are handled here. Each closes the dialog and unregisters the
            // receiver even when the "wechat_data" extra is missing.
            if (intent != null) {
                hideProgressDialog();

                // Any broadcast carrying wechat_data is parsed, whichever action it came with.
                // Without that extra, the BINDING_CANCLE_FAILED action only closes the dialog.
                mWeChatData = intent.getStringExtra("wechat_data");
                if (mWeChatData != null) {
                    parseData(mWeChatData);
                } else if (intent != null && TextUtils.equals(intent.getAction(),
                        String.valueOf(ShareResultListenerType.BINDING_CANCLE_FAILED))) {
                    hideProgressDialog();
                }


                if (mReceiver != null) {
                    LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
                }
            }
        }
    };

    private void getSmSCode() {
        UtilsInputMethod.hideInputMethod(mActivity);
        String phone = mPhoneNum.getText().toString();
        if (mPresenter.phoneNumValidator(mActivity, phone)) {
            mIsGetCode = true;
            showProgressDialog();
            mPresenter.getVerificationCode(phone, 1);

        }
    }

    //微信授权信息回调
    private void parseData(String jsonString) {
        try {
            // Expects an object with openid and nickname strings. getString throws on a missing
            // key, so a reply with openid but no nickname sets mOpenId yet leaves mNickName and
            // the label unchanged; the error is only printed.
            JSONObject json = new JSONObject(jsonString);
            mOpenId = json.getString("openid");
            mNickName = json.getString("nickname");
            mWeChatName.setText(mNickName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置微信钱包成功回调
    @Override
    public void success(String phoneNum) {
        hideProgressDialog();

        // A fresh response is created when none was passed in, so the result always carries the
        // new binding.
        if (mResponse == null) {
            mResponse = new M6108Response();
        }
        mResponse.setNick(mNickName);
        mResponse.setOpenid(mOpenId);
        // The phone number comes from the callback argument, not from the label.
        mResponse.setMobile(phoneNum);

        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putSerializable("weChat_info", mResponse);
        intent.putExtras(bundle);
        // Result code 1 and the weChat_info extra are set before navigating back.
        setResult(1, intent);
        NaviEngine.doJumpBack(mActivity);
    }

    //验证码获取成功回调
    @Override
    public void getVerificationCodeSuccess() {
        hideProgressDialog();
        mIsGetCode = false;
        // The button is disabled immediately, then the countdown restarts from GET_CODE_DELAYER on
        // the handler.
        mGetCodeBtn.setEnabled(false);
        mCodeTimer = RetailRbConstant.GET_CODE_DELAYER;
        mHandler.post(mCodeTimerRun);
    }

    //错误信息提示
    @Override
    public void showErrorMessage(String message) {
        hideProgressDialog();
        WinToast.show(mActivity, message);
    }

    //验证码计时
    private Runnable mCodeTimerRun = new Runnable() {
        @Override
        public void run() {
            try {
                // Each run either resets at 0 or shows the count and reposts itself in 1000 ms.
                // Starting from 3, the label goes 3s, 2s, 1s and resets after three seconds.
                if (mCodeTimer == 0) {
                    mGetCodeBtn.setText(R.string.active_tv_obtain_vcode);
                    mGetCodeBtn.setTextColor(getResources().getColor(R.color.C0));
                    mGetCodeBtn.setEnabled(true);
                    mIsCountdown = false;
                } else {
                    mGetCodeBtn.setText(mCodeTimer + "s" + getString(R.string.down_time));
                    mGetCodeBtn.setTextColor(getResources().getColor(R.color.C11));
                    mGetCodeBtn.setEnabled(false);
                    mIsCountdown = true;
                    mCodeTimer = mCodeTimer - 1;
                    mHandler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                // An exception is logged and ends the countdown, because the repost is skipped.
                WinLog.e(e);
            }
        }
    };

    @Override
    public void onDestroy() {
        // The receiver is also unregistered here, which covers the case where no result broadcast
        // arrived.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
        }

        // Pending ticks are removed so the runnable cannot update views after destruction. The
        // presenter is released last.
        mHandler.removeCallbacks(mCodeTimerRun);
        mPresenter.onDestroy();
        mPresenter = null;
        super.onDestroy();
    }

}
