/*
 * Builds the body by hand from two M1052Request getters rather than serializing the whole request,
 * so only prodId and prodDetail are sent. Gson reads the answer's data as a plain String.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1052Request;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Saves a product's description.
 */
public class WinProtocol1052 extends WinProtocolRBBase<String> {
    private M1052Request mRequest;

    public WinProtocol1052(M1052Request request) {
        mRequest = request;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/product/1052/v1/saveProdDetail";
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
        // When a getter returns null, addProperty stores a JSON null member instead of skipping
        // the key, unlike the field omission of Gson.toJsonTree used elsewhere in this package.
        json.addProperty("prodId", mRequest.getProdId());
        json.addProperty("prodDetail", mRequest.getmProdDetail());
        return json;
    }

    @Override
    protected Type getPojoType() {
        // String data: Gson reads a JSON string into it, and an absent data key leaves it null.
        return new TypeToken<RBResponseData<String>>() {
        }.getType();
    }
}
