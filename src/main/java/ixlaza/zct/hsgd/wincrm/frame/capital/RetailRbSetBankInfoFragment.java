/*
 * Lets the user bind a bank card by picking a bank from a pop-up list, filling in card number,
 * holder name and branch, requesting an SMS code for the phone shown, and submitting. Taps go
 * through onClick to BankSettingPresenter. The presenter is handed this fragment, and results come
 * back through the overridden callbacks below. The bank picked in the pop-up is remembered and
 * later sent as the swift code. On success the saved details are written into the cash_info
 * response object, which is returned to the previous screen.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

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

import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6105Request;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6108Response;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.winlog.WinLog;
import ixlaza.zct.hsgd.wincrm.frame.utils.RetailRbConstant;

public class RetailRbSetBankInfoFragment extends WinResBaseFragment implements View.OnClickListener, IBankSettingImpl {

    private TextView mShowBankName;
    private TextView  mChooseBankBtn;
    private EditText mBankCarNum;
    private EditText mOwnerName;
    private EditText mBankBranch;
    private TextView mInputPhone;
    private EditText mInputCode;
    private TextView mGetCodeBtn;
    private Button mFinishBtn;
    /**
     * Seconds left on the code countdown. It is reset to GET_CODE_DELAYER before each run, and
     * mCodeTimerRun lowers it until it reaches 0.
     */
    private long mCodeTimer = RetailRbConstant.GET_CODE_DELAYER;            //验证码倒数计时
    /**
     * Bound to the looper of the thread that constructs the fragment. The countdown runnable is
     * posted to it.
     */
    private Handler mHandler = new Handler();
    private BankSettingPresenter mPresenter;
    /**
     * Account data passed in as the cash_info extra. It may be null, in which case a new object is
     * created on success.
     */
    private M6108Response mResponse;
    /**
     * Id of the bank picked in the pop-up, sent as the swift code. It stays null until a bank is
     * chosen.
     */
    private String mBankCode;
    private boolean mIsCountdown;        //倒计时还在进行，输入框不做监听
    /**
     * Set true when a code request is sent and back to false when it succeeds.
     */
    private boolean mIsGetCode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be set before the findViewById lookups below, which read views from it.
        setContentView(R.layout.ixlaza_frgt_set_bank_info);

        mShowBankName= (TextView) findViewById(R.id.tv_show_bank);
        mChooseBankBtn = (TextView) findViewById(R.id.tv_choose_bank);
        mBankCarNum = (EditText) findViewById(R.id.et_card_num);
        mOwnerName = (EditText) findViewById(R.id.et_owner_name);
        mBankBranch = (EditText) findViewById(R.id.et_bank_branch);
        mInputPhone = (TextView) findViewById(R.id.et_phone_num);
        mInputCode = (EditText) findViewById(R.id.et_identify_code);
        mGetCodeBtn = (TextView) findViewById(R.id.tv_get_code);
        mFinishBtn = (Button) findViewById(R.id.btn_finish);

        mChooseBankBtn.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);

        // The presenter receives this fragment, and the overridden callbacks below (showBankList,
        // getVerificationCodeSuccess, setBankInfoSuccess, showErrorMessage) take its results.
        mPresenter = new BankSettingPresenter(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Enables the code button only when the phone text has exactly PHONE_LENGTH characters,
     * colouring it C0 when enabled and C11 otherwise. While a countdown runs, mIsCountdown makes
     * the watcher leave the button alone, so a text change cannot re-enable it early.
     */
    private void setTextWatch() {
        mInputPhone.addTextChangedListener(new TextWatcher() {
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

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        // The phone label is filled from the passed-in response. With no extra it stays empty.
        mResponse = (M6108Response) getIntent().getSerializableExtra("cash_info");
        mTitleBarView.setTitle(getString(R.string.title_set_bank_account));
        if (mResponse != null) {
            mInputPhone.setText(mResponse.getMobile());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_choose_bank) {
            // showBankList and showErrorMessage both close this dialog.
            showProgressDialog();
            mPresenter.getBankList();
        } else if (id == R.id.tv_get_code) {
            getSmSCode();
        } else if (id == R.id.btn_finish) {
            toSetFinish();
        }
    }

    private void toSetFinish() {
        String bankName = mShowBankName.getText().toString();
        // The bank name is read untrimmed from the label the pop-up sets. Typed fields are
        // trimmed, so stray spaces reach neither validation nor the request.
        String carNum = mBankCarNum.getText().toString().trim();
        String ownerName = mOwnerName.getText().toString().trim();
        String bankBranch = mBankBranch.getText().toString().trim();
        String inputPhone = mInputPhone.getText().toString();
        String inputCode = mInputCode.getText().toString().trim();

        // Nothing is sent unless the presenter's validator accepts the fields. The swift code
        // comes from mBankCode, not from any input.
        if (mPresenter.bankInfoValidator(mActivity, bankName, carNum, ownerName, bankBranch, inputPhone, inputCode)) {
            M6105Request request = new M6105Request();
            request.setBankName(bankName);
            request.setCardNumber(carNum);
            request.setBankUserName(ownerName);
            request.setBankBranchName(bankBranch);
            request.setMobile(inputPhone);
            request.setVerificationCode(inputCode);
            request.setSwiftCode(mBankCode);
            showProgressDialog();
            mPresenter.setBankCarInfo(request);
        }
    }

    private void getSmSCode() {
        UtilsInputMethod.hideInputMethod(mActivity);
        String phone = mInputPhone.getText().toString();
        if (mPresenter.phoneNumValidator(mActivity, phone)) {
            mIsGetCode = true;
            showProgressDialog();
            mPresenter.getVerificationCode(phone, 2);
        }
    }

    //展示银行卡列表
    @Override
    public void showBankList(List<WeelIml> dataList) {
        hideProgressDialog();

        // The pop-up is anchored to the activity's decor view. Picking an entry stores its id as
        // the bank code and shows its name in the label; cancelling changes nothing.
        RetailRbBankPopWindow popWindow = new RetailRbBankPopWindow(0, mActivity.getWindow().getDecorView(),
                mActivity, dataList);
        popWindow.setOnData(new RetailRbBankPopWindow.IOnGetData() {
            @Override
            public void onDataCallBack(WeelIml bean) {
                mBankCode = bean.getId();
                mShowBankName.setText(bean.getName());
            }

            @Override
            public void onCannel() {

            }
        });

    }

    //获取验证码成功
    @Override
    public void getVerificationCodeSuccess() {
        hideProgressDialog();
        // The button is disabled at once, then the countdown restarts from GET_CODE_DELAYER on the
        // handler.
        mIsGetCode = false;
        mGetCodeBtn.setEnabled(false);
        mCodeTimer = RetailRbConstant.GET_CODE_DELAYER;
        mHandler.post(mCodeTimerRun);
    }

    //设置银行卡信息成功
    @Override
    public void setBankInfoSuccess(M6105Request request) {
        WinToast.show(mActivity, getString(R.string.bind_success));

        String cardNum = request.getCardNumber();
        // Keeps the last four digits for display. For example, card 6222000011112222 with bank
        // name Bank gives the account name Bank(2222).
        String cardLastNum = cardNum.substring(cardNum.length() - 4, cardNum.length());
        String bankName = request.getBankName()+"("+cardLastNum+")";
        // A fresh response is created when none was passed in, so the result always carries the
        // new card details.
        if (mResponse == null) {
            mResponse = new M6108Response();
        }
        mResponse.setAccountName(bankName);
        mResponse.setMobile(request.getMobile());
        mResponse.setSwiftCode(request.getSwiftCode());
        mResponse.setBankUserName(request.getBankUserName());
        mResponse.setCardNumber(request.getCardNumber());
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putSerializable("bank_info", mResponse);
        intent.putExtras(bundle);
        // Result code 0 and the bank_info extra are set before navigating back.
        setResult(0, intent);
        NaviEngine.doJumpBack(mActivity);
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
                // Each run either resets at 0 or shows the remaining seconds and reposts itself a
                // second later. Starting from 3, the button reads 3s, 2s, 1s; after three seconds
                // it shows the obtain-code text again, becomes enabled, and mIsCountdown clears.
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
                // An exception is logged and ends the countdown, because the repost below the
                // failing line is skipped.
                WinLog.e(e);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pending ticks are removed so the runnable cannot touch views after destruction. The
        // presenter is then released and nulled.
        mHandler.removeCallbacks(mCodeTimerRun);
        mPresenter.onDestroy();
        mPresenter = null;
        super.onDestroy();
    }

}
