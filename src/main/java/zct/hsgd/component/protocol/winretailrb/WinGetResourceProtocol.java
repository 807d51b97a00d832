/*
 * Fetches one node of a resource tree by its tree code and hands the reply's data to the caller
 * untouched, as a Gson JsonElement whose shape the caller must walk.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * A node of the resource tree (the app's menu) with its subtree.
 */
public class WinGetResourceProtocol extends WinProtocolRBBase<JsonElement> {
    private final String mTreeCode;

    public WinGetResourceProtocol(String treeCode) {
        mTreeCode = treeCode;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/resource/2001/v1/findResource";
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
        // A null tree code is still written, as "treeCode":null, because addProperty stores a
        // JsonNull for a null string.
        body.addProperty("treeCode", mTreeCode);
        return body;
    }

    @Override
    protected Type getPojoType() {
        // With the data typed as JsonElement, any JSON shape parses. Only a code other than 1 or a
        // transport or parse error of the whole reply reaches onFailure.
        return new TypeToken<RBResponseData<JsonElement>>() {
        }.getType();
    }
}
