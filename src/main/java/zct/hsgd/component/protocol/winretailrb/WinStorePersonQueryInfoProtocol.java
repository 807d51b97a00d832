/*
 * Requests one page of the store's staff filtered by a person type. The reply is parsed into
 * StorePersonPojo: a totalRows count plus the page's StorePersionListPojo entries, each with an id
 * and a real name. The body is the request class serialised by Gson, so its field names are the
 * JSON keys.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * One page of the store's staff of one person type (3: deliverers).
 */
public class WinStorePersonQueryInfoProtocol extends WinProtocolRBBase<WinStorePersonQueryInfoProtocol.StorePersonPojo> {
    private StorePersionInfoRequestParam mParam;

    public WinStorePersonQueryInfoProtocol(StorePersionInfoRequestParam param) {
        mParam = param;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/store/2009/v1/findStorePersonList";
    }

    @Override
    protected byte getProtocolType() {
        return TYPE_POST;
    }

    @Override
    protected HashMap<String, String> getParameter() {
        return new HashMap<>();
    }

    @Override
    protected JsonObject getPostBody() {
        // All three request fields are primitives, so each is always sent; an unset pageNo or
        // pageSize goes out as 0.
        return new Gson().toJsonTree(mParam).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<StorePersonPojo>>() {
        }.getType();
    }

    public static class StorePersionInfoRequestParam {
        public int personType;
        public int pageNo;
        public int pageSize;
    }

    public static class StorePersonPojo {
        /**
         * totalRows reads 0 and dataList reads null when their keys are missing from the reply, so
         * check dataList for null before use.
         */
        private int totalRows;
        private List<StorePersionListPojo> dataList;

        public int getTotalRows() {
            return totalRows;
        }

        public List<StorePersionListPojo> getDataList() {
            return dataList;
        }
    }

    public static class StorePersionListPojo {
        /**
         * A string, the same type as deliverId in ConfirmRequestParam, so it can be passed there
         * without conversion.
         */
        private String personId;
        private String realName;

        public String getPersonId() {
            return personId;
        }

        public String getRealName() {
            return realName;
        }
    }
}
