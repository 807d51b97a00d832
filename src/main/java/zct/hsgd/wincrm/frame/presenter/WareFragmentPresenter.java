package zct.hsgd.wincrm.frame.presenter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.component.protocol.p3xx.model.KindLevelTwo;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.impl.IWareFragmentImpl;
import zct.hsgd.wincrm.R;

import static zct.hsgd.wincrm.frame.presenter.WareHousePresenter.put;
import static zct.hsgd.wincrm.frame.presenter.WareHousePresenter.send;

/**
 * Loads a warehouse tab's data from the dealer: brands (755), categories (753) and the products of
 * a brand or category (701), page by page. The products already loaded for each request are kept,
 * so a next page is added to them and the tab is handed the whole list. Every answer carries the
 * key of its request.
 */
public class WareFragmentPresenter {
    private static final int PID_PRODUCTS = 701;
    /** The dealer's products; the numbered 701 path serves the store's shelf goods. */
    private static final String PATH_PRODUCTS = "api-customer/api/dealer/701/v1/findWarehouseProducts";
    private static final int PID_CATEGORIES = 753;
    private static final int PID_BRANDS = 755;
    private static final int PAGE_SIZE = 20;
    private static final String REQ_TYPE_OFTEN_BUY = "0";

    private final String mDealerId;
    private final String mDriverCustomerId;
    private final String mPreOrderNo;
    private final String mTaskId;
    private IWareFragmentImpl mView;
    private final Map<String, List<ProductItem>> mProdCache = new HashMap<>();
    private final Map<String, Integer> mPageCache = new HashMap<>();

    public WareFragmentPresenter(String dealerId, String driverCustomerId, String preOrderNo, String taskId,
                                 IWareFragmentImpl view) {
        mDealerId = dealerId;
        mDriverCustomerId = driverCustomerId;
        mPreOrderNo = preOrderNo;
        mTaskId = taskId;
        mView = view;
    }

    public String getDealerId() {
        return mDealerId;
    }

    /**
     * The sort options of the product list: default, sales, price up, price down.
     */
    public List<ICheck> getSortType() {
        List<ICheck> sorts = new ArrayList<>();
        String[] names = WinBase.getApplicationContext().getResources().getStringArray(R.array.ware_sort_types);
        for (int i = 0; i < names.length; i++) {
            sorts.add(new KindLevelTwo(String.valueOf(i), names[i]));
        }
        sorts.get(0).setCheckState(true);
        return sorts;
    }

    public void addClickEvent(String eventId, String name) {
        WinLog.t(eventId, name);
    }

