/*
 * Posts paging values plus a find-one flag and a barcode to the submitted-product endpoint, and
 * parses the reply into a page of CommondityPojo rows. The request params are read only when the
 * body is built. Gson fills the reply types through the SerializedName keys on their m-prefixed
 * fields. Each row can be copied into a WinSubmisstionCommondityProtocol request with
 * fillDataToSubmisstion.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * One page of the products the user's store has submitted for audit. findOneFlag "1" looks up the
 * product with prodBarcode.
 */
public class FindStoreSubmitProductList extends WinProtocolRBBase<FindStoreSubmitProductList.CommondityListPojo> {
    private RequestParams mParams;

    public FindStoreSubmitProductList(RequestParams params) {
        mParams = params;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/product/1014/v1/findStoreSubmitProductList";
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
        JsonObject json = new JsonObject();
        // All four keys are always written. The int paging fields go out as 0 when unset, and null
        // strings go out as JSON null, so a plain page request still carries findOneFlag and
        // prodBarcode.
        json.addProperty("pageNo", mParams.pageNo);
        json.addProperty("pageSize", mParams.pageSize);
        json.addProperty("findOneFlag", mParams.findOneFlag);
        json.addProperty("prodBarcode", mParams.prodBarcode);
        return json;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<CommondityListPojo>>() {
        }.getType();
    }

    /**
     * Public fields with only Java's defaults, so a new instance asks for pageNo 0 and pageSize 0
     * unless the caller sets them.
     */
    public static class RequestParams {
        public int pageNo;
        public int pageSize;
        public String findOneFlag;
        public String prodBarcode;
    }

    /**
     * Carries the page number and the rows only; no total count is parsed. A key missing from the
     * reply leaves pageNo at 0 and the list null.
     */
    public static class CommondityListPojo {
        @SerializedName("pageNo")
        private int mPageNo;
        @SerializedName("dataList")
        private List<CommondityPojo> mDataList;

        public int getPageNo() {
            return mPageNo;
        }

        public List<CommondityPojo> getDataList() {
            return mDataList;
        }
    }

    /**
     * auditStatus "0" in audit, "1" passed, "2" rejected (auditInstructions says why).
     */
    public static class CommondityPojo implements Serializable {
        /**
         * Every field is private and has no setter. Gson fills the fields by the JSON keys named
         * in SerializedName, so renaming a Java field keeps the mapping, while changing a key
         * string breaks it.
         */
        @SerializedName("prodId")
        private String mProdId;
        @SerializedName("prodBarcode")
        private String mProdBarcode;
        @SerializedName("prodName")
        private String mProdName;
        /**
         * Price, sku, shelf life and audit status all arrive as strings and are passed on
         * untouched, with no parsing.
         */
        @SerializedName("prodPrice")
        private String mProdPrice;
        @SerializedName("prodSku")
        private String mProdSku;
        @SerializedName("prodImgSmallUrl")
        private String mProdImgSmallUrl;
        @SerializedName("auditStatus")
        private String mAuditStatus;
        @SerializedName("auditStatusName")
        private String mAuditStatusName;
        @SerializedName("auditInstructions")
        private String mAuditInstructions;
        @SerializedName("saleSpecification")
        private String mSaleSpecification;
        @SerializedName("daysOfLife")
        private String mDaysOfLife;
        @SerializedName("brandName")
        private String mBrandName;
        @SerializedName("brandCode")
        private String mBrandCode;
        @SerializedName("makerId")
        private String mMakerId;
        @SerializedName("makerName")
        private String mMakerName;
        @SerializedName("parentCategoryName")
        private String mParentCategoryName;
        @SerializedName("parentCategoryId")
        private String mParentCategoryId;
        @SerializedName("categoryName")
        private String mCategoryName;
        @SerializedName("categoryId")
        private String mCategoryId;

        public String getProdId() {
            return mProdId;
        }

        public String getProdBarcode() {
            return mProdBarcode;
        }

        public String getProdName() {
            return mProdName;
        }

        public String getProdPrice() {
            return mProdPrice;
        }

        public String getProdSku() {
            return mProdSku;
        }

        public String getProdImgSmallUrl() {
            return mProdImgSmallUrl;
        }

        public String getAuditStatus() {
            return mAuditStatus;
        }

        public String getAuditStatusName() {
            return mAuditStatusName;
        }

        public String getAuditInstructions() {
            return mAuditInstructions;
        }

        public String getSaleSpecification() {
            return mSaleSpecification;
        }

        public String getDaysOfLife() {
            return mDaysOfLife;
        }

        public String getBrandName() {
            return mBrandName;
        }

        public String getBrandCode() {
            return mBrandCode;
        }

        public String getMakerId() {
            return mMakerId;
        }

        public String getMakerName() {
            return mMakerName;
        }

        public String getParentCategoryName() {
            return mParentCategoryName;
        }

        public String getParentCategoryId() {
            return mParentCategoryId;
        }

        public String getCategoryName() {
            return mCategoryName;
        }

        public String getCategoryId() {
            return mCategoryId;
        }

        /**
         * Copies this product into a submission of the product prodId.
         */
        public void fillDataToSubmisstion(WinSubmisstionCommondityProtocol.RequestParam param, String prodId) {
            // The target id comes from the argument, not from mProdId, so the submission can name
            // a different product than this row. A null param throws here before anything is
            // copied.
            param.prodId = prodId;
            // Besides prodId, twelve fields are written into param; the sku, the audit fields and
            // mProdId are not copied. Any other fields of param keep what they held.
            param.prodName = mProdName;
            param.prodBarcode = mProdBarcode;
            param.brandName = mBrandName;
            param.brandCode = mBrandCode;
            param.makerId = mMakerId;
            param.makerName = mMakerName;
            // Categories are copied by id only; parentCategoryName and categoryName are not
            // carried over.
            param.parentCategoryId = mParentCategoryId;
            param.categoryId = mCategoryId;
            param.saleSpecification = mSaleSpecification;
            param.prodPrice = mProdPrice;
            param.daysOfLife = mDaysOfLife;
            param.prodImgSmallUrl = mProdImgSmallUrl;
        }
    }
}
