/*
 * Asks for the fee on a withdrawal. The amount text and the type code are fixed at construction
 * and posted as the body, and the answer is parsed as RBResponseData wrapping M6111Response. A new
 * instance is needed for each amount checked.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6111Response;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The fee for withdrawing an amount and what then arrives.
 */
public class WinProtocol6111 extends WinProtocolRBBase<M6111Response> {
    /**
     * The amount is decimal text such as "100.00" and is sent as a JSON string, so no floating
     * point rounding happens on this side.
     */
    private String mAmount;
    /**
     * This is the way to withdraw, using the codes 6107 lists: 1 for the WeChat wallet, 2 for a
     * bank card.
     */
    private int mType;

    public WinProtocol6111(String amount, int type) {
        mAmount = amount;
        mType = type;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/wallet/6111/v1/calculateFee";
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
        // The amount is written as a string and the type as a number; a null amount becomes JSON
        // null.
        body.addProperty("amount", mAmount);
        body.addProperty("type", mType);
        return body;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<M6111Response>>() {
        }.getType();
    }
}
