/*
 * Withdrawal request. It keeps the M6109Request passed to its constructor and, when the body is
 * built, turns it into JSON for a POST to the withdraw path with no query parameters.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6109Request;

/**
 * Withdraws an amount to the bound account.
 */
public class WinProtocol6109 extends WinProtocolRBBase {
    private M6109Request mRequest;

    public WinProtocol6109(M6109Request request) {
        mRequest = request;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/wallet/6109/v1/withdraw";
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
        // A fresh Gson serializes the request by its fields; with default settings null fields are
        // left out, and a null request gives JsonNull, on which getAsJsonObject throws.
        return new Gson().toJsonTree(mRequest).getAsJsonObject();
    }
}
