/*
 * Posts an order number, a cancel reason and a ver value. Success or failure is read only from the
 * reply's code, since CancelPojo has no fields to receive data.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The store refuses (cancels) an order with a reason.
 */
public class WinOMOrderCancelProtocol extends WinProtocolRBBase<WinOMOrderCancelProtocol.CancelPojo> {
    private CancelRequestParam mParam;

    public WinOMOrderCancelProtocol(CancelRequestParam param) {
        mParam = param;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/order/2005/v1/cancelOrder";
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
        // Gson writes the three public fields under their Java names and leaves null ones out, so
        // an unset ver is not sent at all.
        return new Gson().toJsonTree(mParam).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<WinOMOrderCancelProtocol.CancelPojo>>() {
        }.getType();
    }

    public static class CancelRequestParam {
        public String orderNo;
        public String cancelReason;
        public String ver;
    }

    /**
     * Empty, so whatever object the data field holds is discarded. A data value that is a string
     * or a number would make parsing throw and arrive at onFailure with the network-error code.
     */
    public static class CancelPojo {
    }
}
