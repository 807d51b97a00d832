/*
 * One product entry mapped by Gson from its SerializedName keys, for example by M701Response for
 * each element of its products array. Absent keys leave strings and lists null, ints 0 and
 * booleans false. Prices, limits and flags mostly stay strings as received, so callers parse them
 * before comparing. The class is Serializable, and the transient check flag is skipped by both
 * Gson and Java serialization, so a copy always comes back unchecked.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

import zct.hsgd.component.protocol.datamodle.ProdGift;
import java.util.List;

/**
 * A product of a dealer's warehouse list (701): prices, order limits (minimum, maximum, step), stock status and the count already in the cart.
 */
public class ProductItem implements Serializable {
    @SerializedName("prodId")
    private String mProdId;
    @SerializedName("prodCode")
    private String mProdCode;
    @SerializedName("prodBarCode")
    private String mProdBarCode;
    @SerializedName("prodName")
    private String mProdName;
    @SerializedName("prodSmallImgUrl")
    private String mProdSmallImgUrl;
    @SerializedName("brandCode")
    private String mBrandCode;
    @SerializedName("catId")
    private String mCatId;
    /**
     * dealerId and relDealerId are separate keys, each stored as sent; this class never derives
     * one from the other.
     */
    @SerializedName("dealerId")
    private String mDealerId;
    @SerializedName("relDealerId")
    private String mRelDealerId;
    @SerializedName("sonProd")
    private String mSonProd;
    @SerializedName("promotionActivityProdId")
    private String mPromotionActivityProdId;
    @SerializedName("memberPrice")
    private String mMemberPrice;
    @SerializedName("marketPrice")
    private String mMarketPrice;
    /**
     * The three order limits are stored unparsed. An absent one is null, not 0, so a caller that
     * parses them must handle null before doing arithmetic.
     */
    @SerializedName("minOrderQuantity")
    private String mMinOrderQuantity;
    @SerializedName("maxOrderQuantity")
    private String mMaxOrderQuantity;
    @SerializedName("minOrderRatio")
    private String mMinOrderRatio;
    @SerializedName("stockStatus")
    private String mStockStatus;
    /**
     * prodCartNum and prodNum are ints, so an absent key reads as 0 and cannot be told apart from
     * a real zero.
     */
    @SerializedName("prodCartNum")
    private int mProdCartNum;
    @SerializedName("prodNum")
    private int mProdNum;
    @SerializedName("secKill")
    private String mSecKill;
    @SerializedName("seckillPercent")
    private String mSeckillPercent;
    @SerializedName("isCombinationSku")
    private String mIsCombinationSku;
    /**
     * Stays null when the key is absent. The getter returns the stored list itself, so edits
     * through it change this item.
     */
    @SerializedName("prodGifts")
    private List<ProdGift> mProdGifts;
    /**
     * A boolean bound to its own key, read apart from the teu string below; nothing here keeps the
     * two in step.
     */
    @SerializedName("isHph")
    private boolean mIsHph;
    @SerializedName("appShow")
    private String mAppShow;
    @SerializedName("sysNo")
    private String mSysNo;
    /**
     * getDetailurl also returns this value.
     */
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

    public String getProdBarCode() {
        return mProdBarCode;
    }

    public void setProdBarCode(String prodBarCode) {
        this.mProdBarCode = prodBarCode;
    }

    public String getProdName() {
        return mProdName;
    }

    public void setProdName(String prodName) {
        this.mProdName = prodName;
    }

    public String getProdSmallImgUrl() {
        return mProdSmallImgUrl;
    }

    public void setProdSmallImgUrl(String prodSmallImgUrl) {
        this.mProdSmallImgUrl = prodSmallImgUrl;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String brandCode) {
        this.mBrandCode = brandCode;
    }

    public String getCatId() {
        return mCatId;
    }

    public void setCatId(String catId) {
        this.mCatId = catId;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public String getRelDealerId() {
        return mRelDealerId;
    }

    public void setRelDealerId(String relDealerId) {
        this.mRelDealerId = relDealerId;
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

    public int getProdCartNum() {
        return mProdCartNum;
    }

    public void setProdCartNum(int prodCartNum) {
        this.mProdCartNum = prodCartNum;
    }

    public int getProdNum() {
        return mProdNum;
    }

    public void setProdNum(int prodNum) {
        this.mProdNum = prodNum;
    }

    public String getSecKill() {
        return mSecKill;
    }

    public void setSecKill(String secKill) {
        this.mSecKill = secKill;
    }

    public String getSeckillPercent() {
        return mSeckillPercent;
    }

    public void setSeckillPercent(String seckillPercent) {
        this.mSeckillPercent = seckillPercent;
    }

    public String getIsCombinationSku() {
        return mIsCombinationSku;
    }

    public void setIsCombinationSku(String isCombinationSku) {
        this.mIsCombinationSku = isCombinationSku;
    }

    public List<ProdGift> getProdGifts() {
        return mProdGifts;
    }

    public void setProdGifts(List<ProdGift> prodGifts) {
        this.mProdGifts = prodGifts;
    }

    public boolean getIsHph() {
        return mIsHph;
    }

    public void setIsHph(boolean isHph) {
        this.mIsHph = isHph;
    }

    public String getAppShow() {
        return mAppShow;
    }

    public void setAppShow(String appShow) {
        this.mAppShow = appShow;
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
    // The shelf-management lists (701 by shelf state): brand name, channel prices, review state,
    // whether it is an HPH product ("teu" "1"), the dealer's price percent and the check box.
    @SerializedName("brandName")
    private String mBrandName;
    /**
     * Each entry is a ProdPriceResponse carrying a price type, a price and a stock status; the
     * field is null when the answer has no priceList.
     */
    @SerializedName("priceList")
    private List<ProdPriceResponse> mPriceList;
    /**
     * An int, so a missing reviewStatus reads as 0.
     */
    @SerializedName("reviewStatus")
    private int mReviewStatus;
    @SerializedName("teu")
    private String mTeu;
    /**
     * A boxed Float, so an absent value stays null instead of 0. setPricePercent can replace it,
     * with null as well.
     */
    @SerializedName("pricePercent")
    private Float mPricePercent;
    /**
     * UI state with no JSON key; only setProdIsCheck changes it.
     */
    private transient boolean mProdIsCheck;

    public String getBrandName() {
        return mBrandName;
    }

    public List<ProdPriceResponse> getPriceList() {
        return mPriceList;
    }

    public int getReviewStatus() {
        return mReviewStatus;
    }

    public String getTeu() {
        return mTeu;
    }

    public Float getPricePercent() {
        return mPricePercent;
    }

    public void setPricePercent(Float pricePercent) {
        mPricePercent = pricePercent;
    }

    public boolean isProdIsCheck() {
        return mProdIsCheck;
    }

    public void setProdIsCheck(boolean prodIsCheck) {
        mProdIsCheck = prodIsCheck;
    }

    /**
     * The product detail page (the same as getDetailUrl).
     */
    public String getDetailurl() {
        // Delegates, so both names always return the same value.
        return getDetailUrl();
    }
}
