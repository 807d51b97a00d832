/*
 * Posts the two filter strings of GetStoreRequestParams and parses the reply's data as an
 * M1007Response holding the permission lists. The params object is read only when getPostBody runs
 * during sendRequest, so it must be filled by then.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1007Response;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The user's permission lists (1007): main tabs, store-manage rows, order and "my" entries.
 */
public class WinGetStoreHomeProtocol extends WinProtocolRBBase<M1007Response> {
    private GetStoreRequestParams mParams;

    public WinGetStoreHomeProtocol(GetStoreRequestParams params) {
        mParams = params;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/store/1007/v1/findPermissionList";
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
        JsonObject json = new JsonObject();
        // mParams must not be null here, or getPostBody throws a NullPointerException. A null
        // mShow or mType goes out as JSON null rather than being left out.
        json.addProperty("show", mParams.mShow);
        json.addProperty("type", mParams.mType);
        return json;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<M1007Response>>() {
        }.getType();
    }

    /**
     * Both values are written with addProperty(String, String), so they reach the server as JSON
     * strings even when they hold digits: "1", not 1.
     */
    public static class GetStoreRequestParams {
        public String mShow;
        public String mType;
    }
}
