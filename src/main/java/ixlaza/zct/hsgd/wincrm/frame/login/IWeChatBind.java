/*
 * View callbacks for WeChat binding: code sent, binding done, errors, open-area data, and opening
 * the main screen.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IWeChatBind extends IShareWinWeakReferenceHelper {
    void showGetCodeSuccess();
    void showWeChatBindSuccess();
    void showErrorMsg(String msg);
    void showCheckOpenAreaSuccess(String areaStr);
    void showMainActivity();

}
