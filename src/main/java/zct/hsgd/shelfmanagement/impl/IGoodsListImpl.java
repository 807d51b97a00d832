/*
 * Callbacks that take a checked group position, or product items to edit, add or delete.
 */
package zct.hsgd.shelfmanagement.impl;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.ProductItem;

public interface IGoodsListImpl {
    public void groupChecked(int position);

    public void editGoods(ProductItem item);

    public void addGoods(List<ProductItem> items);

    public void deleteGoods(ProductItem item);
}
