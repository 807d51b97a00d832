/*
 * Builds a POST with no query parameters and an empty JSON body for the store-turnover endpoint,
 * and tells Gson to read the answer as RBResponseData wrapping
 * GetStoreTurnoverInfoMessageDataPojo. The overridden hooks supply the base class with the path,
 * the request-type constant, the parameters, the body and the target type. Each call builds a new
 * object. No field of the request names a store, so every instance sends the same request.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Today's turnover, visitors, orders and buyers of the user's store, each with its change against
 * yesterday as text.
 */
public class WinStoreTurnoverInfoProtocol extends WinProtocolRBBase<WinStoreTurnoverInfoProtocol.GetStoreTurnoverInfoMessageDataPojo> {

    public WinStoreTurnoverInfoProtocol(GetStoreTurnoverInfoRequestParams params) {
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/store/1012/v1/findStoreTurnoverInfo";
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
        // Returns a new, empty object rather than null.
        return new JsonObject();
    }

    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the generic argument at runtime. Without it,
        // erasure would leave only RBResponseData, and Gson could not build the inner pojo.
        return new TypeToken<RBResponseData<GetStoreTurnoverInfoMessageDataPojo>>() {
        }.getType();
    }

    public static class GetStoreTurnoverInfoRequestParams {
    }

    public static class GetStoreTurnoverInfoMessageDataPojo {
        /**
         * Gson fills these private fields by reflection from the JSON keys named in the
         * annotations. There are no setters, so a key missing from the answer leaves its field
         * null.
         */
        @SerializedName("turnover")
        private BigDecimal mTurnover;
        @SerializedName("turnoverCompare")
        private String mTurnoverCompare;
        @SerializedName("browseNum")
        private BigDecimal mBrowseNum;
        @SerializedName("browseNumCompare")
        private String mBrowseNumCompare;
        @SerializedName("createNum")
        private BigDecimal mCreateNum;
        @SerializedName("createNumCompare")
        private String mCreateNumCompare;
        @SerializedName("completeNum")
        private BigDecimal mCompleteNum;
        @SerializedName("completeNumCompare")
        private String mCompleteNumCompare;

        public BigDecimal getTurnover() {
            return mTurnover;
        }

        public String getTurnoverCompare() {
            return mTurnoverCompare;
        }

        public BigDecimal getBrowseNum() {
            return mBrowseNum;
        }

        public String getBrowseNumCompare() {
            return mBrowseNumCompare;
        }

        public BigDecimal getCreateNum() {
            return mCreateNum;
        }

        public String getCreateNumCompare() {
            return mCreateNumCompare;
        }

        public BigDecimal getCompleteNum() {
            return mCompleteNum;
        }

        public String getCompleteNumCompare() {
            return mCompleteNumCompare;
        }
    }
}
