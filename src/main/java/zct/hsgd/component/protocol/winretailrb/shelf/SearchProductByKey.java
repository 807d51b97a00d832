/*
 * Posts a keyword search of the catalogue. The whole RequestPara becomes the JSON body, and the
 * reply is parsed into a ProdData.
 */
package zct.hsgd.component.protocol.winretailrb.shelf;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.component.protocol.winretailrb.modle.ProdData;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * A page of the catalogue's products whose name holds the keyword.
 */
public class SearchProductByKey extends WinProtocolRBBase<ProdData> {
    private final RequestPara mPara;

    public SearchProductByKey(RequestPara para) {
        mPara = para;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/shelf/3002/v1/searchProductByKey";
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
        // Gson writes each RequestPara field under its own name, so renaming a field renames its
        // JSON key. A null prodName is left out by a default Gson.
        return new Gson().toJsonTree(mPara).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<ProdData>>() {
        }.getType();
    }

    /**
     * The fields are public and unannotated, so their names are the wire keys.
     */
    public static class RequestPara {
        public int pageNo;
        public int pageSize;
        public String prodName;
        public boolean first;
        public int prodType;
    }
}
