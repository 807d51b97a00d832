/*
 * Backs the product warehouse screen: it loads category and brand lists, loads or searches paged
 * product lists, and adds chosen products to the warehouse, reporting each result to an
 * IWareHouseImpl view. Each request method shows the progress dialog, fills a request with the
 * logged-in user's id, the dealer id taken from the user's "orgId" field or both, and sends it
 * through ShelfDataManager. The inner callbacks hide the dialog, show any non-empty sub message on
 * failure and call the view's matching success or error method. Product listing and searching
 * share one callback and PAGE_SIZE. mImpl is set once and never cleared, so the callbacks call the
 * view without null checks.
 */
package zct.hsgd.shelfmanagement.presenter;

import android.text.TextUtils;

import java.util.List;

import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.selfsale.GetBrandList;
import zct.hsgd.component.protocol.selfsale.GetClassList;
import zct.hsgd.component.protocol.selfsale.GetProdList;
import zct.hsgd.component.protocol.selfsale.ProductWareHouse;
import zct.hsgd.component.protocol.selfsale.SearchWareProdList;
import zct.hsgd.component.protocol.selfsale.model.SelfBrandList;
import zct.hsgd.component.protocol.selfsale.model.SelfClassList;
import zct.hsgd.component.protocol.selfsale.model.SelfProdInfo;
import zct.hsgd.component.protocol.selfsale.model.WarehouseProductItem;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.impl.IWareHouseImpl;
import zct.hsgd.shelfmanagement.mgr.ShelfDataManager;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

/**
 * 商品仓库管理
 */
public class ShelfWareHousePresent extends WRPBasePresenter {
    /**
     * Page size for both product listing and searching. Callers supply pageNo and keep track of
     * which page they are on.
     */
    public static final int PAGE_SIZE = 20;
    private IWareHouseImpl mImpl;
    //当前登录用户信息
    protected IWinUserInfo mUserInfo;

    public ShelfWareHousePresent(IWareHouseImpl iImpl) {
        super(iImpl);
        mImpl = iImpl;
        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
    }

    public String getUserId() {
        if (mUserInfo != null) {
            return mUserInfo.getId();
        }
        return null;
    }

    /**
     * The dealer id is the user's "orgId" string, or null when no user is logged in.
     */
    public String getDealerId() {
        if (mUserInfo != null) {

            return mUserInfo.getString("orgId");
        }
        return null;
    }

    /**
     * 商品仓库管理获取业态
     */
    public void getWarehouseClassList() {
        mImpl.showProgressDialog();
        GetClassList.RequestPara requestPara = new GetClassList.RequestPara();
        requestPara.customerId = getUserId();
        requestPara.dealerId = getDealerId();
        ShelfDataManager.getClassList(requestPara, new GetClassCallback());
    }

    /**
     * 商品仓库管理获取品牌
     */
    public void getWarehouseBrandList(String parentDictItemId, String dictItemId) {
        mImpl.showProgressDialog();
        GetBrandList.RequestPara requestPara = new GetBrandList.RequestPara();
        requestPara.dictItemId = dictItemId;
        requestPara.parentDictItemId = parentDictItemId;
        requestPara.dealerId = getDealerId();
        ShelfDataManager.getBrandList(requestPara, new GetBrandCallback());
    }

    public void getWarehouseProdList(String parentDictItemId, String dictItemId, List<String> brandCode, int pageNo) {
        mImpl.showProgressDialog();
        GetProdList.RequestPara requestPara = new GetProdList.RequestPara();
        requestPara.parentDictItemId = parentDictItemId;
        requestPara.dictItemId = dictItemId;
        // A null or empty brandCode list leaves the request field at its default, so the product
        // list is not filtered by brand.
        if (!UtilsCollections.isEmpty(brandCode)) {
            requestPara.brandCode = brandCode;
        }
        requestPara.customerId = getUserId();
        requestPara.dealerId = getDealerId();
        requestPara.pageNo = pageNo;
        requestPara.pageSize = PAGE_SIZE;
        ShelfDataManager.getProdList(requestPara, new GetProdCallback());
    }

