/*
 * Callbacks carrying a checked group position and warehouse product items to add.
 */
package zct.hsgd.shelfmanagement.impl;

import java.util.List;

import zct.hsgd.component.protocol.selfsale.model.WarehouseProductItem;

public interface IWarehouseListImpl {
    public void groupChecked(int position);

    public void addGoods(List<WarehouseProductItem> items);
}
