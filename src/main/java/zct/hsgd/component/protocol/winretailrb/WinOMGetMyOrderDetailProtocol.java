/*
 * Looks up one order by its number. The reply's data is parsed into the same GetOMOrderDetailPojo
 * used for each entry of the order list, so both requests share one model.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * One order with its items, by order number.
 */
public class WinOMGetMyOrderDetailProtocol extends WinProtocolRBBase<WinOMGetOrderListProtocol.GetOMOrderDetailPojo> {
    private GetMyOrderDetailRequestParam mParam;

    public WinOMGetMyOrderDetailProtocol(GetMyOrderDetailRequestParam param) {
        mParam = param;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/order/2002/v1/findMyOrderDetail";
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
        // Gson reflection turns the param into {"orderNo":...}. A null orderNo is left out
        // entirely, and a null param makes getAsJsonObject throw, since toJsonTree yields JsonNull
        // for it.
        return new Gson().toJsonTree(mParam).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<WinOMGetOrderListProtocol.GetOMOrderDetailPojo>>() {
        }.getType();
    }

    public static class GetMyOrderDetailRequestParam {
        /**
         * The field name becomes the JSON key, so renaming it changes what the server receives.
         */
        public String orderNo;
    }
}
