/*
 * Pairs a view and a presenter for an order-detail screen: the view shows progress, toasts and
 * whatever order data it is handed, while the presenter runs the order actions and reloads the
 * detail.
 */
package ixlaza.zct.hsgd.wincrm.frame.order;

import zct.hsgd.component.protocol.winretailrb.WinOMGetOrderListProtocol;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.wingui.winactivity.IShowToast;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class OMOrderDetailContract {

    interface View extends IActivityProgressDialog, IShowToast, IShareWinWeakReferenceHelper {

        /**
         * Receives the detail pojo after each reload; the presenter passes the response payload
         * unchanged.
         */
        void refreshUI(WinOMGetOrderListProtocol.GetOMOrderDetailPojo data);

        /**
         * Signals that a confirm, cancel or pickup request succeeded; a successful refund in the
         * presenter does not call it.
         */
        void changeStatusSuccess();
    }


    interface Presenter {
        void refreshData();

        void receiveOrder(String persionId, WinOMGetOrderListProtocol.GetOMOrderDetailPojo pojo);

        void receiveOrder(WinOMGetOrderListProtocol.GetOMOrderDetailPojo pojo, String orderTotle);

        void cancelOrder(WinOMGetOrderListProtocol.GetOMOrderDetailPojo pojo, String reason, String
                ver);

        void pickup(WinOMGetOrderListProtocol.GetOMOrderDetailPojo pojo, String pickupcode);

        void refund(String orderNo, boolean agree);

        void setOrderNo(String orderNo);

        void onDestroy();

        void storePersonQueryCondion(WinStatBaseActivity activity,
                                     WinOMGetOrderListProtocol.GetOMOrderDetailPojo detailPojo, int
                                             pageNo, int personType);
    }
}
