package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * One channel price of a shelf product: the price type (channel name), the price and the stock
 * status.
 */
public class ProdPriceResponse implements Serializable {
    private String pricetype;
    private String prodprice;
    private String stockstatus;

    public String getPricetype() {
        return pricetype;
    }

    public String getProdprice() {
        return prodprice;
    }

    public String getStockstatus() {
        return stockstatus;
    }
}
