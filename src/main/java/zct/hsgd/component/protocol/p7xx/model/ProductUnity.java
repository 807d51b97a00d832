package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * A unit of a product of a dealer order (731): its name, the price paid per unit, the range the
 * dealer may set that price in, and the first-order price.
 */
public class ProductUnity implements Serializable {
    public String unitName;
    public String unitDiscountPrice;
    public String minPrice;
    public String maxPrice;
    public double prodFirstPrice;

    public double getProdFirstPrice() {
        return prodFirstPrice;
    }
}
