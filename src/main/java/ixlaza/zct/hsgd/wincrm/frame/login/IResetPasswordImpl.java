/*
 * View callbacks reporting an error, a code sent, or a completed password reset.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IResetPasswordImpl extends IShareWinWeakReferenceHelper {
    void showErrorMsg(String msg);
    void showGetCodeSuccess();
    void showResetPwdSuccess();
}
