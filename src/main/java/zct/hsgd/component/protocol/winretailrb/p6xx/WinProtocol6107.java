/*
 * Request definition for the ways to withdraw. It posts an empty JSON body to the 6107 path with
 * no query parameters, and it has the answer parsed as RBResponseData wrapping M6107Response,
 * whose entries can be shown in a wheel picker.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6107Response;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The ways to withdraw (id 1 WeChat wallet, 2 bank card).
 */
public class WinProtocol6107 extends WinProtocolRBBase<M6107Response> {

    @Override
    protected String getUrl() {
        return "api-customer/api/wallet/6107/v1/findWithdrawTypes";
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
        // The request has no inputs, so a fresh empty object is returned on every call.
        return new JsonObject();
    }

    @Override
    protected Type getPojoType() {
        // The anonymous subclass preserves RBResponseData<M6107Response> for Gson despite erasure.
        return new TypeToken<RBResponseData<M6107Response>>() {
        }.getType();
    }
}
