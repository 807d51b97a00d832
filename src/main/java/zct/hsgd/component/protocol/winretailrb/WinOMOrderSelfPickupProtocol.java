/*
 * Completes the hand-over of an order by posting its number, the store id and a pickup code. Only
 * the reply's code is used, since OrderSelfPickupPojo has no fields.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Hands an order over: the customer's pickup code for a self-pickup order, "" to confirm a
 * delivery's shipment.
 */
public class WinOMOrderSelfPickupProtocol extends WinProtocolRBBase<WinOMOrderSelfPickupProtocol.OrderSelfPickupPojo> {
    private OrderSelfPickupRequestParam mParam;

    public WinOMOrderSelfPickupProtocol(OrderSelfPickupRequestParam param) {
        mParam = param;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/order/2006/v1/selfPickupOrder";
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
        // Gson writes only non-null fields. An empty pickupCode ("") is sent as a key, but a null
        // one is omitted, so the two give different bodies.
        return new Gson().toJsonTree(mParam).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<WinOMOrderSelfPickupProtocol.OrderSelfPickupPojo>>() {
        }.getType();
    }

    public static class OrderSelfPickupRequestParam {
        public String orderNo;
        /**
         * A primitive, so an unset storeId goes out as 0.
         */
        public int storeId;
        public String pickupCode;
    }

    public static class OrderSelfPickupPojo {
    }
}
