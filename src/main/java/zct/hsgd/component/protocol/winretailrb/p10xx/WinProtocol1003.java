/*
 * Serializes the given M1003Request with Gson into the POST body, reading the request when
 * getPostBody runs, not in the constructor. It extends the raw base type and declares no response
 * type of its own.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1003Request;

/**
 * Saves the store information.
 */
public class WinProtocol1003 extends WinProtocolRBBase {
    private M1003Request mRequest;

    public WinProtocol1003(M1003Request request) {
        mRequest = request;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/store/1003/v1/saveStoreInfo";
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
        // A null request makes getAsJsonObject throw IllegalStateException. Setters left uncalled
        // leave null fields, which a default Gson omits.
        return new Gson().toJsonTree(mRequest).getAsJsonObject();
    }
}
