/*
 * Saves goods with a POST to the self-sale 6603 path. The whole SelfSaleFactory is nested under
 * "factory" in the JSON body next to customerId, and the answer is read as a ResponseData holding
 * just a string.
 */
package zct.hsgd.component.protocol.selfsale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.selfsale.model.SelfSaleFactory;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Saves the self-sale goods of a barcode (maker, brand, categories and rows) for review.
 */
public class SubmitCommodity extends WinServiceAddressProtocolBase<String> {
    private final RequestPara mPara;

    public SubmitCommodity(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/selfSale/6603/v1/submitCommodity";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected JsonObject getPostBody() {
        // Gson serializes the factory object field by field, so the request sends whatever it
        // holds at the moment this body is built.
        return new Gson().toJsonTree(mPara).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<String>>() {
        }.getType();
    }

    public static class RequestPara {
        public SelfSaleFactory factory;
        public String customerId;
    }
}
