/*
 * Posts an empty JSON body to the business-info endpoint and has Gson map the data onto
 * StoreBusinessInfo. The class has no fields, and every hook returns a new object on each call, so
 * the request is identical every time.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.StoreBusinessInfo;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The store's business settings: names, contact, pay and pickup types, order minimum, delivery fee, notice.
 */
public class WinProtocol1004 extends WinProtocolRBBase<StoreBusinessInfo> {
    @Override
    protected String getUrl() {
        return "api-customer/api/store/1004/v1/findStoreBusinessInfo";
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
        return new JsonObject();
    }

    @Override
    protected Type getPojoType() {
        // The TypeToken subclass keeps StoreBusinessInfo as the generic argument at runtime, so
        // Gson can build it inside the wrapper.
        return new TypeToken<RBResponseData<StoreBusinessInfo>>() {
        }.getType();
    }
}
