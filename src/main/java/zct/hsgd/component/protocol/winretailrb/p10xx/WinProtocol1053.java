/*
 * Shares M1052Request with WinProtocol1052 but sends only its prodId, so a description set on the
 * request is ignored here. Gson maps the answer's data onto M1053Response.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1052Request;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1053Response;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Loads a product's description.
 */
public class WinProtocol1053 extends WinProtocolRBBase<M1053Response> {
    private M1052Request mRequest;

    public WinProtocol1053(M1052Request request) {
        mRequest = request;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/product/1053/v1/findProdDetail";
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
        JsonObject json = new JsonObject();
        // mRequest must be non-null, or this call throws NullPointerException. A null prodId
        // becomes a JSON null member rather than a missing key.
        json.addProperty("prodId", mRequest.getProdId());

        return json;
    }

    @Override
    protected Type getPojoType() {
        // The TypeToken subclass keeps M1053Response as the generic argument at runtime.
        return new TypeToken<RBResponseData<M1053Response>>() {
        }.getType();
    }
}
