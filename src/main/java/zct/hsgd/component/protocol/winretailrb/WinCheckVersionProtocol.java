/*
 * Posts the app's current version code to the check-version endpoint and returns the reply data as
 * a raw Gson JsonObject.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The newest version of the app: versionCode, versionName, desc, url, force.
 */
public class WinCheckVersionProtocol extends WinProtocolRBBase<JsonObject> {
    /**
     * Final and set once in the constructor, so each instance always asks about the same version
     * code.
     */
    private final int mVersionCode;

    public WinCheckVersionProtocol(int versionCode) {
        mVersionCode = versionCode;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/app/2002/v1/checkVersion";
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
        // Sent as a JSON number, not a string.
        body.addProperty("versionCode", mVersionCode);
        return body;
    }

    @Override
    protected Type getPojoType() {
        // Keeping the data as a JsonObject means no model class checks its fields. Callers read
        // each key by name and must handle any that are absent.
        return new TypeToken<RBResponseData<JsonObject>>() {
        }.getType();
    }
}
