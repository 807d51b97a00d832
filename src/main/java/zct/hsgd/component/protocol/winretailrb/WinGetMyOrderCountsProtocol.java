/*
 * Asks the server for how many of the store's orders sit in each status. It sends a POST with an
 * empty JSON body, and the base class parses the reply's data into a GetMyOrderCountsPojo for the
 * callback.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The number of the store's orders in each order status.
 */
public class WinGetMyOrderCountsProtocol extends WinProtocolRBBase<WinGetMyOrderCountsProtocol.GetMyOrderCountsPojo> {

    public WinGetMyOrderCountsProtocol(GetMyOrderCountsRequestParam param) {
    }

    @Override
    protected String getUrl() {
        // Relative path only; the base class joins it to the server address the instance read at
        // construction.
        return "api-customer/api/order/2008/v1/findMyOrderCounts";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return new HashMap<>();
    }

    @Override
    protected JsonObject getPostBody() {
        // Sent as "{}"; returning null here would give the same body, because the base class sends
        // "{}" in place of a null body.
        return new JsonObject();
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds the data
        // field as a GetMyOrderCountsPojo rather than a generic map.
        return new TypeToken<RBResponseData<GetMyOrderCountsPojo>>() {
        }.getType();
    }

    public static class GetMyOrderCountsRequestParam {
    }

    /**
     * Gson fills these fields by name, so each field name must equal its JSON key. A count missing
     * from the reply stays 0, which cannot be told apart from a real zero.
     */
    public static class GetMyOrderCountsPojo {
        private int unreceivedNum;
        private int waitRefundNum;
        private int waitPayNum;
        private int finishedNum;
        private int refundedNum;
        private int canceledNum;
        private int waitSelfLiftingNum;
        private int waitDeliveryNum;
        private int waitReceiveNum;

        public int getUnreceivedNum() {
            return unreceivedNum;
        }

        public int getWaitRefundNum() {
            return waitRefundNum;
        }

        public int getWaitPayNum() {
            return waitPayNum;
        }

        public int getFinishedNum() {
            return finishedNum;
        }

        public int getRefundedNum() {
            return refundedNum;
        }

        public int getCanceledNum() {
            return canceledNum;
        }

        public int getWaitSelfLiftingNum() {
            return waitSelfLiftingNum;
        }

        public int getWaitDeliveryNum() {
            return waitDeliveryNum;
        }

        public int getWaitReceiveNum() {
            return waitReceiveNum;
        }
    }
}
