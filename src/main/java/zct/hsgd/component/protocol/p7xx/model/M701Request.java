/*
 * Holds the arguments of a 701 request as a Gson bean. WinProtocol701 serializes it with Gson and
 * copies every key into the request, so each SerializedName below becomes a request key. Gson
 * omits null fields by default but always writes ints, so an unset string drops out while an unset
 * int is sent as 0. The shelf fields at the end have setters only and are read only through that
 * serialization.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A request for a dealer's products (701): by brand ("0") or by category ("1"), the brand or category, sort, filters and which list (reqType "0" often bought, "1" hot, "2" all).
 */
public class M701Request {
    /**
     * Expects "0" for by brand or "1" for by category; a null value leaves the key out of the
     * request.
     */
    @SerializedName("byBandOrCat")
    private String mByBandOrCat;
    @SerializedName("prodKindLevel")
    private String mProdKindLevel;
    @SerializedName("prodKindId")
    private String mProdKindId;
    @SerializedName("prodLevel")
    private String mProdLevel;
    @SerializedName("brandName")
    private String mBrandName;
    @SerializedName("brandCode")
    private String mBrandCode;
    @SerializedName("sortType")
    private String mSortType;
    @SerializedName("filters")
    private String mFilters;
    @SerializedName("reqType")
    private String mReqType;
    @SerializedName("proxiedStoreCustomerId")
    private String mProxiedStoreCustomerId;
    @SerializedName("dealerId")
    private String mDealerId;
    /**
     * WinProtocol701 puts its own pageNo after copying this object's keys, so that argument wins:
     * for example, mPageNo 3 with pageNo 1 sends 1.
     */
    @SerializedName("pageNo")
    private int mPageNo;

    public String getByBandOrCat() {
        return mByBandOrCat;
    }

    public void setByBandOrCat(String byBandOrCat) {
        this.mByBandOrCat = byBandOrCat;
    }

    public String getProdKindLevel() {
        return mProdKindLevel;
    }

    public void setProdKindLevel(String prodKindLevel) {
        this.mProdKindLevel = prodKindLevel;
    }

    public String getProdKindId() {
        return mProdKindId;
    }

    public void setProdKindId(String prodKindId) {
        this.mProdKindId = prodKindId;
    }

    public String getProdLevel() {
        return mProdLevel;
    }

    public void setProdLevel(String prodLevel) {
        this.mProdLevel = prodLevel;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public void setBrandName(String brandName) {
        this.mBrandName = brandName;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String brandCode) {
        this.mBrandCode = brandCode;
    }

    public String getSortType() {
        return mSortType;
    }

    public void setSortType(String sortType) {
        this.mSortType = sortType;
    }

    public String getFilters() {
        return mFilters;
    }

    public void setFilters(String filters) {
        this.mFilters = filters;
    }

    public String getReqType() {
        return mReqType;
    }

    public void setReqType(String reqType) {
        this.mReqType = reqType;
    }

    public String getProxiedStoreCustomerId() {
        return mProxiedStoreCustomerId;
    }

    public void setProxiedStoreCustomerId(String proxiedStoreCustomerId) {
        this.mProxiedStoreCustomerId = proxiedStoreCustomerId;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }
    // The shelf-management list (701 by shelf state): whose goods, which brands, on the shelf or
    // not, brand / self-sale / joint goods, sort, category and name.
    @SerializedName("userid")
    private String mUserid;
    /**
     * Serialized as a JSON array of strings; a null list leaves the key out.
     */
    @SerializedName("brands")
    private List<String> mBrands;
    @SerializedName("shelfType")
    private String mShelfType;
    @SerializedName("reProductType")
    private String mReProductType;
    /**
     * An int, so it is sent as 0 when never set, unlike the string fields around it.
     */
    @SerializedName("sort")
    private int mSort;
    @SerializedName("cateCode")
    private String mCateCode;
    @SerializedName("proName")
    private String mProName;

    /**
     * These shelf setters have no matching getters; their values leave the object only through
     * Gson serialization.
     */
    public void setUserid(String userid) {
        mUserid = userid;
    }

    public void setBrands(List<String> brands) {
        mBrands = brands;
    }

    public void setShelfType(String shelfType) {
        mShelfType = shelfType;
    }

    public void setReProductType(String reProductType) {
        mReProductType = reProductType;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setCateCode(String cateCode) {
        mCateCode = cateCode;
    }

    public void setProName(String proName) {
        mProName = proName;
    }
}
