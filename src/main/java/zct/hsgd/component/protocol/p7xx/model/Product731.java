package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.List;

/**
 * A product line of a dealer order (731): image, name, count, units with prices, promotion.
 */
public class Product731 implements Serializable {
    public String imageUrl;
    public String name;
    public int count;
    public List<ProductUnity> unities;
    public String promotion;
    public String sonProd;
    public String promotionActivityProdId;

    public String getPromotionActivityProdId() {
        return promotionActivityProdId;
    }
}
