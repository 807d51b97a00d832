/*
 * Posts an empty JSON object with no parameters. It takes no input and, extending the raw base,
 * declares no response type.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx;

import com.google.gson.JsonObject;

import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;

/**
 * Logout: the token of the request stops being valid.
 */
public class WinProtocol1010 extends WinProtocolRBBase {
    @Override
    protected String getUrl() {
        return "api-customer/api/store/1010/v1/logout";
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
        // A new empty object per call, never null.
        return new JsonObject();
    }
}