    /**
     * The brands of the dealer, of a category or sub-category when given. Key:
     * dealer_kind_secondKind.
     */
    public void getWareHouseBrandList(String salerId, String kindId, String secondKindId) {
        final String key = mDealerId + "_" + kindId + "_" + secondKindId;
        JSONObject body = body(salerId);
        put(body, "kindId", kindId);
        put(body, "secondKindId", secondKindId);
        send(PID_BRANDS, null, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (mView == null || !ok(response)) {
                    return;
                }
                M755Response model = UtilsGson.parseJsonWithGson(response.mContent, M755Response.class);
                if (model != null) {
                    mView.getBrandListSuccess(key, model);
                }
            }
        });
    }

    /**
     * The categories of the dealer, of a brand when given. Key: brandName_brandCode_extra.
     */
    public void getWareClassBrandList(String salerId, String brandName, String brandCode, String extra) {
        final String key = brandName + "_" + brandCode + "_" + extra;
        JSONObject body = body(salerId);
        put(body, "brandName", brandName);
        put(body, "brandCode", brandCode);
        send(PID_CATEGORIES, null, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (mView == null || !ok(response)) {
                    return;
                }
                M753Response model = UtilsGson.parseJsonWithGson(response.mContent, M753Response.class);
                if (model != null) {
                    mView.getCategorySuceess(key, model);
                }
            }
        });
    }

    /**
     * The products the store often buys from the dealer.
     */
    public void getOftenBuy(String salerId, boolean isRefresh, boolean isLoadMore) {
        M701Request request = new M701Request();
        request.setReqType(REQ_TYPE_OFTEN_BUY);
        request.setProxiedStoreCustomerId(salerId);
        getProdList(request, false, isRefresh, isLoadMore);
    }

    /**
     * The products of the request: the first page, the first page again (refresh), or the next
     * page added to those loaded (load more). A new request with products already loaded hands
     * them on at once unless force is set.
     */
    public void getProdList(M701Request request, boolean force, boolean isRefresh, final boolean isLoadMore) {
        final String key = getKeyFrom701Request(request);
        List<ProductItem> cached = mProdCache.get(key);
        if (cached != null && !force && !isRefresh && !isLoadMore) {
            mView.getProdSuccess(key, cached);
            mView.stopRefreshAndLoadMore();
            return;
        }
        final int page = isLoadMore && mPageCache.containsKey(key) ? mPageCache.get(key) + 1 : 1;
        JSONObject body = body(request.getProxiedStoreCustomerId());
        put(body, "byBandOrCat", request.getByBandOrCat());
        put(body, "prodKindLevel", request.getProdKindLevel());
        put(body, "prodKindId", request.getProdKindId());
        put(body, "prodLevel", request.getProdLevel());
        put(body, "brandName", request.getBrandName());
        put(body, "brandCode", request.getBrandCode());
        put(body, "sortType", request.getSortType());
        put(body, "filters", request.getFilters());
        put(body, "reqType", request.getReqType());
        put(body, "pageNo", page);
        put(body, "pageSize", PAGE_SIZE);
        send(PID_PRODUCTS, PATH_PRODUCTS, body, new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (mView == null) {
                    return;
                }
                mView.stopRefreshAndLoadMore();
                if (!ok(response)) {
                    return;
                }
                ProdList list = UtilsGson.parseJsonWithGson(response.mContent, ProdList.class);
                List<ProductItem> items = new ArrayList<>();
                if (page > 1 && mProdCache.get(key) != null) {
                    items.addAll(mProdCache.get(key));
                }
                if (list != null && list.prodList != null) {
                    for (ProductItem item : list.prodList) {
                        if (item.getDealerId() == null) {
                            item.setDealerId(mDealerId);
                        }
                    }
                    items.addAll(list.prodList);
                }
                if (page == 1 || list != null && list.prodList != null && !list.prodList.isEmpty()) {
                    mPageCache.put(key, page);
                }
                mProdCache.put(key, items);
                mView.getProdSuccess(key, items);
            }
        });
    }

    /**
     * The key that tells one product request from another: all its fields.
     */
    public String getKeyFrom701Request(M701Request request) {
        if (request == null) {
            return null;
        }
        return request.getReqType() + "_" + request.getByBandOrCat() + "_" + request.getBrandCode() + "_"
                + request.getBrandName() + "_" + request.getProdKindLevel() + "_" + request.getProdKindId() + "_"
                + request.getProdLevel() + "_" + request.getSortType() + "_" + request.getFilters();
    }

    /**
     * Forgets the loaded products, so the next load asks the dealer again (cart counts changed).
     */
    public void cleareProdCache() {
        mProdCache.clear();
        mPageCache.clear();
    }

    public void onDestroy() {
        mView = null;
    }

    private JSONObject body(String salerId) {
        JSONObject body = new JSONObject();
        put(body, "dealerId", mDealerId);
        put(body, "proxiedStoreCustomerId", salerId);
        put(body, "driverCustomerId", mDriverCustomerId);
        put(body, "preOrderNo", mPreOrderNo);
        put(body, "taskId", mTaskId);
        return body;
    }

    private static boolean ok(Response response) {
        if (response.mError != 0) {
            WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
            return false;
        }
        return true;
    }

    private static class ProdList {
        List<ProductItem> prodList;
    }
}
