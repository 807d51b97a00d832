package zct.hsgd.wincrm.frame.impl;

import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.component.protocol.p7xx.model.M755Response;

/**
 * What a warehouse tab tells the warehouse screen: the brand shown changed (its promotion tip), or
 * a product went into the cart.
 */
public interface IWareListener {
    void brandSwitch(M755Response.BrandList brandBean);

    void addProdToCartSuccess(M704Response response);
}
