/*
 * Builds one request param per order operation, wraps it in the matching protocol, attaches the
 * caller's callback and sends it. The class holds no state, so calls are independent and each
 * reply reaches only the callback passed with that call. Each method copies its arguments into the
 * param's fields before the protocol is created, so the request is complete when sendRequest runs.
 */
package ixlaza.zct.hsgd.wincrm.frame.order;

import java.math.BigDecimal;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinOMGetMyOrderDetailProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMGetOrderListProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMOrderCancelProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMOrderChangePriceProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMOrderConfirmProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMOrderRefundProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMOrderSelfPickupProtocol;
import zct.hsgd.component.protocol.winretailrb.WinStorePersonQueryInfoProtocol;

public class OrderMamanementModel {


    /**
     * Same list request as getOrderList but also filters by pickup code; orderStatus is a boxed
     * Integer, so a null status is passed through as is.
     */
    public void searchOrder(Integer orderStatus, String pickCode, int pageNo, int pageSize,
                            IRBProtocolCallback callBack) {
        WinOMGetOrderListProtocol.GetMyOrderListRequestParam param = new WinOMGetOrderListProtocol.GetMyOrderListRequestParam();
        param.mOrderStatus = orderStatus;
        param.mPickupCode = pickCode;
        param.mPageNo = pageNo;
        param.mPageSize = pageSize;

        WinOMGetOrderListProtocol protocol = new WinOMGetOrderListProtocol(param);
        protocol.setCallback(callBack);
        protocol.sendRequest();
    }

    /**
     * Pages through orders of one status without a pickup code, so mPickupCode keeps its default.
     */
    public void getOrderList(int pageNo, int pageSize, Integer orderStatus, IRBProtocolCallback
            callback) {
        WinOMGetOrderListProtocol.GetMyOrderListRequestParam param = new WinOMGetOrderListProtocol.GetMyOrderListRequestParam();
        param.mPageNo = pageNo;
        param.mPageSize = pageSize;
        param.mOrderStatus = orderStatus;

        WinOMGetOrderListProtocol protocol = new WinOMGetOrderListProtocol(param);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }


    /**
     * deliverId and orderTotal are filled alternately by the presenter: a person id with a null
     * total, or an empty id with a parsed total.
     */
    public void confirmOrder(String orderNo, int storeid, String deliverId, BigDecimal orderTotal,
                             IRBProtocolCallback callback) {

        WinOMOrderConfirmProtocol.ConfirmRequestParam param =
                new WinOMOrderConfirmProtocol.ConfirmRequestParam();
        param.orderNo = orderNo;
        param.storeId = storeid;
        param.orderTotal = orderTotal;
        param.deliverId = deliverId;

        WinOMOrderConfirmProtocol protocol = new WinOMOrderConfirmProtocol(param);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * Sends a replacement order total for an order in a store, with no deliverer field.
     */
    public void changeOrderprice(String orderNo, int storeid, BigDecimal orderTotal,
                                 IRBProtocolCallback callback) {
        WinOMOrderChangePriceProtocol.OrderChangePriceRequestParam param =
                new WinOMOrderChangePriceProtocol.OrderChangePriceRequestParam();
        param.orderNo = orderNo;
        param.storeId = storeid;
        param.orderTotal = orderTotal;


        WinOMOrderChangePriceProtocol protocol = new WinOMOrderChangePriceProtocol(param);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * ver is passed through unchanged together with the free-text cancel reason.
     */
    public void cancelOrder(String orderNo, String cancelReason, String ver, IRBProtocolCallback
            callback) {
        WinOMOrderCancelProtocol.CancelRequestParam param = new WinOMOrderCancelProtocol
                .CancelRequestParam();
        param.orderNo = orderNo;
        param.cancelReason = cancelReason;
        param.ver = ver;

        WinOMOrderCancelProtocol protocol = new WinOMOrderCancelProtocol(param);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * The pickup code is forwarded exactly as given, alongside the order and store ids.
     */
    public void pickup(String orderNo, int storeId, String pickupCode, IRBProtocolCallback
            callback) {
        WinOMOrderSelfPickupProtocol.OrderSelfPickupRequestParam param =
                new WinOMOrderSelfPickupProtocol.OrderSelfPickupRequestParam();
        param.orderNo = orderNo;
        param.storeId = storeId;
        param.pickupCode = pickupCode;

        WinOMOrderSelfPickupProtocol protocol = new WinOMOrderSelfPickupProtocol(param);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * refundType lands in the agree field; the presenter maps true to 1 and false to 0.
     */
    public void refund(String orderNo, int refundType, IRBProtocolCallback callback) {
        WinOMOrderRefundProtocol.OrderRefundRequestParam param = new WinOMOrderRefundProtocol
                .OrderRefundRequestParam();
        param.orderNo = orderNo;
        param.agree = refundType;

        WinOMOrderRefundProtocol protocol = new WinOMOrderRefundProtocol(param);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * Requests a single order by its number through the my-order-detail protocol.
     */
    public void getOrderDetail(String orderNo, IRBProtocolCallback callback) {
        WinOMGetMyOrderDetailProtocol.GetMyOrderDetailRequestParam param = new
                WinOMGetMyOrderDetailProtocol.GetMyOrderDetailRequestParam();
        param.orderNo = orderNo;


        WinOMGetMyOrderDetailProtocol protocol = new WinOMGetMyOrderDetailProtocol(param);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * Fetches one page of store persons of the given personType; the presenter sends pageSize 20
     * and a new pageNo for each load-more.
     */
    public void storePersonQueryContition(int pageNo, int pageSize, int personType, IRBProtocolCallback callback) {
        WinStorePersonQueryInfoProtocol.StorePersionInfoRequestParam param = new
                WinStorePersonQueryInfoProtocol.StorePersionInfoRequestParam();
        param.personType = personType;
        param.pageNo = pageNo;
        param.pageSize = pageSize;

        WinStorePersonQueryInfoProtocol protocol = new WinStorePersonQueryInfoProtocol(param);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }
}
