/*
 * Fetches the warehouse category tree with a POST to the self-sale 6605 path, sending customerId
 * and dealerId as the JSON body and reading the answer as a ResponseData list of SelfClassList,
 * each holding its second-level children.
 */
package zct.hsgd.component.protocol.selfsale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import java.util.List;

import zct.hsgd.component.protocol.selfsale.model.SelfClassList;
import zct.hsgd.component.protocol.newprotocol.WinServiceAddressProtocolBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * The warehouse category tree (business forms and their categories).
 */
public class GetClassList extends WinServiceAddressProtocolBase<List<SelfClassList>> {
    private final RequestPara mPara;

    public GetClassList(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/selfSale/6605/v1/getClassList";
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
        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise drop, so Gson builds SelfClassList items rather than plain maps.
        return new TypeToken<ResponseData<List<SelfClassList>>>() {
        }.getType();
    }

    public static class RequestPara {
        public String customerId;
        public String dealerId;
    }
}
