/*
 * POSTs an IM account and an update time to the friend-list endpoint, and parses the answer as an
 * RBResponseData holding M1107Response. No query parameters are sent; everything goes in the JSON
 * body.
 */
package zct.hsgd.component.protocol.p11xx;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.p11xx.model.M1107Response;
import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The chat friends of an IM account changed since an update time (empty: all of them).
 */
public class WinProtocol1107 extends WinProtocolRBBase<M1107Response> {
    private final String mImUser;
    private final String mUpdateTime;

    public WinProtocol1107(String imUser, String updateTime) {
        mImUser = imUser;
        mUpdateTime = updateTime;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/im/1107/v1/getFriendList";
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
        body.addProperty("imuser", mImUser);
        // A null update time is sent as an empty string rather than JSON null. A caller with no
        // stored time can pass null, and the body still carries "", the value that asks for every
        // friend.
        body.addProperty("updateTime", mUpdateTime == null ? "" : mUpdateTime);
        return body;
    }

    @Override
    protected Type getPojoType() {
        // The TypeToken keeps M1107Response as the data type Gson parses into.
        return new TypeToken<RBResponseData<M1107Response>>() {
        }.getType();
    }
}
