/*
 * View callbacks reporting a verification code sent, an error message, or success with a string.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IWeChatWalletImpl extends IShareWinWeakReferenceHelper {
    void getVerificationCodeSuccess();
    void showErrorMessage(String error);
    void success(String str);
}
