/*
 * Builds the shelf catalogue request as a POST with a JSON body taken from a RequestPara. It also
 * names the full response type, so the reply's data is parsed into a ShelfKindList. No query
 * parameters are sent, so getParameter gives null.
 */
package zct.hsgd.component.protocol.winretailrb.shelf;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.modle.ShelfKindList;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * The catalogue's products that the store may put on the shelf: the categories (on the first
 * request) and a page of one category's products, filtered by brand codes.
 */
public class AllowPutawayProdList extends WinProtocolRBBase<ShelfKindList> {
    private final RequestPara mPara;

    /**
     * The RequestPara is held, not copied, so changes to it before the body is built show up in
     * the request.
     */
    public AllowPutawayProdList(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/shelf/3001/v1/findAllowPutawayProdList";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return null;
    }

    @Override
    protected JsonObject getPostBody() {
        JsonObject json = new JsonObject();
        json.addProperty("categoryCode", mPara.mCategorycode);
        json.addProperty("first", mPara.mFirst);
        json.addProperty("prodType", mPara.mProdType);
        // brandCode is sent as a JSON array, not as a string. The JSONArray's text is parsed back
        // into a Gson tree, and a null array becomes []. For example, codes A and B give
        // "brandCode":["A","B"].
        json.add("brandCode", JsonParser.parseString(mPara.mBrandCode == null ? "[]" : mPara.mBrandCode.toString()));
        json.addProperty("pageNo", mPara.mPageNo);
        json.addProperty("pageSize", mPara.mPageSize);
        return json;
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson knows the data is a
        // ShelfKindList.
        return new TypeToken<RBResponseData<ShelfKindList>>() {
        }.getType();
    }

    /**
     * getPostBody writes each key by hand, so renaming these fields does not change the JSON keys.
     */
    public static class RequestPara {
        public String mCategorycode;
        public boolean mFirst;
        public int mProdType;
        public JSONArray mBrandCode;
        public int mPageNo;
        public int mPageSize;
    }
}
