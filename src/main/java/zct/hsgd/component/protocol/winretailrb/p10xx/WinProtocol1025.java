/*
 * Posts the caller's M1025Request, serialized by Gson, and keeps the answer's data as an untyped
 * JsonElement. Request fields that are null are omitted by the default Gson, so only values the
 * caller set are sent.
 */
package zct.hsgd.component.protocol.winretailrb.p10xx;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1025Request;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Saves the store's business settings. The data stays JSON (neteaseAccid, neteaseToken), so
 * getData().toString() is its text.
 */
public class WinProtocol1025 extends WinProtocolRBBase<JsonElement> {
    private M1025Request mRequest;

    public WinProtocol1025(M1025Request request) {
        mRequest = request;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/store/1025/v1/updateStoreBusinessInfo";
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
        // The body is rebuilt from the request on each call. A null request throws
        // IllegalStateException from getAsJsonObject.
        return new Gson().toJsonTree(mRequest).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        // A JsonElement accepts object, array, primitive or null data without a pojo.
        return new TypeToken<RBResponseData<JsonElement>>() {
        }.getType();
    }
}
