/*
 * Describes one product attached to a video, with prices and codes as strings, quantities as ints,
 * and setters for the dealer, the bind status and the already flag. Like VideoDetailPojo it is
 * parcelled as a single Gson JSON string, so writeToParcel and CREATOR keep working as fields are
 * added, and values changed through the setters are carried across.
 */
package zct.hsgd.component.protocol.huitv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A product shown with a video: the video's own product, a seckill offer or a recommended one
 * (productType), with its prices, stock and the store's bind status with the product's dealer.
 */
public class VideoProductPojo implements Parcelable {
    /**
     * Handed to the product card as its JSON.
     */
    public static final Creator<VideoProductPojo> CREATOR = new Creator<VideoProductPojo>() {
        @Override
        public VideoProductPojo createFromParcel(Parcel in) {
            // Parses the string writeToParcel wrote into a new object; a null string gives a null
            // result from Gson.
            return new Gson().fromJson(in.readString(), VideoProductPojo.class);
        }

        @Override
        public VideoProductPojo[] newArray(int size) {
            return new VideoProductPojo[size];
        }
    };

    private String prodId;
    private String brandId;
    private String brandCode;
    private String prodCode;
    private String dealerId;
    private String dealerName;
    private String marketPrice;
    private String memberPrice;
    private String prodName;
    private String prodPromotion;
    private String prodSmallImgUrl;
    private String relDealerId;
    private String sonProd;
    private String appShow;
    private String sysNo;
    private String detailurl;
    private String showType;
    private String storeDealerBindStatus;
    /**
     * If the JSON omits one of these ints, Gson leaves the field at its default of 0. A missing
     * minBuyNum or stock therefore reads as zero rather than as absent.
     */
    private int minBuyNum;
    private int productType;
    private int storeQuantity;
    private int totalQuantity;
    private int surplusQuantity;
    /**
     * Changed only through setIsAlready, whose name differs from the isAlready getter; Gson still
     * reads and writes it under the field name already.
     */
    private boolean already;

    public String getProdId() {
        return prodId;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getProdCode() {
        return prodCode;
    }

    public String getDealerId() {
        return dealerId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProdPromotion() {
        return prodPromotion;
    }

    public String getProdSmallImgUrl() {
        return prodSmallImgUrl;
    }

    public String getRelDealerId() {
        return relDealerId;
    }

    public String getSonProd() {
        return sonProd;
    }

    public String getAppShow() {
        return appShow;
    }

    public String getSysNo() {
        return sysNo;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public String getShowType() {
        return showType;
    }

    public String getStoreDealerBindStatus() {
        return storeDealerBindStatus;
    }

    public int getMinBuyNum() {
        return minBuyNum;
    }

    public int getProductType() {
        return productType;
    }

    public int getStoreQuantity() {
        return storeQuantity;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public int getSurplusQuantity() {
        return surplusQuantity;
    }

    public boolean isAlready() {
        return already;
    }

    /**
     * Overwrites the dealer the server sent. Because writeToParcel serialises the current fields,
     * the receiving side sees the new value.
     */
    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    /**
     * Like setDealerId, the updated status travels with the object through a parcel.
     */
    public void setStoreDealerBindStatus(String storeDealerBindStatus) {
        this.storeDealerBindStatus = storeDealerBindStatus;
    }

    public void setIsAlready(boolean already) {
        this.already = already;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, every instance field, becomes one JSON string; flags are not used.
        dest.writeString(new Gson().toJson(this));
    }
}
