/*
 * Asks the server to send an SMS code to a mobile before a wallet account is bound. The mobile and
 * the type code are fixed at construction and posted as a two-field JSON body. 6105 and 6110 then
 * carry the code back.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx;

import com.google.gson.JsonObject;

import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;

/**
 * Sends an SMS code to the phone for binding a wallet account: type 1 WeChat wallet, 2 bank card.
 */
public class WinProtocol6106 extends WinProtocolRBBase {
    private String mMobile;
    private int mType;

    public WinProtocol6106(String mobile, int type) {
        mMobile = mobile;
        mType = type;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/wallet/6106/v1/sendVerificationCode";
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
        // A null mobile is written as JSON null rather than being left out.
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mMobile);
        // The type goes out as a JSON number, so 2 is sent as 2, not "2".
        body.addProperty("type", mType);
        return body;
    }
}
