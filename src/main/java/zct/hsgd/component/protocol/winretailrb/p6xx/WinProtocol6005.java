/*
 * Request definition for the list of banks. It gives the wallet endpoint path, selects POST, sends
 * no query parameters and an empty JSON body, and tells the base class to parse the answer as
 * RBResponseData wrapping M6005Response.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6005Response;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The banks a card can be bound at.
 */
public class WinProtocol6005 extends WinProtocolRBBase<M6005Response> {

    @Override
    protected String getUrl() {
        return "api-customer/api/wallet/6005/v1/findBankList";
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
        // The request takes no input, so the body is a new empty JSON object rather than null.
        return new JsonObject();
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson can build
        // RBResponseData<M6005Response> instead of an erased RBResponseData.
        return new TypeToken<RBResponseData<M6005Response>>() {
        }.getType();
    }
}
