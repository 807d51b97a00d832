/*
 * A Gson model of one product line, bound key by key through @SerializedName. It is Serializable,
 * together with its ProdGift list, so a line can be passed whole in an Intent or Bundle. Prices,
 * order limits and stock data are kept as text, while the count is an int. Every field has a
 * setter, so callers change lines in place, for example the count or the check box. A key missing
 * from the response leaves a string or list null, a boolean false and the count 0.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A product line of the cart or of a pre-order: product, dealer, count, prices and limits; checkLocakState is the line's check box in the cart.
 */
public class ProdInfo implements Serializable {
    @SerializedName("prodId")
    private String mProdId;
    @SerializedName("prodCode")
    private String mProdCode;
    @SerializedName("prodName")
    private String mProdName;
    @SerializedName("imageUrl")
    private String mImageUrl;
    @SerializedName("brandCode")
    private String mBrandCode;
    @SerializedName("carId")
    private String mCarId;
    /**
     * Two dealer ids are read from two separate keys, and neither is derived from the other here.
     */
    @SerializedName("dealId")
    private String mDealId;
    @SerializedName("realDealerId")
    private String mRealDealerId;
    @SerializedName("sonProd")
    private String mSonProd;
    @SerializedName("promotionActivityProdId")
    private String mPromotionActivityProdId;
    /**
     * The only numeric field. Gson reads the prodNum value into an int, which is 0 when the key is
     * absent, while the limits below stay strings.
     */
    @SerializedName("prodNum")
    private int mProdNum;
    /**
     * Prices are kept as the text that arrives. Any arithmetic needs parsing, for example new
     * BigDecimal(getMemberPrice()), and a null check first, because a missing key leaves null.
     */
    @SerializedName("memberPrice")
    private String mMemberPrice;
    @SerializedName("marketPrice")
    private String mMarketPrice;
    /**
     * The order limits and the ratio are strings too. Compare them with getProdNum only after
     * parsing them.
     */
    @SerializedName("minOrderQuantity")
    private String mMinOrderQuantity;
    @SerializedName("maxOrderQuantity")
    private String mMaxOrderQuantity;
    @SerializedName("minOrderRatio")
    private String mMinOrderRatio;
    @SerializedName("stockStatus")
    private String mStockStatus;
    @SerializedName("stockRemark")
    private String mStockRemark;
    /**
     * Null, not an empty list, when the line has no prodGifts key.
     */
    @SerializedName("prodGifts")
    private List<ProdGift> mProdGifts;
    @SerializedName("appShow")
    private String mAppShow;
    @SerializedName("recProd")
    private boolean mRecProd;
    /**
     * The key is checkLocakState exactly as written. The annotation, not the field name, fixes
     * that spelling for both reading and writing.
     */
    @SerializedName("checkLocakState")
    private boolean mCheckLocakState;
    @SerializedName("sysNo")
    private String mSysNo;
    @SerializedName("detailUrl")
    private String mDetailUrl;
    @SerializedName("showType")
    private String mShowType;

    public String getProdId() {
        return mProdId;
    }

    public void setProdId(String prodId) {
        this.mProdId = prodId;
    }

    public String getProdCode() {
        return mProdCode;
    }

    public void setProdCode(String prodCode) {
        this.mProdCode = prodCode;
    }

    public String getProdName() {
        return mProdName;
    }

    public void setProdName(String prodName) {
        this.mProdName = prodName;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String brandCode) {
        this.mBrandCode = brandCode;
    }

    public String getCarId() {
        return mCarId;
    }

    public void setCarId(String carId) {
        this.mCarId = carId;
    }

    public String getDealId() {
        return mDealId;
    }

    public void setDealId(String dealId) {
        this.mDealId = dealId;
    }

    public String getRealDealerId() {
        return mRealDealerId;
    }

    public void setRealDealerId(String realDealerId) {
        this.mRealDealerId = realDealerId;
    }

    public String getSonProd() {
        return mSonProd;
    }

    public void setSonProd(String sonProd) {
        this.mSonProd = sonProd;
    }

    public String getPromotionActivityProdId() {
        return mPromotionActivityProdId;
    }

    public void setPromotionActivityProdId(String promotionActivityProdId) {
        this.mPromotionActivityProdId = promotionActivityProdId;
    }

    public int getProdNum() {
        return mProdNum;
    }

    /**
     * Stores the count as given. Nothing here checks it against minOrderQuantity or
     * maxOrderQuantity.
     */
    public void setProdNum(int prodNum) {
        this.mProdNum = prodNum;
    }

    public String getMemberPrice() {
        return mMemberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.mMemberPrice = memberPrice;
    }

    public String getMarketPrice() {
        return mMarketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.mMarketPrice = marketPrice;
    }

    public String getMinOrderQuantity() {
        return mMinOrderQuantity;
    }

    public void setMinOrderQuantity(String minOrderQuantity) {
        this.mMinOrderQuantity = minOrderQuantity;
    }

    public String getMaxOrderQuantity() {
        return mMaxOrderQuantity;
    }

    public void setMaxOrderQuantity(String maxOrderQuantity) {
        this.mMaxOrderQuantity = maxOrderQuantity;
    }

    public String getMinOrderRatio() {
        return mMinOrderRatio;
    }

    public void setMinOrderRatio(String minOrderRatio) {
        this.mMinOrderRatio = minOrderRatio;
    }

    public String getStockStatus() {
        return mStockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.mStockStatus = stockStatus;
    }

    public String getStockRemark() {
        return mStockRemark;
    }

    public void setStockRemark(String stockRemark) {
        this.mStockRemark = stockRemark;
    }

    /**
     * May return null; see the field.
     */
    public List<ProdGift> getProdGifts() {
        return mProdGifts;
    }

    public void setProdGifts(List<ProdGift> prodGifts) {
        this.mProdGifts = prodGifts;
    }

    public String getAppShow() {
        return mAppShow;
    }

    public void setAppShow(String appShow) {
        this.mAppShow = appShow;
    }

    public boolean isRecProd() {
        return mRecProd;
    }

    public void setRecProd(boolean recProd) {
        this.mRecProd = recProd;
    }

    public boolean isCheckLocakState() {
        return mCheckLocakState;
    }

    /**
     * Changes only this object; nothing in this class passes the change on.
     */
    public void setCheckLocakState(boolean checkLocakState) {
        this.mCheckLocakState = checkLocakState;
    }

    public String getSysNo() {
        return mSysNo;
    }

    public void setSysNo(String sysNo) {
        this.mSysNo = sysNo;
    }

    public String getDetailUrl() {
        return mDetailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.mDetailUrl = detailUrl;
    }

    public String getShowType() {
        return mShowType;
    }

    public void setShowType(String showType) {
        this.mShowType = showType;
    }
}
