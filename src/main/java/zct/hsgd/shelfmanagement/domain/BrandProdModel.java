/*
 * Pairs one brand from the brand-list response with that brand's product list, forming one group
 * of the shelf list.
 */
package zct.hsgd.shelfmanagement.domain;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;

public class BrandProdModel {
    private M758Response.Brand mBrand;
    /**
     * Stays null until the brand's products are fetched, and is set back to null when a fetch
     * returns no products.
     */
    private List<ProductItem> mProductItems;

    public M758Response.Brand getBrand() {
        return mBrand;
    }

    public void setBrand(M758Response.Brand brand) {
        this.mBrand = brand;
    }

    public List<ProductItem> getProductItems() {
        return mProductItems;
    }

    public void setProductItems(List<ProductItem> productItems) {
        this.mProductItems = productItems;
    }
}
