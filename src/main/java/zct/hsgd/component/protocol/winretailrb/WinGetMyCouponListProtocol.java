/*
 * Posts a page number and size to the coupon-list endpoint and parses the reply into a page of
 * MyCouponListItemPojo. Each item carries optional brand and product lists. Gson fills every reply
 * class through the JSON keys in SerializedName, and none of them has setters.
 */
package zct.hsgd.component.protocol.winretailrb;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;

/**
 * One page of the coupons the user's store has issued. reducedType 1 is an amount off, else a
 * discount; applyRuleType "2" applies to brands, "4" to products.
 */
public class WinGetMyCouponListProtocol extends WinProtocolRBBase<WinGetMyCouponListProtocol.GetMyCouponPojo> {
    /**
     * Kept by reference and first read when the body is built, so it must be non-null by then.
     */
    private GetMyCouponRequestParam mParam;

    public WinGetMyCouponListProtocol(GetMyCouponRequestParam param) {
        mParam = param;
    }

    @Override
    protected String getUrl() {
        return "api-customer/api/coupon/1013/v1/findMyCouponList";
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
        // Only the two paging ints are sent, as 0 if unset; no filter travels with this request.
        json.addProperty("pageNo", mParam.pageNo);
        json.addProperty("pageSize", mParam.pageSize);
        return json;
    }

    @Override
    protected Type getPojoType() {
        return new TypeToken<RBResponseData<GetMyCouponPojo>>() {
        }.getType();
    }

    public static class GetMyCouponRequestParam {
        public int pageNo;
        public int pageSize;
    }

    /**
     * Holds the page number and rows only; no total count is parsed. A missing dataList key leaves
     * the list null.
     */
    public static class GetMyCouponPojo {
        @SerializedName("pageNo")
        private int mPageNo;
        @SerializedName("dataList")
        private List<MyCouponListItemPojo> mDataList;

        public int getPageNo() {
            return mPageNo;
        }

        public List<MyCouponListItemPojo> getDataList() {
            return mDataList;
        }
    }

    public static class MyCouponListItemPojo {
        /**
         * A primitive int, so an absent key reads as 0, which falls in the discount case rather
         * than amount off.
         */
        @SerializedName("reducedType")
        private int mReducedType;
        /**
         * The three amounts are kept as BigDecimal and none is derived from another here. Each is
         * null when its key is absent.
         */
        @SerializedName("discountedAmt")
        private BigDecimal mDiscountedAmt;
        @SerializedName("discounted")
        private BigDecimal mDiscounted;
        @SerializedName("reducedAmt")
        private BigDecimal mReducedAmt;
        @SerializedName("applyRuleType")
        private String mApplyRuleType;
        @SerializedName("applyRuleTypeString")
        private String mApplyRuleTypeString;
        @SerializedName("applyRuleTypeDetailString")
        private String mApplyRuleTypeDetailString;
        @SerializedName("startTime")
        private String mStartTime;
        @SerializedName("endTime")
        private String mEndTime;
        @SerializedName("logoUrl")
        private String mLogoUrl;
        /**
         * The push, total and used counts are BigDecimal rather than int, so callers compare them
         * with compareTo, not ==.
         */
        @SerializedName("pushCount")
        private BigDecimal mPushCount;
        @SerializedName("totalCount")
        private BigDecimal mTotalCount;
        @SerializedName("usedCount")
        private BigDecimal mUsedCount;
        /**
         * False when the key is absent.
         */
        @SerializedName("expired")
        private boolean mExpired;
        /**
         * Both lists are null when their keys are absent; nothing here makes either one agree with
         * applyRuleType.
         */
        @SerializedName("brands")
        private List<MyCouponItemBrands> mBrands;
        @SerializedName("products")
        private List<MyCouponProducts> mProducts;

        public int getReducedType() {
            return mReducedType;
        }

        public BigDecimal getDiscountedAmt() {
            return mDiscountedAmt;
        }

        public BigDecimal getDiscounted() {
            return mDiscounted;
        }

        public BigDecimal getReducedAmt() {
            return mReducedAmt;
        }

        public String getApplyRuleType() {
            return mApplyRuleType;
        }

        public String getApplyRuleTypeString() {
            return mApplyRuleTypeString;
        }

        public String getApplyRuleTypeDetailString() {
            return mApplyRuleTypeDetailString;
        }

        public String getStartTime() {
            return mStartTime;
        }

        public String getEndTime() {
            return mEndTime;
        }

        public String getLogoUrl() {
            return mLogoUrl;
        }

        public BigDecimal getPushCount() {
            return mPushCount;
        }

        public BigDecimal getTotalCount() {
            return mTotalCount;
        }

        public BigDecimal getUsedCount() {
            return mUsedCount;
        }

        public boolean isExpired() {
            return mExpired;
        }

        public List<MyCouponItemBrands> getBrands() {
            return mBrands;
        }

        public List<MyCouponProducts> getProducts() {
            return mProducts;
        }
    }

    /**
     * Only the name and image are parsed for each brand.
     */
    public static class MyCouponItemBrands {
        @SerializedName("brandName")
        private String mBrandName;
        @SerializedName("brandImg")
        private String mBrandImg;

        public String getBrandName() {
            return mBrandName;
        }

        public String getBrandImg() {
            return mBrandImg;
        }
    }

    /**
     * Only the name, image and attribute text are parsed for each product.
     */
    public static class MyCouponProducts {
        @SerializedName("skuName")
        private String mSkuName;
        @SerializedName("skuImage")
        private String mSkuImage;
        @SerializedName("skuAttributeOption")
        private String mSkuAttributeOption;

        public String getSkuName() {
            return mSkuName;
        }

        public String getSkuImage() {
            return mSkuImage;
        }

        public String getSkuAttributeOption() {
            return mSkuAttributeOption;
        }
    }
}
