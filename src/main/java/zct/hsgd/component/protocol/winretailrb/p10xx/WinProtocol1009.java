/*
 * Reuses the login request type M1008Request and serializes it whole with Gson, so any field set
 * on it, not only storeMobile, goes into the body. Null fields are left out by a default Gson. The
 * class declares no response type.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1008Request;

/**
 * Sends an SMS verification code to the request's storeMobile.
 */
public class WinProtocol1009 extends WinProtocolRBBase {
    private M1008Request mRequest;

    public WinProtocol1009(M1008Request request) {
        mRequest = request;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/store/security/1009/v1/sendVerificationCode";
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
        // The request must be non-null, or getAsJsonObject throws IllegalStateException.
        return new Gson().toJsonTree(mRequest).getAsJsonObject();
    }
}
