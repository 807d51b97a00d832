package zct.hsgd.component.protocol.selfsale.model;

import java.util.List;

/**
 * A page of warehouse products and the number of all of them.
 */
public class SelfProdInfo {
    private List<WarehouseProductItem> prodList;
    private int totalRows;

    public List<WarehouseProductItem> getProdList() {
        return prodList;
    }

    public int getTotalRows() {
        return totalRows;
    }
}
