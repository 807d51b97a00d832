/*
 * Builds a POST to the product-submit endpoint whose JSON body is the RequestParam serialized by
 * Gson. SubmissionCommondityPojo is empty, so the RBResponseData wrapper carries the only
 * information in the answer. The instance keeps the caller's RequestParam reference, so fields
 * changed after construction still reach the body when getPostBody runs.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * Submits a product of the user's store for audit; with prodId it resubmits that product.
 */
public class WinSubmisstionCommondityProtocol extends WinProtocolRBBase<WinSubmisstionCommondityProtocol.SubmissionCommondityPojo> {
    private RequestParam mParam;

    public WinSubmisstionCommondityProtocol(RequestParam param) {
        mParam = param;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/product/1015/v1/submitStoreProduct";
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
        // mParam must be non-null: Gson turns null into JsonNull, and getAsJsonObject then throws
        // IllegalStateException. Fields left null are dropped by a default Gson, so an unset
        // prodId is not sent.
        return new Gson().toJsonTree(mParam).getAsJsonObject();
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<SubmissionCommondityPojo>>() {
        }.getType();
    }

    /**
     * The public fields are serialized under their own names. Every value, price and shelf-life
     * days included, is a string, so prodPrice "9.90" goes out as "9.90".
     */
    public static class RequestParam {
        public String prodId;
        public String prodName;
        public String prodBarcode;
        public String brandName;
        public String brandCode;
        public String makerId;
        public String makerName;
        public String parentCategoryId;
        public String categoryId;
        public String saleSpecification;
        public String prodPrice;
        public String daysOfLife;
        public String prodImgSmallUrl;
    }

    public static class SubmissionCommondityPojo {
    }
}
