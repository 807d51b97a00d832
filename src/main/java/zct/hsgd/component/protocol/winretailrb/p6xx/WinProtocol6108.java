/*
 * Looks up the account bound for one way to withdraw. The type code given at construction is
 * posted as the only body field. The answer is parsed as RBResponseData wrapping M6108Response,
 * which holds the bound account together with the withdrawable amount and the single maximum.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6108Response;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The account bound for a way to withdraw, with the withdrawable amount and the single maximum.
 */
public class WinProtocol6108 extends WinProtocolRBBase<M6108Response> {
    /**
     * This is the same code that 6107 lists as a string id, here sent as a JSON number: 1 for the
     * WeChat wallet, 2 for a bank card.
     */
    private int mType;

    public WinProtocol6108(int type) {
        mType = type;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/wallet/6108/v1/findWithdrawAccount";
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
        JsonObject body = new JsonObject();
        // Only the type is sent. No other values are checked here, so a code that 6107 does not
        // list still reaches the server.
        body.addProperty("type", mType);
        return body;
    }

    @Override
    protected Type getPojoType() {
        // The anonymous subclass lets Gson see the M6108Response argument inside RBResponseData.
        return new TypeToken<RBResponseData<M6108Response>>() {
        }.getType();
    }
}
