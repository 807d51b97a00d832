/*
 * MVP contract for the store management screen. View receives store information through refreshUI
 * and home data through refreshHomeUI, and also supplies the progress dialog, toast and
 * weak-reference capabilities. Presenter starts those two requests and is released with onDestroy.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import zct.hsgd.component.protocol.winretailrb.modle.GetStoreMessageDataPojo;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1007Response;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.wingui.winactivity.IShowToast;

public class FVStoreManagementContract {

    public interface View extends IActivityProgressDialog, IShowToast,IShareWinWeakReferenceHelper {
        void refreshUI(GetStoreMessageDataPojo data);

        void refreshHomeUI(M1007Response response);
    }

    public interface Presenter {
        void getStoreMessage();

        void onDestroy();

        void getStoreHomeData(String pageNum, String pageSize);
    }
}
