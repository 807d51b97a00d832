/*
 * Fetches the brands of one category with a POST to the self-sale 6606 path; the answer is read as
 * a ResponseData list of SelfBrandList, whose check state the brand filter reads and sets through
 * ICheck.
 */
package zct.hsgd.component.protocol.selfsale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import java.util.List;

import zct.hsgd.component.protocol.selfsale.model.SelfBrandList;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * The brands of one warehouse category.
 */
public class GetBrandList extends WinServiceAddressProtocolBase<List<SelfBrandList>> {
    private final RequestPara mPara;

    public GetBrandList(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/selfSale/6606/v1/getBrandList";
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
        return new TypeToken<ResponseData<List<SelfBrandList>>>() {
        }.getType();
    }

    /**
     * Both the category id and its parent's id go in the body, together with the dealer; Gson
     * drops any of the three that is null rather than sending it as null.
     */
    public static class RequestPara {
        public String dictItemId;
        public String parentDictItemId;
        public String dealerId;
    }
}
