/*
 * Callbacks the order commit presenter makes on its screen. They cover the result of request 106,
 * the user's address for the order, a dealer group's available coupons, the outcome of submitting
 * the order, the start of payment and navigation away from the screen.
 */
package zct.hsgd.wincrm.frame.impl;

import java.util.ArrayList;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.p7xx.model.M709Response;
import zct.hsgd.component.protocol.p7xx.model.M763Response;

/**
 * The order commit screen as its presenter sees it.
 */
public interface IOlderOrderCommitImpl {
    void onReq106Success(String jsonContent);

    void onReq106Failer(String failedMessage);

    void setUserAddressToPreOrder(AddressBook addressBook);

    /**
     * Carries the dealer group the coupons belong to, its coupon list and a count given as text.
     */
    void getPreOrderCouponSuccess(ProdClass prodClass, ArrayList<M763Response> availableCoupons,
                                  String totalCouponCount);

    void submitOrderSuccess(M709Response response);

    /**
     * The error code comes together with the submit response.
     */
    void submitOrderError(int errorCode, M709Response response);

    void jumpToOrderList();

    void jumpToSubmitOrderSuccessOffline(M709Response response);

    void jumpToSubmitOrderSuccessByPay(M709Response response, String zhifuType);

    /**
     * Both payment starts get the submit response, a pay type and a callback for the payment
     * result.
     */
    void startPayAliPay(M709Response response, String payType, IPayResultCallback listener);

    void startPayNow(M709Response response, String payType, IPayResultCallback listener);

    void finishActivitySetResultOk();

    void doJumpBack();
}
