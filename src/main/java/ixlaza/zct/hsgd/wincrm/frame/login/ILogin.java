/*
 * View callbacks for the login presenters: login result, errors, main screen, open areas, and a
 * WeChat-binding prompt.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface ILogin extends IShareWinWeakReferenceHelper {
    void toLoginSuccess();

    void showErrorMsg(String message);

    void showMainActivity();

    void showCheckOpenAreaSuccess(String areaStr);

    void toBindWeChatAccount();

}
