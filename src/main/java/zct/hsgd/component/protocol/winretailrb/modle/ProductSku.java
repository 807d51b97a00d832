/*
 * Stores one SKU's data and fulfils ISkuItem through its overridden accessors. The price is held
 * twice: sellMoney as text, written from a BigDecimal by setSellBigMoney, and priceTip as a
 * BigDecimal. clone gives a shallow copy, so a copy can be edited apart from the original only in
 * its own fields, not in the shared list.
 */
package zct.hsgd.component.protocol.winretailrb.modle;

import java.math.BigDecimal;
import java.util.List;

import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol.MyCommondityPojo.Products;
import zct.hsgd.component.protocol.winretailrb.shelf.ISkuItem;

/**
 * One SKU of a catalogue product, as picked for the shelf and then priced.
 */
public class ProductSku implements ISkuItem, Cloneable {
    private String skuCode;
    private String skuName;
    private String prodName;
    private String skuImage;
    private String skuAttributeOption;
    private String expirationDate;
    private String prodDetail;
    private int inventory;
    /**
     * Kept as a string; setSellBigMoney is its only writer in this class.
     */
    private String sellMoney;
    private BigDecimal priceTip;
    private List<Products> storeProductList;
    private boolean checkStatue;

    /**
     * Object.clone copies each field by reference. Strings and BigDecimals are immutable, so
     * sharing them cannot leak changes, but storeProductList is the same list in both copies.
     * Adding to it through the clone changes the original, while calling setStoreProductItemList
     * on the clone does not.
     */
    @Override
    public ProductSku clone() {
        try {
            return (ProductSku) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable; wrapping it keeps clone free
            // of a checked exception.
            throw new IllegalStateException(e);
        }
    }

    public boolean isCheckStatue() {
        return checkStatue;
    }

    public void setCheckStatue(boolean checkStatue) {
        this.checkStatue = checkStatue;
    }

    @Override
    public String getSkuCode() {
        return skuCode;
    }

    public String getSkuName() {
        return skuName;
    }

    @Override
    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    @Override
    public String getSkuImage() {
        return skuImage;
    }

    @Override
    public String getSkuAttributeOption() {
        return skuAttributeOption;
    }

    @Override
    public String getExpirationDate() {
        return expirationDate;
    }

    @Override
    public String getProdDetail() {
        return prodDetail;
    }

    @Override
    public void setProdDetail(String prodDetail) {
        this.prodDetail = prodDetail;
    }

    @Override
    public int getInventory() {
        return inventory;
    }

    @Override
    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    @Override
    public String getSellMoney() {
        return sellMoney;
    }

    @Override
    public void setSellBigMoney(BigDecimal money) {
        // toPlainString avoids exponent notation: new BigDecimal("1E+2") is stored as "100", not
        // "1E+2". A null amount clears the price to null.
        sellMoney = money == null ? null : money.toPlainString();
    }

    @Override
    public BigDecimal getPriceTip() {
        return priceTip;
    }

    @Override
    public void setPriceTip(BigDecimal priceTip) {
        this.priceTip = priceTip;
    }

    @Override
    public List<Products> getStoreProductItemList() {
        return storeProductList;
    }

    @Override
    public void setStoreProductItemList(List<Products> list) {
        // Stores the reference given, so later changes to that list show through the getter.
        storeProductList = list;
    }
}
