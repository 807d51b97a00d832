/*
 * Accepts an order for the store. It posts the order number, the store id, an optional deliverer
 * id and a total, and reads the reply's data into the empty ConfirmPojo, so only the code matters.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The store accepts an order, optionally naming the deliverer.
 */
public class WinOMOrderConfirmProtocol extends WinProtocolRBBase<WinOMOrderConfirmProtocol.ConfirmPojo> {
    private ConfirmRequestParam mParam;

    public WinOMOrderConfirmProtocol(ConfirmRequestParam param) {
        mParam = param;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/order/2003/v1/confirmOrder";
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
        // Gson drops a null deliverId or orderTotal from the body, which is what makes the
        // deliverer optional. storeId is a primitive, so it is always sent, and is 0 if unset.
        return new Gson().toJsonTree(mParam).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<WinOMOrderConfirmProtocol.ConfirmPojo>>() {
        }.getType();
    }

    public static class ConfirmRequestParam {
        public String orderNo;
        public int storeId;
        public String deliverId;
        public BigDecimal orderTotal;
    }

    public static class ConfirmPojo {
    }
}
