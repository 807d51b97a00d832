/*
 * MVP contract for the submitted-products screen. The presenter loads a page of the list, deletes
 * a self-submitted product by id, and runs a shelf operation. The view receives list pages with a
 * type tag, stops the refresh and load-more indicators, and is told when a delete or a shelf
 * operation has succeeded.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import zct.hsgd.component.protocol.winretailrb.FindStoreSubmitProductList;
import zct.hsgd.component.protocol.winretailrb.shelf.StoreProdOperate;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.wingui.winactivity.IShowToast;

public class FVSubmissionContract {

    interface Presenter {
        void onDestroy();

        void getList(int page);

        void deleteOneselfProd(String prodId);

        void operateShelfProd(StoreProdOperate.RequestPara para);
    }

    interface View extends IActivityProgressDialog, IShowToast,IShareWinWeakReferenceHelper {

        void refreshUI(String type, RBResponseData<FindStoreSubmitProductList.CommondityListPojo> data);

        void hideLoadAndRefresh();

        void deleteOneselfProdSuccess(String prodId);

        void prodOperateSuccess(StoreProdOperate.RequestPara para);
    }
}
