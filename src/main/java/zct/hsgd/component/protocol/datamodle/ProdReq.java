/*
 * A request-side product line that is filled through setters. Unlike ProdInfo, its fields carry no
 * @SerializedName, so a reflective mapper such as Gson would write them under the field names
 * themselves, for example prodNum and isChoose. Renaming a field therefore changes the key that is
 * sent.
 */
package zct.hsgd.component.protocol.datamodle;

/**
 * A product line of a cart change (704): the product, its brand, the dealer that owns it (ownerId),
 * the count and whether it is chosen.
 */
public class ProdReq {
    private String prodId;
    private String brandId;
    private String carId;
    private String ownerId;
    private String prodType;
    private String prodCode;
    /**
     * The count and the choice are strings here, while ProdInfo holds the count as an int. Convert
     * the value when copying it from a cart line.
     */
    private String prodNum;
    private String isChoose;

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getProdNum() {
        return prodNum;
    }

    public void setProdNum(String prodNum) {
        this.prodNum = prodNum;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }
}
