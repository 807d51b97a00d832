/*
 * Posts a batch of products to the self-sale 6609 path. Gson serializes the RequestPara, each
 * WarehouseProductItem becoming a nested object in productList, and the answer is read as a
 * ResponseData holding only a string.
 */
package zct.hsgd.component.protocol.selfsale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import java.util.List;

import zct.hsgd.component.protocol.selfsale.model.WarehouseProductItem;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * Stocks catalogue products into the warehouse (reType 1) or moves shelf goods back into it (reType 0).
 */
public class ProductWareHouse extends WinServiceAddressProtocolBase<String> {
    private final RequestPara mPara;

    public ProductWareHouse(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/selfSale/6609/v1/productWareHouse";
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
        /**
         * As an int this is always sent: left unset it goes out as 0, which is the
         * move-back-to-warehouse case rather than stocking.
         */
        public int reType;
        public List<WarehouseProductItem> productList;
    }
}
