/*
 * Posts an empty body to the store-message endpoint and parses the store's figures into a
 * GetStoreMessageDataPojo, the same type WinStoreManageHome holds as its figures header.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.modle.GetStoreMessageDataPojo;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Today's figures of the user's store.
 */
public class WinGetStoreMessageProtocol extends WinProtocolRBBase<GetStoreMessageDataPojo> {

    public WinGetStoreMessageProtocol(GetStoreMessageRequestParams params) {
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/store/1006/v1/findStoreMessage";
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
        // The request carries no fields, so every call sends the identical body "{}".
        return new JsonObject();
    }

    @Override
    protected Type getPojoType() {
        // Ties the reply's data field to GetStoreMessageDataPojo; without this override the base
        // class would read the data as a plain string.
        return new TypeToken<RBResponseData<GetStoreMessageDataPojo>>() {
        }.getType();
    }

    public static class GetStoreMessageRequestParams {
    }
}
