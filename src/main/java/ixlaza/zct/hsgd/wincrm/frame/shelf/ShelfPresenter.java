/*
 * Drives a shelf-product screen: it loads categories and paged product lists from ShelfManager,
 * caches them, and tracks which products and SKUs the user has checked in each category. The
 * public entry points (initKind, onKindItemClick, onPopBrandCallback, onRefresh, onLoadMore,
 * onReloadClick) all go through getKindProdList into getProdList. getProdList either serves a
 * cached page through getProdListCanceled, or asks the server, merges the reply into mCacheProd
 * and hands it to getProdListSuccess. Pages are cached under the key categoryCode_brandArray,
 * while checked items are cached per category code in mCacheCheckedProd. Checked entries are
 * swapped back into each list before it is shown, so selections survive switching categories or
 * filters.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.modle.ProdData;
import zct.hsgd.component.protocol.winretailrb.modle.ProdItem;
import zct.hsgd.component.protocol.winretailrb.modle.ProductSku;
import zct.hsgd.component.protocol.winretailrb.modle.ShelfKindList;
import zct.hsgd.component.protocol.winretailrb.shelf.AllowPutawayProdList;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class ShelfPresenter extends WRPBasePresenter {
    /**
     * Request ids passed through getKindProdList to getProdList. KINDCLICK, DIALOGCLICK, RELOAD
     * and INIT reuse a non-empty cached page, REFRESH always fetches page 1, and LOADMORE fetches
     * the page after the cached one. KINDCLICK and INIT also trigger the automatic check-all on
     * the type-0 screen.
     */
    private static final int KINDCLICK = 0;
    private static final int DIALOGCLICK = 1;
    private static final int RELOAD = 2;
    private static final int REFRESH = 3;
    private static final int LOADMORE = 4;
    private static final int INIT = 5;
    /**
     * Page size sent with every list request.
     */
    private static final int PAGE_SIZE_DEFAULT = 20;
    private IShelfProdList mImpl;
    // 标记当前Category（货架分类）的全选状态
    private HashMap<ShelfKindList.Category, Boolean> mCheckAllState = new HashMap<>();
    //当前是待下架还是待上架界面
    private int mRequestProdType = 1;

    /**
     * Items of the page now shown, taken from the cached or downloaded ProdData; onCheckAllClick
     * reads its size.
     */
    private List<ProdItem> mProdItems;

    /**
     * Checked products per category code. Each KindProduct holds the checked ProdItems keyed by
     * product code and supplies the checked SKUs that are counted for the badges and returned by
     * getSkuListFromDataList.
     */
    private HashMap<String, KindProduct> mCacheCheckedProd;
    private IWinUserInfo mUserInfo;
    private ShelfManager mManager;
    /**
     * Brand codes of the current filter. Its JSON text is part of every mCacheProd key, so an
     * empty filter gives keys such as A01_[].
     */
    private JSONArray mBrandArray;

    private ShelfManager mShelfManager = new ShelfManager();
    /**
     * Category list from the first load, returned by getKindList; this class sets it together with
     * mCacheCategory only while mCacheCategory is still null.
     */
    private List<ShelfKindList.Category> mKindList;
    //保存已加载的分类数据
    private List<ShelfKindList.Category> mCacheCategory;
    //保存已加载的某一分类数据来适配不同分类间的数据切换加载
    private HashMap<String, ProdData> mCacheProd = new HashMap<>();
    /**
     * Category whose products are shown; its code keys the checked-product cache and the check-all
     * flag.
     */
    private ShelfKindList.Category mCurrentCategory;

    public ShelfPresenter(IShelfProdList impl) {
        super(impl);
        this.mImpl = impl;
        mCacheCheckedProd = new HashMap<String, KindProduct>();

        IWinUserManager userMgr = WinUserManagerHelper
                .getUserManager(WinBase.getApplicationContext());
        if (userMgr != null) {
            mUserInfo = userMgr.getUserInfo();
        }
        mManager = new ShelfManager();
        mBrandArray = new JSONArray();
    }


    public ShelfKindList.Category getCurrentCategory() {
        return mCurrentCategory;
    }

    /**
     * Records one item's check change for the current category, then refreshes the category's
     * badge count, the check-all box and the total across all categories. Nothing happens unless a
     * category with a non-empty code is current. A checked item is added to the category's
     * KindProduct and an unchecked one is removed.
     */
    @SuppressWarnings("unchecked")
    public void addProdToCachedProdList(ProdItem item) {
        if (mCurrentCategory != null && !TextUtils.isEmpty(mCurrentCategory.getCategoryCode())) {
            String key = mCurrentCategory.getCategoryCode();
            KindProduct kindProduct = mCacheCheckedProd.get(key);
            if (kindProduct == null) {
                kindProduct = new KindProduct();
                // A new KindProduct gets an empty product map, so the map exists before
                // setCurrentProdInitCheckState looks items up in it.
                if (kindProduct.getProds() == null) {
                    kindProduct.setProds(new HashMap<String, ProdItem>());
                }
                mCacheCheckedProd.put(key, kindProduct);
            }

            if (item.isCheckStatue()) {
                kindProduct.addData(item);
            } else {
                kindProduct.removeData(item);
            }

            int prodCount = getCategoryProdCount(mCurrentCategory);
            mCurrentCategory.setProdNum(prodCount);

            // The check-all box is ticked only when every SKU of every cached item for this
            // category and brand filter is checked.
            if (getCategoryCheckAllState(mCurrentCategory,mBrandArray)){
                mImpl.setCheckAll(true);
            }else{
                mImpl.setCheckAll(false);
            }
            mImpl.updateCurrentCategoryProdCount(mCurrentCategory, prodCount);
            mImpl.setNeetToShelfUpNum(getAllCategoryProdCount());
        }
    }
    /**
     * Same as the single-item overload, but applies every item of the list before refreshing the
     * counts once; it is used after a check-all toggle.
     */
    @SuppressWarnings("unchecked")
    private void addProdToCachedProdList(List<ProdItem> list) {
        if (mCurrentCategory != null && !TextUtils.isEmpty(mCurrentCategory.getCategoryCode())) {
            String key = mCurrentCategory.getCategoryCode();
            KindProduct kindProduct = mCacheCheckedProd.get(key);
            if (kindProduct == null) {
                kindProduct = new KindProduct();
                if (kindProduct.getProds() == null) {
                    kindProduct.setProds(new HashMap<String, ProdItem>());
                }
                mCacheCheckedProd.put(key, kindProduct);
            }
            for (ProdItem item : list) {
                if (item.isCheckStatue()) {
                    kindProduct.addData(item);
                } else {
                    kindProduct.removeData(item);
                }
            }

            int prodCount = getCategoryProdCount(mCurrentCategory);
            mCurrentCategory.setProdNum(prodCount);

            if (getCategoryCheckAllState(mCurrentCategory,mBrandArray)){
                mImpl.setCheckAll(true);
            }else{
                mImpl.setCheckAll(false);
            }
            mImpl.updateCurrentCategoryProdCount(mCurrentCategory, prodCount);
            mImpl.setNeetToShelfUpNum(getAllCategoryProdCount());
        }
    }
    /**
     * Looks up the cached page data for the category plus brand filter. Returns true only if every
     * SKU of every cached item is checked, false for a null category or when nothing is cached,
     * and true for a cached but empty list.
     */
    private boolean getCategoryCheckAllState(ShelfKindList.Category category,JSONArray array){
        if (null==category){
            return false;
        }
        // The key is built like getProdList's key: categoryCode + "_" + the JSONArray text, e.g.
        // A01_["B1","B2"].
        String key = category.getCategoryCode()+"_"+array;
        if (null!=mCacheProd&&mCacheProd.get(key)!=null){
            List<ProdItem> itemList = mCacheProd.get(key).getProdItemList();
            for (ProdItem i:itemList){
               for (ProductSku sku: i.getProductSkus()
                    ) {
                   if (!sku.isCheckStatue()){
                       return false;
                   }
               }
            }
            return true;
        }
        return false;
    }

    /**
     * Number of checked SKUs cached for the category, taken from getCheckProdSku(); 0 when the
     * category has no entry.
     */
    private int getCategoryProdCount(ShelfKindList.Category category) {

        if (mCacheCheckedProd != null && category != null) {
            KindProduct kindProduct = mCacheCheckedProd.get(category.getCategoryCode());
            if (kindProduct != null) {
                int size = kindProduct.getCheckProdSku().size();

                return size;
            }
        }

        return 0;
    }

    /**
     * Sum of the getCheckProdSku() sizes over all categories. For example, 3 in one category and 2
     * in another gives 5, which is passed to setNeetToShelfUpNum.
     */
    private int getAllCategoryProdCount() {
        int count = 0;
        Iterator<KindProduct> it = mCacheCheckedProd.values().iterator();
        while (it.hasNext()) {
            KindProduct kind = it.next();
            if (kind != null) {
                int s = kind.getCheckProdSku().size();
                count += s;
            }
        }

        return count;
    }

    /**
     * Resolves a request either to a cached page or to a network call. When the request has no
     * category code, the first cached category is used for the cache key, and the key joins that
     * code with the brand filter.
     */
    private void getProdList(AllowPutawayProdList.RequestPara para, final int RequestId) {
        String categoryCode = para.mCategorycode;
        if (TextUtils.isEmpty(categoryCode) && !UtilsCollections.isEmpty(mCacheCategory)) {
            categoryCode = mCacheCategory.get(0).getCategoryCode();
        }
        String key = categoryCode + "_" + para.mBrandCode;
        ProdData prod = mCacheProd.get(key);
        int PageNo = 1;
        // Every id except REFRESH and LOADMORE returns early with a non-empty cached page, after
        // putting checked items back into it. REFRESH always requests page 1. LOADMORE asks for
        // the cached page number plus one (cached page 2 gives page 3), or page 1 when nothing is
        // cached.
        switch (RequestId) {
            case KINDCLICK:
                if (null != prod && !UtilsCollections.isEmpty(prod.getProdItemList())) {
                    setCurrentProdInitCheckState(categoryCode, mCacheProd.get(key));
                    getProdListCanceled(mCacheProd.get(key),RequestId);
                    return;
                }
                break;
            case DIALOGCLICK:
                if (null != prod && !UtilsCollections.isEmpty(prod.getProdItemList())) {
                    setCurrentProdInitCheckState(categoryCode, mCacheProd.get(key));
                    getProdListCanceled(mCacheProd.get(key),RequestId);
                    return;
                }
                break;
            case RELOAD:
                if (null != prod && !UtilsCollections.isEmpty(prod.getProdItemList())) {
                    setCurrentProdInitCheckState(categoryCode, mCacheProd.get(key));
                    getProdListCanceled(mCacheProd.get(key),RequestId);
                    return;
                }
                break;
            case REFRESH:
                PageNo = 1;
                break;
            case LOADMORE:
                if (null != prod && !UtilsCollections.isEmpty(prod.getProdItemList())) {
                    PageNo = mCacheProd.get(key).getPageNo() + 1;
                }
                break;
            default:
                if (null != prod && !UtilsCollections.isEmpty(prod.getProdItemList())) {
                    setCurrentProdInitCheckState(categoryCode, mCacheProd.get(key));
                    getProdListCanceled(mCacheProd.get(key),RequestId);
                    return;
                }
                break;
        }

        // Only the network path reaches this point; the progress dialog is hidden in both
        // onSuccessful and onFailure.
        para.mPageSize = PAGE_SIZE_DEFAULT;
        para.mPageNo = PageNo;
        mImpl.showProgressDialog();
        mShelfManager.getAllowPutawayProdList(para, getWRP(new IRBProtocolCallback<ShelfKindList>() {
            @Override
            public void onSuccessful(RBResponseData<ShelfKindList> kinds) {
                mImpl.hideProgressDialog();
                mImpl.stopRefreshAndLoadMore();
                String key = "";
                if (kinds != null && kinds.getData() != null) {
                    ShelfKindList kindLi = kinds.getData();
                    ProdData prod = kindLi.getProdData();
                    //如果是首次加载，获取category对象参数
                    if (mCacheCategory == null && !UtilsCollections.isEmpty(kindLi.getCategories())) {
                        // The first category's code replaces the request's code, so the reply is
                        // cached under that category, which also becomes current when none is set
                        // yet.
                        para.mCategorycode = kindLi.getCategories().get(0).getCategoryCode();
                        key = para.mCategorycode + "_" + para.mBrandCode;
                        //初始化Category列表值
                        mCacheCategory = kindLi.getCategories();
                        mKindList=kindLi.getCategories();
                        if (mCurrentCategory == null) {
                            mCurrentCategory = kindLi.getCategories().get(0);
                        }
                        mImpl.getKindListSuccess(kindLi.getCategories());
                    }else{
                        // Later loads pass null so the view keeps its category list, and the key
                        // uses the code sent in the request.
                        mImpl.getKindListSuccess(null);
                        key = para.mCategorycode + "_" + para.mBrandCode;
                    }
                    if (null != prod) {
                        int pageNo = prod.getPageNo();
                        ProdData cacheProd = mCacheProd.get(key);
                        // A page-1 reply empties the cached list first, so refreshes replace the
                        // list while later pages append to it. For example, 40 cached items plus a
                        // 20-item LOADMORE reply for page 3 give 60 items with pageNo 3.
                        if ((pageNo == 1 && cacheProd!=null && cacheProd.getProdItemList()!=null)) {
                            cacheProd.getProdItemList().clear();

                        } else if (null!=prod&&!UtilsCollections.isEmpty(prod.getProdItemList())){
                        }
                        //初始化ProdList商品列表值,数据合并
                        if (cacheProd == null) {
                            // The first reply for a key is stored as it is. Later replies are
                            // merged into that cached object, which is then the one shown, so
                            // mProdItems and the cache share one list.
                            mCacheProd.put(key, prod);
                        } else {
                            cacheProd.getProdItemList().addAll(prod.getProdItemList());
                            cacheProd.setPageNo(pageNo);
                            prod = cacheProd;
                        }
                        //前一个存在，当前为初始化，重新设置选择状态数据
                        setCurrentProdInitCheckState(para.mCategorycode, prod);
                        getProdListSuccess(prod,RequestId);
                    }

                }
            }


            @Override
            public void onFailure(RBResponseData error) {
                mImpl.hideProgressDialog();
                mImpl.stopRefreshAndLoadMore();
                mImpl.getKindListError();
                WinToast.show(WinBase.getApplicationContext(), error.getMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
    }

    /**
     * Gathers the checked SKUs of all categories into a new list, in HashMap iteration order,
     * which does not follow category order.
     */
    public List<ProductSku> getSkuListFromDataList() {
        List<ProductSku> checkedProdSkuList = new ArrayList<>();

        Iterator<KindProduct> it = mCacheCheckedProd.values().iterator();
        while (it.hasNext()) {
            KindProduct kind = it.next();

            if (!UtilsCollections.isEmpty(kind.getCheckProdSku())) {
                checkedProdSkuList.addAll(kind.getCheckProdSku());
            }
        }

        return checkedProdSkuList;
    }

    /**
     * Replaces each shown item whose product code is in the category's checked map with the cached
     * checked ProdItem, so earlier check states reappear after a reload or category switch. The
     * key is a bare category code, not a cache key with brands. Nothing changes when the category
     * has no checked entry.
     */
    private void setCurrentProdInitCheckState(final String key, ProdData prod) {

        if (mCacheCheckedProd.get(key) != null) {
            KindProduct checkedProduct = mCacheCheckedProd.get(key);
            for (int i = 0; i < prod.getProdItemList().size(); i++) {

                String prodCode = prod.getProdItemList().get(i).getProdCode();
                if (checkedProduct.getProds().containsKey(prodCode)) {
                    prod.getProdItemList().set(i, checkedProduct.getProds().get(prodCode));
                }
            }
        }
    }
    public List<ShelfKindList.Category> getKindList(){
        return mKindList;
    }
    private void initRequestProdType(int product) {
        mRequestProdType = product;
    }
    /**
     * Switching category clears the brand filter, so the lookup uses the unfiltered key of the new
     * category and reuses its cached page if there is one. kindIndex is not used.
     */
    public void onKindItemClick(int kindIndex,ShelfKindList.Category category){
        mCurrentCategory=category;
        mBrandArray=new JSONArray();
        getKindProdList(KINDCLICK);
    }
    /**
     * Reference comparison, so only the same Category object counts, not an equal copy.
     */
    public  boolean isCurrentCategory(ShelfKindList.Category category){
        if (mCurrentCategory==category){
            return true;
        }else{
            return false;
        }
    }
    public List<ProdItem> getProdList(){
        return mProdItems;
    }
    /**
     * mFirst is true only while no category is current.
     */
    private void getKindProdList(int requestId){
        AllowPutawayProdList.RequestPara para=new AllowPutawayProdList.RequestPara();
        if (mCurrentCategory!=null){
            para.mFirst=false;
            para.mCategorycode=mCurrentCategory.getCategoryCode();
        }else{
            para.mFirst=true;
        }
        //商品状态，1上架 0下架
        para.mProdType=mRequestProdType;
        para.mBrandCode=mBrandArray;
        getProdList(para,requestId);
    }
    //按照品牌刷新商品列表
    public void onPopBrandCallback(List<ShelfKindList.Brand> mSelectBrands) {
        mBrandArray=new JSONArray();
        for (ShelfKindList.Brand tempBrand:mSelectBrands) {
            mBrandArray.put(tempBrand.getBrandCode());
        }
        getKindProdList(DIALOGCLICK);
    }

    public void onRefresh() {
        getKindProdList(REFRESH);
    }

    public void onLoadMore() {
       getKindProdList(LOADMORE);
    }

    /**
     * Stores the product type sent with all later requests, then loads with INIT, which reuses a
     * cached page just as KINDCLICK does.
     */
    public void initKind(int requestProdType) {
        initRequestProdType(requestProdType);
        getKindProdList(INIT);
    }
    //种类及商品的全选操作，全选一次商品列表与种类界面同时更新
    public void onCheckAllClick(List<ProdItem> list) {

        // With no items shown, the box is simply unchecked. Otherwise the choice toggles: if every
        // cached SKU is checked it unchecks all, else it checks all, and the flag is stored for
        // the current category.
        if (mProdItems.size() < 1) {
            mImpl.setCheckAll(false);
            return;
        }
        if (getCategoryCheckAllState(mCurrentCategory, mBrandArray)) {
            mImpl.setCheckAll(false);
            mCheckAllState.put(mCurrentCategory, false);
        } else {
            mImpl.setCheckAll(true);
            mCheckAllState.put(mCurrentCategory, true);
        }

        // The adapter is told first and the list is synced into the checked cache afterwards, so
        // the cache takes each item's check flag as it stands after the adapter call.
        mImpl.setProdAdapterAllCheck(isCheckAll());

        addProdToCachedProdList(list);
    }

    /**
     * Shows a page that came from the network, re-applies a stored check-all flag, sets the
     * check-all box from the cached SKU states, and may then auto-select as described below.
     */
    public void getProdListSuccess(ProdData prod,int requestID) {
        if (prod != null) {
            mProdItems = prod.getProdItemList();
            mImpl.setProdAdapterData(mProdItems);

            if (isCheckAll()) {
                mImpl.setProdAdapterAllCheck(isCheckAll());
            }
        }

        if (getCategoryCheckAllState(mCurrentCategory,mBrandArray
        )){
            mImpl.setCheckAll(true);
        }else{
            mImpl.setCheckAll(false);
        }

        // On the screen with type 0, a category click or the first load runs onCheckAllClick. That
        // call toggles, so it selects everything only while not every listed SKU is checked.
        if ((requestID == KINDCLICK||requestID==INIT) && mRequestProdType == 0) {
            onCheckAllClick(mProdItems);
        }
    }
    /**
     * Stored check-all flag for the current category, or false if none was stored.
     */
    private boolean isCheckAll() {
        if (!mCheckAllState.containsKey(mCurrentCategory)){
            return false;
        }
        return mCheckAllState.get(mCurrentCategory);
    }
    /**
     * Shows a page served from the cache; it does the same as getProdListSuccess but without the
     * automatic check-all.
     */
    private void getProdListCanceled(ProdData prod,int requestCode ){
        if (prod != null) {
            mProdItems = prod.getProdItemList();
            mImpl.setProdAdapterData(mProdItems);

            if (isCheckAll()) {
                mImpl.setProdAdapterAllCheck(isCheckAll());
            }
        }

        if (getCategoryCheckAllState(mCurrentCategory,mBrandArray)){
            mImpl.setCheckAll(true);
        }else{
            mImpl.setCheckAll(false);
        }
    }
    /**
     * Retries with RELOAD, which reuses a non-empty cached page before asking the server.
     */
    public void onReloadClick() {
        getKindProdList(RELOAD);
    }
}
