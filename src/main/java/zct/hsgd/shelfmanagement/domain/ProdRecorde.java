/*
 * Holds brand and category identifiers as plain strings, along with the intent-extra keys the
 * shelf screens use to pass a dealer id and a price percent. The list fragment only uses the
 * DEALERID and PROD_PRICE_PERCENT keys.
 */
package zct.hsgd.shelfmanagement.domain;

public class ProdRecorde {

    /**
     * DEALERID and PROD_PRICE_PERCENT are the extra keys under which the edit screen receives the
     * dealer id and price percent.
     */
    public static final String DEALERID = "dealerId";
    public static final String PROD_PRICE_PERCENT = "pricePercent";
    public static final String PROD_MARKET_PRICE = "market_price";
    private String mBrandId;
    private String mBrandCode;
    private String mBrand;
    private String mCatId;
    private String mCatCode;

    public String getBrand() {
        return mBrand;
    }

    public void setBrand(String brand) {
        this.mBrand = brand;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String brandCode) {
        this.mBrandCode = brandCode;
    }

    public String getBrandId() {
        return mBrandId;
    }

    public void setBrandId(String brandId) {
        this.mBrandId = brandId;
    }

    public String getCatId() {
        return mCatId;
    }

    public void setCatId(String catId) {
        this.mCatId = catId;
    }

    public String getCatCode() {
        return mCatCode;
    }

    public void setCatCode(String catCode) {
        this.mCatCode = catCode;
    }
}
