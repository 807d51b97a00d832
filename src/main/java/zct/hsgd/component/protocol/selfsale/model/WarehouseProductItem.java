/*
 * Holds one product for the warehouse lists as a plain serializable bean. It carries the id, name,
 * small image link, brand code and name, market price, detail link and a check mark, each with its
 * own getter and setter.
 */
package zct.hsgd.component.protocol.selfsale.model;

import java.io.Serializable;
import java.util.List;

/**
 * A catalogue product that may be stocked into the dealer warehouse, or a shelf product moved back there.
 */
public class WarehouseProductItem implements Serializable {
    private String prodId;
    private String prodName;
    /**
     * The getter is getProdSmallImgUrl, whose word order differs from prodImgSmallUrl in
     * SelfSaleProductItem.
     */
    private String prodSmallImgUrl;
    private String brandCode;
    private String brandName;
    /**
     * Stored as text, so callers parse it before doing any arithmetic.
     */
    private String marketPrice;
    private String detailUrl;
    /**
     * False on a new instance; only setProdIsCheck changes it.
     */
    private boolean prodIsCheck;

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdSmallImgUrl() {
        return prodSmallImgUrl;
    }

    public void setProdSmallImgUrl(String prodSmallImgUrl) {
        this.prodSmallImgUrl = prodSmallImgUrl;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public boolean isProdIsCheck() {
        return prodIsCheck;
    }

    public void setProdIsCheck(boolean prodIsCheck) {
        this.prodIsCheck = prodIsCheck;
    }
}
