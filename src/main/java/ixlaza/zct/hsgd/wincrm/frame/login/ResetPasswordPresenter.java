/*
 * Backs the forgot-password screen: it checks the phone and password input, sends the request for
 * a code and the reset request, and passes each reply to the view. The two validators show a toast
 * for the first problem they find and return false, so callers simply stop on false. Both network
 * methods build a protocol object, attach a callback wrapped by getWRP, then send it. Success and
 * failure go to separate view methods, and on failure the reply's message is shown through
 * showErrorMsg.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.content.Context;
import android.text.TextUtils;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1009;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1011;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Request;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1011Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

/**
 * Description: 忘记密码Presenter
 */
public class ResetPasswordPresenter extends WRPBasePresenter {

    private IResetPasswordImpl mResetPwd;

    /**
     * The same view object goes to the base class and into mResetPwd, which every callback below
     * uses to report results.
     */
    public ResetPasswordPresenter(IResetPasswordImpl resetPwd){
        super(resetPwd);
        mResetPwd = resetPwd;
    }

    /**
     * 手机号验证
     * @param context
     * @param phoneNum
     * @return
     */
    public boolean phoneNumValidator(Context context, String phoneNum) {
        // The empty test runs before the format test, so a blank field gets the empty-phone
        // message rather than the format message; only input that passes both returns true.
        if (TextUtils.isEmpty(phoneNum)) {
            WinToast.show(context, context.getString(R.string.register_err_phone_empty));
            return false;
        } else if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum)) {
            WinToast.show(context, context.getString(R.string.register_mobile_num_err));
            return false;
        }
        return true;
    }

    /**
     * 密码验证
     * @param context
     * @param passWord
     * @return
     */
    public boolean passWordValidetor(Context context, String passWord) {
        // Same two-step order as the phone check: blank input gets the empty-password toast, and
        // non-blank input that fails is_7_20CharAdNum gets the other one.
        if (TextUtils.isEmpty(passWord)) {
            WinToast.show(context, context.getString(R.string.register_err_pwd_empty));
            return false;
        } else if (!UtilsUserAccountMatcher.is_7_20CharAdNum(passWord)) {
            WinToast.show(context, context.getString(R.string.retail_rb_password_rude));
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     * @param request
     */
    public void getIdentifyCode(M1008Request request){
        // The caller fills in the request; this method only wires up the callback and sends it, so
        // success leads to showGetCodeSuccess and failure to showErrorMsg.
        WinProtocol1009 winProtocol1009 = new WinProtocol1009(request);
        winProtocol1009.setCallback(getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData rbResponseData) {
                mResetPwd.showGetCodeSuccess();
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                mResetPwd.showErrorMsg(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                // Here this is the anonymous callback itself, handed to removeStrongReference once
                // onDone is reached.
                removeStrongReference(this);
            }
        }));
        winProtocol1009.sendRequest();
    }

    /**
     * 重置密码
     * @param phoneNum
     * @param verificationCode
     * @param password
     */
    public void resetPwd(String phoneNum, String verificationCode, String password){
        M1011Request request = new M1011Request();
        request.setStoreMobile(phoneNum);
        request.setVerificationCode(verificationCode);
        // Only the output of UtilsPassword.hashString goes into the request; the password as typed
        // is not set on it.
        request.setStorePassword(UtilsPassword.hashString(password));
        WinProtocol1011 winProtocol1011 = new WinProtocol1011(request);
        winProtocol1011.setCallback(getWRP(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData rbResponseData) {
                mResetPwd.showResetPwdSuccess();
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                mResetPwd.showErrorMsg(rbResponseData.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        winProtocol1011.sendRequest();
    }
}
