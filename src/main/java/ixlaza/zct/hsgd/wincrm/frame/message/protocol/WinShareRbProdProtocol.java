/*
 * Requests the sharing data for one product. The constructor stores the product id, getPostBody
 * sends it as the only body field, and the reply is parsed as RBResponseData wrapping
 * RbProdParamMessage. No query parameters are added.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.protocol;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import ixlaza.zct.hsgd.wincrm.frame.message.domain.RbProdParamMessage;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

public class WinShareRbProdProtocol extends WinProtocolRBBase<RbProdParamMessage> {

    private int mProdid;

    public WinShareRbProdProtocol(int prodid) {
        this.mProdid = prodid;
    }

    @Override
    protected JsonObject getPostBody() {
        JsonObject jsonObject = new JsonObject();
        // The id goes in as a JSON number under prodId; product 42 gives the body {"prodId":42}.
        jsonObject.addProperty("prodId",mProdid);
        return jsonObject;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return new HashMap<>();
    }

    @Override
    protected String getUrl() {
        return "api-message/message/7003/v1/shareProductQRCodePic";
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<RbProdParamMessage>>() {
        }.getType();
    }

    @Override
    protected byte getProtocolType() {
        return 2;
    }
}
