/*
 * Adds a search-result callback and a stop-refresh-and-load-more callback to the shelf edit
 * callbacks.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import zct.hsgd.component.protocol.winretailrb.modle.ProdData;

public interface IShelfSearchImpl extends IShelfEditImpl {
    void searchShelfProdSuccess(ProdData sData);

    void stopRefreshAndLoadMore();
}
