/*
 * Searches with a POST to the self-sale 6608 path and reads the answer as a ResponseData holding a
 * SelfProdInfo, the same page shape that GetProdList returns.
 */
package zct.hsgd.component.protocol.selfsale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.selfsale.model.SelfProdInfo;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * A page of the catalogue products not yet in the warehouse, by keyword or barcode.
 */
public class SearchWareProdList extends WinServiceAddressProtocolBase<SelfProdInfo> {
    private final RequestPara mPara;

    public SearchWareProdList(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/selfSale/6608/v1/searchWareProdList";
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
        return new TypeToken<ResponseData<SelfProdInfo>>() {
        }.getType();
    }

    public static class RequestPara {
        /**
         * Unlike the other self-sale requests, the dealer id is a long, so it goes out as a JSON
         * number and is sent as 0 when unset.
         */
        public long dealerId;
        public String keyword;
        /**
         * Keyword and barcode are separate strings; Gson drops whichever one is left null from the
         * body.
         */
        public String prodBarcode;
        public int pageNo;
        public int pageSize;
    }
}
