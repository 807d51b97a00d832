/*
 * Checks the authorization, phone number and verification code typed on the WeChat wallet screen,
 * showing a toast for the first problem found. It then sends two requests: WinProtocol6106 asks
 * for a verification code, and WinProtocol6110 saves the wallet details. Outcomes go to the
 * IWeChatWalletImpl view, and each failure passes the response message to showErrorMessage. Every
 * callback is wrapped with getWRP and, in onDone, handed to removeStrongReference.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import android.content.Context;
import android.text.TextUtils;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.login.IWeChatWalletImpl;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p6xx.WinProtocol6106;
import zct.hsgd.component.protocol.winretailrb.p6xx.WinProtocol6110;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6110Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class WeChatWalletPresenter extends WRPBasePresenter {
    /**
     * Typed reference to the view, kept so the callbacks can call the wallet-specific methods.
     */
    private IWeChatWalletImpl mWeChatWallet;

    public WeChatWalletPresenter(IWeChatWalletImpl iWeChatWallet) {
        super(iWeChatWallet);
        this.mWeChatWallet = iWeChatWallet;
    }
    /**
     * Returns false at the first failed check, so only one toast is shown. Emptiness is checked
     * before the format, so an empty number gets the empty-phone message and not the format
     * message.
     */
    public boolean phoneNumValidator(Context context, final String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            WinToast.show(context, context.getString(R.string.register_err_phone_empty));
            return false;
        }
        if (!UtilsUserAccountMatcher.isPhoneNum(mobile)) {
            WinToast.show(context, context.getString(R.string.register_mobile_num_err));
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order: authorization, empty mobile, mobile format, then verification
     * code. Only the first failure is reported.
     */
    public boolean validatorAll(Context context, final String authorization, final String mobile , final String vertification) {
        if (TextUtils.isEmpty(authorization)) {
            WinToast.show(context, context.getString(R.string.please_authorization));
            return false;
        }
        if (TextUtils.isEmpty(mobile)) {
            WinToast.show(context, context.getString(R.string.register_err_phone_empty));
            return false;
        }
        if (!UtilsUserAccountMatcher.isPhoneNum(mobile)) {
            WinToast.show(context, context.getString(R.string.register_mobile_num_err));
            return false;
        }
        if (TextUtils.isEmpty(vertification)) {
            WinToast.show(context, context.getString(R.string.input_mobile_identify_code));
            return false;
        }

        return true;
    }


    /**
     * The phone number and flag are passed to the request unchanged. On success the view is told
     * only that the code request succeeded, with no response data.
     */
    public void getVerificationCode(String phone, int flag) {
        WinProtocol6106 protocol6106 = new WinProtocol6106(phone, flag);
        protocol6106.setCallback(getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData data) {
                mWeChatWallet.getVerificationCodeSuccess();
            }

            @Override
            public void onFailure(RBResponseData data) {
                mWeChatWallet.showErrorMessage(data.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol6106.sendRequest();
    }

    /**
     * The request is final so the success callback can pass its mobile number back to the view.
     */
    public void saveWechatInfo(final M6110Request request) {
        WinProtocol6110 protocol6110 = new WinProtocol6110(request);
        protocol6110.setCallback(getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData data) {
                mWeChatWallet.success(request.getMobile());
            }

            @Override
            public void onFailure(RBResponseData data) {
                mWeChatWallet.showErrorMessage(data.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        protocol6110.sendRequest();


    }



}
