/*
 * View callbacks MyInfoPresenter uses to report logout success or an error message.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IMyInfoImpl extends IShareWinWeakReferenceHelper {
    void showErrorMessage(String error);
    void showSuccess();
}
