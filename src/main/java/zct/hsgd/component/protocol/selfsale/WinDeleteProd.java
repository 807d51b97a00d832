/*
 * Deletes goods with a POST to the self-sale 6604 path; Gson turns the RequestPara into the JSON
 * body, and the answer is read as a ResponseData holding a string.
 */
package zct.hsgd.component.protocol.selfsale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import java.util.List;

import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Deletes self-sale goods (by id) of a barcode.
 */
public class WinDeleteProd extends WinServiceAddressProtocolBase<String> {
    private final RequestPara mPara;

    public WinDeleteProd(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/selfSale/6604/v1/deleteProd";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected JsonObject getPostBody() {
        return new Gson().toJsonTree(mPara).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public String dealerId;
        public String customerId;
        public String prodBarcode;
        public String reviewStatus;
        /**
         * The ids to delete are sent as a JSON array; an empty list sends an empty array, while a
         * null list leaves the key out of the body.
         */
        public List<String> prodIds;
    }
}
