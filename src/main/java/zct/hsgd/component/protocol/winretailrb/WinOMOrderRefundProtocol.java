/*
 * Answers a customer's refund request for one order and reads only the reply's code, since the
 * response type has no fields.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The store's answer to a refund request: agree 1, refuse 0.
 */
public class WinOMOrderRefundProtocol extends WinProtocolRBBase<WinOMOrderRefundProtocol.OrderRefundRequestParamPojo> {
    private OrderRefundRequestParam mParam;

    public WinOMOrderRefundProtocol(OrderRefundRequestParam param) {
        mParam = param;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/order/2007/v1/refundOrder";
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
        // Produces {"orderNo":...,"agree":n}. agree is a primitive, so a param built without
        // setting it sends 0, the refusing answer.
        return new Gson().toJsonTree(mParam).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<WinOMOrderRefundProtocol.OrderRefundRequestParamPojo>>() {
        }.getType();
    }

    public static class OrderRefundRequestParam {
        public String orderNo;
        public int agree;
    }

    /**
     * No fields, so the data value of the reply is dropped and only the code tells the outcome.
     */
    public static class OrderRefundRequestParamPojo {
    }
}
