package zct.hsgd.wincrm.frame.impl;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;

/**
 * A warehouse tab (by brand or by category) as its presenter sees it. Each answer carries the key
 * of the request it answers, so a tab can drop answers to requests it no longer shows.
 */
public interface IWareFragmentImpl {
    void openRefresh();

    void closeRefresh();

    void openLoadMore();

    void closeLoadMore();

    void stopRefreshAndLoadMore();

    void getBrandListSuccess(String target, M755Response response);

    void getCategorySuceess(String target, M753Response response);

    void getProdSuccess(String target, List<ProductItem> itemList);
}
