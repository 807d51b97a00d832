/*
 * Bank card binding request. It holds the M6105Request given at construction and posts it as the
 * JSON body to the bind path with no query parameters. The request object is read only when the
 * body is built, so changes made to it before that point are sent.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6105Request;

/**
 * Binds a bank card to the wallet, checked with the SMS code sent by 6106.
 */
public class WinProtocol6105 extends WinProtocolRBBase {
    private M6105Request mRequest;

    public WinProtocol6105(M6105Request request) {
        mRequest = request;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/wallet/6105/v1/bindBankCard";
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
        // Gson writes the request's fields under their annotated keys. With a default Gson, null
        // fields are left out; a null request yields JsonNull, on which getAsJsonObject throws.
        return new Gson().toJsonTree(mRequest).getAsJsonObject();
    }
}
