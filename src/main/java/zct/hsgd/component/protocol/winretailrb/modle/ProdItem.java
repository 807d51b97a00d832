/*
 * Carries one product and its SKU list. Only the SKU list and the check flag have setters, so they
 * are the parts that change after the object is built.
 */
package zct.hsgd.component.protocol.winretailrb.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A catalogue product with its SKUs, and whether the user has checked it.
 */
public class ProdItem implements Serializable {
    private String prodCode;
    private String prodName;
    private String productImage;
    private List<ProductSku> productSkus;
    /**
     * Defaults to false until setCheckStatue is called.
     */
    private boolean checkStatue;

    public String getProdCode() {
        return prodCode;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProductImage() {
        return productImage;
    }

    public List<ProductSku> getProductSkus() {
        return productSkus;
    }

    /**
     * Replaces the list reference; the previous list is neither cleared nor copied.
     */
    public void setProductSkus(List<ProductSku> productSkus) {
        this.productSkus = productSkus;
    }

    public boolean isCheckStatue() {
        return checkStatue;
    }

    public void setCheckStatue(boolean checkStatue) {
        this.checkStatue = checkStatue;
    }
}
