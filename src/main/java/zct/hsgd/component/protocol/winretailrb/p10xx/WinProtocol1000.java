/*
 * Posts an empty JSON object to the open-status endpoint and asks Gson for the data as a raw
 * JsonElement instead of a pojo, so any field layout is accepted. M1000Response then reads
 * regionStatus, storeStatus, storePerfectStatus and balanceStatus with optInt, which yields 0 for
 * an absent key.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Open status of the user's region and store. The data stays JSON, so getData().toString()
 * is the text M1000Response reads.
 */
public class WinProtocol1000 extends WinProtocolRBBase<JsonElement> {
    @Override
    protected String getUrl() {
        return "api-customer/api/store/1000/v1/findOpenStatus";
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
        return new TypeToken<RBResponseData<JsonElement>>() {
        }.getType();
    }
}
