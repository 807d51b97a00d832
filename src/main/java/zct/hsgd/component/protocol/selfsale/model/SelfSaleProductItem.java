/*
 * Holds one goods row of a barcode as a plain serializable bean, with one field per attribute and
 * a matching getter and setter. It has no logic of its own. Price, shelf life, the sale marker and
 * the measures are kept as text, while the review state is an int and the check mark a boolean.
 */
package zct.hsgd.component.protocol.selfsale.model;

import java.io.Serializable;
import java.util.List;

/**
 * One self-sale goods row of a barcode: name, specs, price, shelf life, photo, review state and whether it is on sale.
 */
public class SelfSaleProductItem implements Serializable {
    /**
     * A numeric id kept apart from the text prodId below; neither is derived from the other.
     */
    private int id;
    private String prodId;
    private String dealerId;
    private String prodName;
    /**
     * The single-product text, its meter value and the meter unit are three independent strings.
     * None is parsed or combined here, so any joining, such as value plus unit, is left to whoever
     * reads the bean.
     */
    private String singleProduct;
    private String singleProductMeter;
    private String singleProductMeterUnit;
    private String saleSpecification;
    private String saleSpecificationSystem;
    /**
     * Kept as a string, so no rounding or number format is applied here. A caller that needs
     * arithmetic must parse it and handle null or non-numeric text.
     */
    private String prodPrice;
    private String dayOfLife;
    private String prodImgSmallUrl;
    /**
     * The field is spelled reviewStauts and the getter and setter carry the same spelling, so
     * renaming the field also renames both accessors.
     */
    private int reviewStauts;
    private String reviewInstructions;
    /**
     * Text rather than a boolean, so any value, including null, is stored as given.
     */
    private String isSale;
    /**
     * False on a new instance until setProdIsCheck is called.
     */
    private boolean prodIsCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getSingleProduct() {
        return singleProduct;
    }

    public void setSingleProduct(String singleProduct) {
        this.singleProduct = singleProduct;
    }

    public String getSingleProductMeter() {
        return singleProductMeter;
    }

    public void setSingleProductMeter(String singleProductMeter) {
        this.singleProductMeter = singleProductMeter;
    }

    public String getSingleProductMeterUnit() {
        return singleProductMeterUnit;
    }

    public void setSingleProductMeterUnit(String singleProductMeterUnit) {
        this.singleProductMeterUnit = singleProductMeterUnit;
    }

    public String getSaleSpecification() {
        return saleSpecification;
    }

    public void setSaleSpecification(String saleSpecification) {
        this.saleSpecification = saleSpecification;
    }

    public String getSaleSpecificationSystem() {
        return saleSpecificationSystem;
    }

    public void setSaleSpecificationSystem(String saleSpecificationSystem) {
        this.saleSpecificationSystem = saleSpecificationSystem;
    }

    public String getProdPrice() {
        return prodPrice;
    }

    public void setProdPrice(String prodPrice) {
        this.prodPrice = prodPrice;
    }

    public String getDayOfLife() {
        return dayOfLife;
    }

    public void setDayOfLife(String dayOfLife) {
        this.dayOfLife = dayOfLife;
    }

    public String getProdImgSmallUrl() {
        return prodImgSmallUrl;
    }

    public void setProdImgSmallUrl(String prodImgSmallUrl) {
        this.prodImgSmallUrl = prodImgSmallUrl;
    }

    public int getReviewStauts() {
        return reviewStauts;
    }

    public void setReviewStauts(int reviewStauts) {
        this.reviewStauts = reviewStauts;
    }

    public String getReviewInstructions() {
        return reviewInstructions;
    }

    public void setReviewInstructions(String reviewInstructions) {
        this.reviewInstructions = reviewInstructions;
    }

    public String getIsSale() {
        return isSale;
    }

    public void setIsSale(String isSale) {
        this.isSale = isSale;
    }

    public boolean isProdIsCheck() {
        return prodIsCheck;
    }

    public void setProdIsCheck(boolean prodIsCheck) {
        this.prodIsCheck = prodIsCheck;
    }
}
