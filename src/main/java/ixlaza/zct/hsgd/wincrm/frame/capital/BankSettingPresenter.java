/*
 * Checks bank-card form input and sends three network requests for a view that implements
 * IBankSettingImpl: send a verification code, load the bank list, and save the bank details. Each
 * validator shows a toast for the first rule that fails and returns false. Each request method
 * builds a protocol object, wraps its callback with getWRP, sends it, and reports the result back
 * through mBankSet. onDestroy clears mBankSet before the base class tears down.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p6xx.WinProtocol6005;
import zct.hsgd.component.protocol.winretailrb.p6xx.WinProtocol6105;
import zct.hsgd.component.protocol.winretailrb.p6xx.WinProtocol6106;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6005Response;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6105Request;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class BankSettingPresenter extends WRPBasePresenter{

    /**
     * The view given to the constructor, which is also passed to the superclass; every callback
     * reports to it, and onDestroy sets it to null.
     */
    private IBankSettingImpl mBankSet;

    public BankSettingPresenter(IBankSettingImpl impl) {
        super(impl);
        mBankSet = impl;
    }


    /**
     * 手机号校验（非空及格式）
     * @param context 上下文
     * @param phone 手机号
     * @return true表示校验通过，false表示手机号为空或格式错误
     */
    public boolean phoneNumValidator(Context context, String phone){
        // TextUtils.isEmpty is true for both null and "", so either one gets the empty-phone
        // toast, and the format check below only runs on non-empty text.
        if(TextUtils.isEmpty(phone)) {
            WinToast.show(context, context.getString(R.string.register_err_phone_empty));
            return false;
        }
        if (!UtilsUserAccountMatcher.isPhoneNum(phone)) {
            WinToast.show(context, context.getString(R.string.register_mobile_num_err));
            return false;
        }
        return true;
    }

    /**
     * 银行信息校验
     * @param context 上下文
     * @param bankName 银行名称
     * @param bankCarNumber 银行卡号
     * @param bankCarUser 持有者
     * @param bankDeposit 开户行支行
     * @param phoneNumber 电话号码
     * @param verification_code 验证码
     * @return 返回true标是校验成功，false表示校验失败
     */
    public boolean bankInfoValidator(Context context, String bankName,String bankCarNumber,String bankCarUser, String bankDeposit, String  phoneNumber, String verification_code){

        // The checks run in form order and stop at the first failure, so only one toast appears;
        // for example, an empty bankName with an empty card number shows only the choose-bank
        // toast. The phone gets the same two checks as phoneNumValidator, presence and then
        // format, before the verification code is checked.
        if (TextUtils.isEmpty(bankName)) {
            WinToast.show(context,context.getString(R.string.please_choose_bank));
            return false;
        } else if (TextUtils.isEmpty(bankCarNumber)) {
            WinToast.show(context,context.getString(R.string.input_bank_card_num));
            return false;
        } else if (TextUtils.isEmpty(bankCarUser)) {
            WinToast.show(context,context.getString(R.string.bank_user_hint));
            return false;
        } else if (TextUtils.isEmpty(bankDeposit)) {
            WinToast.show(context,context.getString(R.string.bank_deposit_branch));
            return false;
        } else if (TextUtils.isEmpty(phoneNumber)) {
            WinToast.show(context, context.getString(R.string.register_err_phone_empty));
            return false;
        } else if (!UtilsUserAccountMatcher.isPhoneNum(phoneNumber)) {
            WinToast.show(context, context.getString(R.string.register_mobile_num_err));
            return false;
        } else if (TextUtils.isEmpty(verification_code)) {
            WinToast.show(context, context.getString(R.string.input_mobile_identify_code));
            return false;
        }

        return true;
    }

    /**
     * 功能描述：获取验证码
     */
    public void getVerificationCode(final String phone,final int type){
        // The phone and type are passed to protocol 6106 as given; this method does no validation
        // itself, as phoneNumValidator is a separate call.
        final WinProtocol6106 protocol6106 = new WinProtocol6106(phone,type);
        protocol6106.setCallback(getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData rbResponseData) {
                // Success carries no response data to the view; only the event is reported.
                mBankSet.getVerificationCodeSuccess();
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                // On failure the server's message text is forwarded unchanged, and all three
                // requests handle errors this way.
                mBankSet.showErrorMessage(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol6106.sendRequest();
    }


    /**
     * 功能描述  获取银行列表
     */
    public void getBankList(){
        final WinProtocol6005 winProtocol6005 = new WinProtocol6005();
        winProtocol6005.setCallback(getWRP(new IRBProtocolCallback<M6005Response>() {
            @Override
            public void onSuccessful(RBResponseData<M6005Response> rbResponseData) {
                // Only the bank list, as WeelIml items, is taken from the 6005 response and handed
                // to showBankList.
                M6005Response bankListResponse = rbResponseData.getData();
                List<WeelIml> bankList = bankListResponse.getBankList();
                mBankSet.showBankList(bankList);
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                mBankSet.showErrorMessage(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));

        winProtocol6005.sendRequest();
    }


    /**
     * 功能描述：  设置银行信息
     * @param request
     */
    public void setBankCarInfo(final M6105Request request){
        // On success the view gets back the same request object it submitted, not anything from
        // the response, so it shows exactly what was sent.
        final WinProtocol6105 protocol6105 = new WinProtocol6105(request);
        protocol6105.setCallback(getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData rbResponseData) {
                mBankSet.setBankInfoSuccess(request);
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                mBankSet.showErrorMessage(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));

        protocol6105.sendRequest();
    }

    @Override
    public void onDestroy() {
        // The view reference is dropped before the base class's onDestroy runs.
        mBankSet = null;
        super.onDestroy();
    }
}
