/*
 * Serializes the caller's M1008Request with Gson as the POST body and reads the answer's data into
 * M1008Response. Request fields that are null are left out by a default Gson, so only the fields
 * the caller set are sent.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Request;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Response;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Login by password, SMS code or WeChat; the answer carries the token.
 */
public class WinProtocol1008 extends WinProtocolRBBase<M1008Response> {
    private M1008Request mRequest;

    public WinProtocol1008(M1008Request request) {
        mRequest = request;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/store/security/1008/v1/login";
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
        // Serialization happens on each call, so the body reflects the request's fields at that
        // moment. A null request throws IllegalStateException from getAsJsonObject.
        return new Gson().toJsonTree(mRequest).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        // The TypeToken subclass keeps M1008Response as the generic argument at runtime, which
        // erasure would otherwise drop.
        return new TypeToken<RBResponseData<M1008Response>>() {
        }.getType();
    }
}