    public void searchWareProdList(String keyWord, String ProdInfo, int pageNo) {
        mImpl.showProgressDialog();
        SearchWareProdList.RequestPara requestPara = new SearchWareProdList.RequestPara();
        // orgId must be numeric here, because Long.parseLong throws NumberFormatException
        // otherwise. An empty or null dealer id leaves the field at its default.
        if (!TextUtils.isEmpty(getDealerId())) {
            requestPara.dealerId = Long.parseLong(getDealerId());
        }
        requestPara.keyword = keyWord;
        requestPara.prodBarcode = ProdInfo;
        requestPara.pageNo = pageNo;
        requestPara.pageSize = PAGE_SIZE;
        ShelfDataManager.searchWareProdList(requestPara, new GetProdCallback());
    }

    public void prodWarehouse(List<WarehouseProductItem> productList) {
        mImpl.showProgressDialog();
        ProductWareHouse.RequestPara requestPara = new ProductWareHouse.RequestPara();
        requestPara.dealerId = getDealerId();
        requestPara.customerId = getUserId();
        // reType is always sent as 1 from this screen.
        requestPara.reType = 1;
        requestPara.productList = productList;
        ShelfDataManager.productWarehouse(requestPara, new ProductWarehoustCallback());
    }

    private class GetClassCallback implements IProtocolCallback<List<SelfClassList>> {
        @Override
        public void onSuccessful(ResponseData<List<SelfClassList>> data) {
            // A null response is reported as an error, but a response whose payload is null is
            // passed to getClassListSucc as null.
            mImpl.hideProgressDialog();
            if (data != null) {
                mImpl.getClassListSucc(data.getData());
            } else {
                mImpl.getClassListError();
            }
        }

        @Override
        public void onFailure(ResponseData data) {
            mImpl.hideProgressDialog();
            if (data != null && !TextUtils.isEmpty(data.getSubMessage())) {
                WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
            }
            // The view's error method is called on every failure, whether or not a toast was
            // shown.
            mImpl.getClassListError();
        }

        @Override
        public void onDone() {

        }
    }

    private class GetBrandCallback implements IProtocolCallback<List<SelfBrandList>> {
        @Override
        public void onSuccessful(ResponseData<List<SelfBrandList>> data) {
            mImpl.hideProgressDialog();
            // Follows the same rule as the category callback: only a null response counts as an
            // error here.
            if (data != null) {
                mImpl.getBrandListSucc(data.getData());
            } else {
                mImpl.getBrandListError();
            }
        }

        @Override
        public void onFailure(ResponseData data) {
            mImpl.hideProgressDialog();
            if (data != null && !TextUtils.isEmpty(data.getSubMessage())) {
                WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
            }
            mImpl.getBrandListError();
        }

        @Override
        public void onDone() {

        }
    }

    private class GetProdCallback implements IProtocolCallback<SelfProdInfo> {
        @Override
        public void onSuccessful(ResponseData<SelfProdInfo> data) {
            mImpl.hideProgressDialog();
            // A null response hides the dialog but calls neither getProdListSucc nor
            // getProdListError, so the view is left in its current paging state.
            if (data != null) {
                SelfProdInfo prodInfo = data.getData();
                mImpl.getProdListSucc(prodInfo);
            }
        }

        @Override
        public void onFailure(ResponseData data) {
            mImpl.hideProgressDialog();
            if (data != null && !TextUtils.isEmpty(data.getSubMessage())) {
                WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
            }
            mImpl.getProdListError();
        }

        @Override
        public void onDone() {

        }
    }

    private class ProductWarehoustCallback implements IProtocolCallback<String> {
        @Override
        public void onSuccessful(ResponseData<String> data) {
            // A success always shows the fixed warehouse-success toast before notifying the view.
            mImpl.hideProgressDialog();
            WinToast.show(WinBase.getApplicationContext(), R.string.shelf_warehouse_succ);
            mImpl.productWareHouseSucc();
        }

        @Override
        public void onFailure(ResponseData data) {
            // On failure the dialog is hidden and any sub message is shown, but no view method is
            // called, so the selected products stay as they were.
            mImpl.hideProgressDialog();
            if (data != null && !TextUtils.isEmpty(data.getSubMessage())) {
                WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());
            }
        }

        @Override
        public void onDone() {

        }
    }
}
