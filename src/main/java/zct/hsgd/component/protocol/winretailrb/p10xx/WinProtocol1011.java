/*
 * Serializes the given M1011Request with Gson into the POST body, read when getPostBody runs. It
 * extends the raw base and declares no response type.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1011Request;

/**
 * Sets a new password after checking the SMS code.
 */
public class WinProtocol1011 extends WinProtocolRBBase {
    private M1011Request mRequest;

    public WinProtocol1011(M1011Request request) {
        mRequest = request;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/store/security/1011/v1/resetPassword";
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
        // A null request makes getAsJsonObject throw IllegalStateException. Fields left null are
        // omitted by a default Gson.
        return new Gson().toJsonTree(mRequest).getAsJsonObject();
    }
}
