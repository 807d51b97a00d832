/*
 * Callbacks CreateShopPresenter uses to show loaded user data, error messages, and a successful
 * logout.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1002Response;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface ICreateShop extends IShareWinWeakReferenceHelper {
    void showUserInfo(M1002Response m1002Response);
    void showErrorMessage(String error);
    void showSuccess();
}
