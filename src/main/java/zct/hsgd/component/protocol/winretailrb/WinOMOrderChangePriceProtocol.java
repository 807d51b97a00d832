/*
 * Sends a new total for one order of one store. The reply's data is read as a plain string, so
 * success is judged from the code or that string.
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
 * Sets the total of an order that is priced by the store.
 */
public class WinOMOrderChangePriceProtocol extends WinProtocolRBBase<String> {
    private OrderChangePriceRequestParam mParam;

    public WinOMOrderChangePriceProtocol(OrderChangePriceRequestParam param) {
        mParam = param;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/order/2004/v1/changeOrderPrice";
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
        // Serialised by Gson under the keys orderNo, storeId and orderTotal. storeId is a
        // primitive, so an unset one is sent as 0, while a null orderNo or orderTotal is omitted.
        return new Gson().toJsonTree(mParam).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<String>>() {
        }.getType();
    }

    public static class OrderChangePriceRequestParam {
        public String orderNo;
        public int storeId;
        /**
         * A BigDecimal is written as a JSON number with its scale kept: 25.50 goes out as 25.50,
         * not 25.5.
         */
        public BigDecimal orderTotal;
    }
}
