/*
 * Fetches one page of a category's catalogue products with a POST to the self-sale 6607 path and
 * reads the answer as a ResponseData holding a SelfProdInfo, whose totalRows counts all matches
 * while prodList holds only this page.
 */
package zct.hsgd.component.protocol.selfsale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import java.util.List;

import zct.hsgd.component.protocol.selfsale.model.SelfProdInfo;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * A page of the catalogue products of one warehouse category (of the brands asked for) not yet in the warehouse.
 */
public class GetProdList extends WinServiceAddressProtocolBase<SelfProdInfo> {
    private final RequestPara mPara;

    public GetProdList(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/selfSale/6607/v1/getProdList";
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
        public String parentDictItemId;
        public String dictItemId;
        /**
         * Gson sends the brand codes as a JSON array; a null list is left out of the body.
         */
        public List<String> brandCode;
        public String customerId;
        public String dealerId;
        /**
         * Primitive ints are always sent, so a page number and size left unset go out as 0 rather
         * than being omitted.
         */
        public int pageNo;
        public int pageSize;
    }
}
