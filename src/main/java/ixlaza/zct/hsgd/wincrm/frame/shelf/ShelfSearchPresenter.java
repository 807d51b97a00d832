/*
 * Adds search and search history to the shelf edit presenter. History entries are saved, listed
 * and cleared through DbUtils using RbHistory records. searchShelfProd requests matching products
 * with page size 20 and product type 1 and passes the results to the IShelfSearchImpl view. The
 * remaining methods compute selection figures over a list the caller passes in and keep no cache
 * of their own.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.modle.ProdData;
import zct.hsgd.component.protocol.winretailrb.modle.ProdItem;
import zct.hsgd.component.protocol.winretailrb.modle.ProductSku;
import zct.hsgd.component.protocol.winretailrb.shelf.SearchProductByKey;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;

public class ShelfSearchPresenter extends ShelfEditPresenter {
    private DbUtils<RbHistory> mDbUtils;
    private static final int PAGE_SIZE_DEFAULT = 20;

    public ShelfSearchPresenter(IShelfSearchImpl impl) {
        super(impl);
        mDbUtils = new DbUtils<RbHistory>();
    }

    /**
     * Returns -1 without touching the database when the text is empty or null; otherwise returns
     * the value from DbUtils.save. Every entry carries the tag rb_shelf_history.
     */
    public long saveHistoryToDb(String text) {
        long row = -1L;
        if (!TextUtils.isEmpty(text)) {
            RbHistory history = new RbHistory();
            history.key = text;
            history.tag = "rb_shelf_history";
            row = mDbUtils.save(history);
        }

        return row;
    }

    /**
     * Queries with a blank RbHistory record and a null second argument, and returns whatever list
     * DbUtils gives back.
     */
    public List<RbHistory> queryHistory() {

        RbHistory record = new RbHistory();
        List<RbHistory> list = mDbUtils.query(record, null);

        return list;
    }

    public long delHistoryFromDb() {
        RbHistory history = new RbHistory();

        long row = mDbUtils.deleteAll(history, null);

        return row;
    }

    /**
     * Every SKU of every item gets its product name set to its SKU name, checked or not, before
     * only the checked SKUs are collected. Items without a SKU list add nothing.
     */
    public List<ProductSku> getSkuListFromDataList(List<ProdItem> checkedProdList) {
        List<ProductSku> checkedProdSkuList = new ArrayList<>();


        for (ProdItem prdItem : checkedProdList) {

            if (prdItem.getProductSkus() != null) {

                for (ProductSku productSku : prdItem.getProductSkus()) {
                    productSku.setProdName(productSku.getSkuName());
                    if (productSku != null && productSku.isCheckStatue())
                        checkedProdSkuList.add(productSku);

                }
            }

        }

        return checkedProdSkuList;
    }

    /**
     * Counts checked SKUs; an item with no SKUs counts as one when the item itself is checked. For
     * example, an item with 3 SKUs of which 2 are checked, plus a checked item without SKUs, gives
     * 3.
     */
    public int getCheckedProdSize(List<ProdItem> list) {

        int size = 0;
        if (!UtilsCollections.isEmpty(list)) {

            for (ProdItem prdItem : list) {
                List<ProductSku> productSkuList = prdItem.getProductSkus();
                if (productSkuList != null && productSkuList.size() > 0) {
                    for (int i = 0; i < productSkuList.size(); i++) {
                        if (prdItem.getProductSkus().get(i).isCheckStatue()) {
                            size++;
                        }
                    }
                } else {
                    if (prdItem.isCheckStatue()) {
                        size++;
                    }
                }
            }
        }
        return size;
    }

    /**
     * True only if every SKU of every item is checked. Items with a null SKU list are skipped, so
     * a list made only of such items gives true; an empty or null list gives false.
     */
    public boolean getSearchProdCheckAllState(List<ProdItem> list) {
        if (!UtilsCollections.isEmpty(list)) {
            for (ProdItem p : list) {
                if (p.getProductSkus() != null) {
                    for (ProductSku p1:p.getProductSkus()
                    ) {
                        if (!p1.isCheckStatue()){
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Page 1 marks the request as the first one; for other pages, first keeps whatever value the
     * caller set. Page size and product type are always overwritten.
     */
    public void searchShelfProd(SearchProductByKey.RequestPara para) {
        if (para.pageNo == 1) {
            para.first = true;
        }
        para.pageSize = PAGE_SIZE_DEFAULT;
        para.prodType = 1;
        mImpl.showProgressDialog();
        mManager.searchProductByKey(para, getWRP(new IRBProtocolCallback<ProdData>() {
            @Override
            public void onSuccessful(RBResponseData<ProdData> data) {
                mImpl.hideProgressDialog();
                ((IShelfSearchImpl) mImpl).stopRefreshAndLoadMore();
                // Results reach the view only when the response carries data; the progress dialog
                // and refresh state end in both outcomes.
                if (data != null && data.getData() != null) {
                    ((IShelfSearchImpl) mImpl).searchShelfProdSuccess(data.getData());
                }
            }

            @Override
            public void onFailure(RBResponseData error) {
                mImpl.hideProgressDialog();
                ((IShelfSearchImpl) mImpl).stopRefreshAndLoadMore();
                WinToast.show(WinBase.getApplicationContext(), error.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }


        }));
    }

}
