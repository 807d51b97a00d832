/*
 * Holds one barcode's self-sale record as a plain serializable bean. It carries the barcode, the
 * dealer id and name, the brand and sub-brand id and name pairs, two levels of dictionary items,
 * the permission flag and the list of goods rows. Each field is read and written only through its
 * own getter and setter, with no checks or derived values.
 */
package zct.hsgd.component.protocol.selfsale.model;

import java.io.Serializable;
import java.util.List;

/**
 * The self-sale goods of one barcode: maker, brand, sub-brand, categories and the rows; flag 1 salesman, 2 dealer, 3 the current owner, 4 no permission.
 */
public class SelfSaleFactory implements Serializable {
    /**
     * Starts at 0 on a new instance, which matches none of the four flag values above until
     * setFlag is called.
     */
    private int flag;
    private String prodBarcode;
    private String dealerId;
    private String dealerName;
    private String brandId;
    private String brandName;
    private String subBrandId;
    private String subBrandName;
    /**
     * The parent dictionary item and the item below it are stored as separate id and name pairs.
     * Nothing here ties a name to its id, so setting one half of a pair without the other leaves
     * them out of step.
     */
    private String parentDictItemId;
    private String parentDictItemName;
    private String dictItemId;
    private String dictItemName;
    /**
     * Null until set. The setter keeps the caller's list object and the getter returns that same
     * object, so changes made through either side reach the other.
     */
    private List<SelfSaleProductItem> prodList;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getProdBarcode() {
        return prodBarcode;
    }

    public void setProdBarcode(String prodBarcode) {
        this.prodBarcode = prodBarcode;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSubBrandId() {
        return subBrandId;
    }

    public void setSubBrandId(String subBrandId) {
        this.subBrandId = subBrandId;
    }

    public String getSubBrandName() {
        return subBrandName;
    }

    public void setSubBrandName(String subBrandName) {
        this.subBrandName = subBrandName;
    }

    public String getParentDictItemId() {
        return parentDictItemId;
    }

    public void setParentDictItemId(String parentDictItemId) {
        this.parentDictItemId = parentDictItemId;
    }

    public String getParentDictItemName() {
        return parentDictItemName;
    }

    public void setParentDictItemName(String parentDictItemName) {
        this.parentDictItemName = parentDictItemName;
    }

    public String getDictItemId() {
        return dictItemId;
    }

    public void setDictItemId(String dictItemId) {
        this.dictItemId = dictItemId;
    }

    public String getDictItemName() {
        return dictItemName;
    }

    public void setDictItemName(String dictItemName) {
        this.dictItemName = dictItemName;
    }

    public List<SelfSaleProductItem> getProdList() {
        return prodList;
    }

    public void setProdList(List<SelfSaleProductItem> prodList) {
        this.prodList = prodList;
    }
}
