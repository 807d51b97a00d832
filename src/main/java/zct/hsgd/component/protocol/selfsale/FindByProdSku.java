/*
 * Looks up goods by barcode through a POST to the self-sale 6602 path: Gson turns the RequestPara
 * into the JSON body, and the answer is read as a ResponseData holding a SelfSaleFactory. The four
 * overrides give WinServiceAddressProtocolBase its path, method, body and answer type.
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
 * The self-sale goods the store may see or edit for a barcode, with who may edit them (flag).
 */
public class FindByProdSku extends WinServiceAddressProtocolBase<SelfSaleFactory> {
    private final RequestPara mPara;

    public FindByProdSku(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/selfSale/6602/v1/findByProdSku";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected JsonObject getPostBody() {
        // Gson writes each public field under its own name and leaves out fields that are null; a
        // null RequestPara becomes JsonNull, on which getAsJsonObject throws.
        return new Gson().toJsonTree(mPara).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<ResponseData<SelfSaleFactory>>() {
        }.getType();
    }

    public static class RequestPara {
        public String customerId;
        public String dealerId;
        public String prodBarcode;
    }
}
