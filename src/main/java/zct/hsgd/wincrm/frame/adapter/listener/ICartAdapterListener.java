package zct.hsgd.wincrm.frame.adapter.listener;

import zct.hsgd.component.protocol.datamodle.ProdInfo;

/**
 * What a cart row tells the cart screen.
 */
public interface ICartAdapterListener {
    void updatePrice();

    void updateShoppingCart();

    void checkChange(ProdInfo info, boolean state);

    void showDetail(ProdInfo info);

    void onLongClickToDelProd(ProdInfo info);
}
