/*
 * Posts a JSON body holding just the product id to the delete endpoint and reads the reply as
 * RBResponseData wrapping a Boolean. The overrides below supply the endpoint, method, query map,
 * body and reply type to WinProtocolRBBase.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Deletes one of the products the user's store has submitted; the answer says whether it was
 * deleted.
 */
public class DeleteOneselfProduct extends WinProtocolRBBase<Boolean> {
    private RequestParams mParams;

    /**
     * params is kept by reference and first read when the body is built, so it must be non-null by
     * then, and any later change to it still reaches the request.
     */
    public DeleteOneselfProduct(RequestParams params) {
        mParams = params;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/product/1017/v1/deleteOneselfProduct";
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
        // Gson's addProperty writes a null prodId as JSON null rather than leaving the key out.
        json.addProperty("prodId", mParams.prodId);
        return json;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<Boolean>>() {
        }.getType();
    }

    public static class RequestParams {
        public String prodId;
    }
}
