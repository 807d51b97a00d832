/*
 * Asks, with a POST that carries no input, for the store's count of shelf products that still have
 * no price. It gives the response type so the reply is parsed into a CheckSellModel.
 */
package zct.hsgd.component.protocol.winretailrb.shelf;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.modle.CheckSellModel;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * How many of the store's shelf products have no price yet (noSetPriceCount).
 */
public class LoginCheckSellMoney extends WinProtocolRBBase<CheckSellModel> {

    @Override
    protected String getUrl() {
        return "api-customer/api/shelf/3004/v1/loginCheckSellMoney";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return null;
    }

    @Override
    protected JsonObject getPostBody() {
        // An empty JSON object, {}, is sent as the body rather than null.
        return new JsonObject();
    }

    @Override
    protected Type getPojoType() {
        // The TypeToken subclass keeps RBResponseData's generic argument for Gson.
        return new TypeToken<RBResponseData<CheckSellModel>>() {
        }.getType();
    }
}
