/*
 * Request definition for the wallet balances. It posts an empty JSON body with no query parameters
 * to the 6013 path, and it has the answer parsed as RBResponseData wrapping M6013Response, whose
 * five amounts are strings.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6013Response;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The wallet balances: total, today, withdrawable, pending settlement and withdrawn.
 */
public class WinProtocol6013 extends WinProtocolRBBase<M6013Response> {

    @Override
    protected String getUrl() {
        return "api-customer/api/wallet/6013/v1/findAccountInfo";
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
        // There are no inputs, so a fresh empty object is sent on every call.
        return new JsonObject();
    }

    @Override
    protected Type getPojoType() {
        // The anonymous subclass captures the full generic type RBResponseData<M6013Response>,
        // which a plain class literal would lose through erasure.
        return new TypeToken<RBResponseData<M6013Response>>() {
        }.getType();
    }
}
