package zct.hsgd.wincrm.frame.impl;

import java.util.List;

import zct.hsgd.component.protocol.datamodle.ProdClass;

/**
 * The cart screen as its presenter sees it.
 */
public interface IShoppingCartImpl {
    void initAdapter(List<ProdClass> prodClasses);

    void getProdListSuccess(List<ProdClass> prodsList);

    void getProdListError(String errMsg);

    void getProdListIsEmpty(boolean isEmpty);

    void setTitleRightEnable(boolean isVisible);

    void setBottomViewText(int prodCount, int itemCount, Double sumPrice);

    void refreshList(List<ProdClass> prodClasses);

    /**
     * The pre-order made from the checked lines (106), as JSON.
     */
    void goIntent(String jsonOrder);

    void refreshCheckBox(boolean state);

    void showEmpty();

    void updateDataSource(List<ProdClass> prodClasses);

    void createDialog();

    void startLocationService();
}
