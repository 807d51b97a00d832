/*
 * Callbacks a shelf product list view implements: the category list loaded or failed, a category's
 * product count, the adapter's product data and select-all state, the number of products to
 * shelve, and stopping refresh and load-more. It also inherits the progress-dialog methods.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import java.util.List;

import zct.hsgd.component.protocol.winretailrb.modle.ProdItem;
import zct.hsgd.component.protocol.winretailrb.modle.ShelfKindList;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IShelfProdList extends ICommonImpl,IShareWinWeakReferenceHelper {
    void getKindListSuccess(List<ShelfKindList.Category> shelfKindLists);

    void getKindListError();

    void updateCurrentCategoryProdCount(ShelfKindList.Category category, int totalCount);

    void setProdAdapterData(List<ProdItem> prods);

    void setProdAdapterAllCheck(boolean isAllCheck);

    void setCheckAll(boolean aBoolean);

    void setNeetToShelfUpNum(int upNums);

    void stopRefreshAndLoadMore();
}
