/*
 * Shows one paged list of shelf products whose behaviour comes from two Fragment arguments.
 * type_shelf picks whether the bulk button lowers (1) or raises (0) the checked products.
 * type_goods picks the paging rules: 2 starts at page 1 with 20-row pages, 3 is a single page 0,
 * and other types page from 0. Every load goes through refreshOrLoadMore to the presenter, which
 * answers through getBrandProdListSuccess or getBrandProdListError; these switch between the list,
 * empty and reload views and decide whether load more stays on. The selection lives in the
 * adapter's checked list, which each success reconciles with the new rows and the control button
 * counts.
 */
package zct.hsgd.shelfmanagement.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M701Response;
import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.adapter.ShelfGoodsListAdapter;
import zct.hsgd.shelfmanagement.impl.IGoodsListImpl;
import zct.hsgd.shelfmanagement.impl.IGoodsManagerImpl;
import zct.hsgd.shelfmanagement.presenter.ShelfGoodsManagerPresent;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/***
 * 商品列表
 */
public class ShelfGoodsListFragment extends WinResBaseFragment implements IGoodsManagerImpl,IGoodsListImpl,View.OnClickListener {
    private LinearLayout mSearchLL;
    private WinRecyclerView mListView;
    private LinearLayout mEmptyLL;
    private LinearLayout mReloadLL;
    private Button mControlBtn,mReloadBtn;
    /**
     * Backing list that is also given to the adapter, and passed again through setData after each
     * page is merged.
     */
    private List<ProductItem> mDataList;
    private ShelfGoodsListAdapter mAdapter;
    private int mTypeShelf;
    private int mTypeGoods;
    private ShelfGoodsManagerPresent mPresent;
    private  static  final int UPDATE_CODE = 209;
    private  static  final int BACK = 100;
    /**
     * Makes dealerId and pricePercent come only from the first non-null response; later responses
     * don't overwrite them.
     */
    private boolean mIsFrist = true;
    private String mDealerId;
    private Float mPricePercent =0.0f;
    private boolean mIsUpper = false;
    /**
     * Page for the next request. The success handler replaces it with the page the response
     * reports (when that is not 0), then advances it when more rows may follow.
     */
    private  int mPageNo = 0;
    /**
     * True during a pull-up load. It decides whether an empty response hides the list, and it is
     * set to false before every full reload.
     */
    private boolean mIsLoadmore =false;
    private View mHeaderView;
    private View mFooterView;
    /**
     * Marks a pull-down refresh, so the next non-empty response also clears the adapter's checked
     * products.
     */
    private boolean mIsRrefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.shelf_frgt_goods_list);
        Bundle bundle = getArguments();
        if(bundle != null){
            // getInt returns 0 for a missing key. A missing type_shelf therefore gives 0, and
            // initFragment then sets up raise mode.
            mTypeShelf = bundle.getInt("type_shelf");
            mTypeGoods = bundle.getInt("type_goods");
        }

        mListView = (WinRecyclerView)findViewById(R.id.recyclerview);
        mListView.setPullRefreshEnable(true);
        mControlBtn = (Button)findViewById(R.id.btn_control);
        mEmptyLL = (LinearLayout)findViewById(R.id.ll_no_order);
        mReloadLL = (LinearLayout)findViewById(R.id.ll_reload);
        mReloadBtn = (Button)findViewById(R.id.btn_reload);
        mFooterView = inflater.inflate(R.layout.shelf_wgt_goods_list_footer, null);
        mHeaderView = inflater.inflate(R.layout.shelf_wgt_goods_list_footer, null);
        mSearchLL = (LinearLayout)findViewById(R.id.search);
        mSearchLL.setOnClickListener(this);
        mPresent = new ShelfGoodsManagerPresent(this);
        mControlBtn.setOnClickListener(this);
        mReloadBtn.setOnClickListener(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();


        // type_shelf 1 sets lower mode and 0 sets raise mode; any other value leaves mIsUpper
        // false and the button text as the layout set it.
        if(mTypeShelf == 1){
            mIsUpper = false;
            mControlBtn.setText(this.getResources().getString(R.string.shelf_lower));
        }else if(mTypeShelf ==0){
            mIsUpper = true;
            mControlBtn.setText(this.getResources().getString(R.string.shelf_upper));
        }
        mDataList = new ArrayList<ProductItem>();
        mAdapter = new ShelfGoodsListAdapter(mActivity, mDataList,this, mTypeShelf);
        mAdapter.setGoodType(mTypeGoods);
        mAdapter.setHeaderView(mHeaderView);
        mAdapter.setFooterView(mFooterView);

        mListView.setAdapter(mAdapter);

        // A pull-down clears mIsLoadmore so refreshOrLoadMore goes back to the first page. A
        // pull-up keeps mPageNo, which the last success already advanced.
        mListView.setPullRefreshListViewListener(new IPullRefreshListViewListener() {
            @Override
            public void onRefresh() {
                mIsRrefresh = true;
                mIsLoadmore = false;
                refreshOrLoadMore();
            }

            @Override
            public void onLoadMore() {
                mIsLoadmore = true;
                refreshOrLoadMore();
            }
        });

        // Only type 2 starts with page 1 and load more on. Other types start at page 0 with load
        // more off until a response arrives.
        if(mTypeGoods == 2){
            mPageNo = 1;
            mListView.setPullLoadEnable(true);
        }else {
            mListView.setPullLoadEnable(false);
        }

    }

    /**
     * Type 3 always requests page 0. Type 2 goes back to page 1 unless loading more. Other types
     * go back to page 0 unless loading more.
     */
    private void  refreshOrLoadMore(){
        if(mTypeGoods == 3){
            mPageNo = 0;
        }else {
            if(!mIsLoadmore){
                if(mTypeGoods == 2){
                    mPageNo = 1;
                }else {
                    mPageNo = 0;
                }
            }
        }
        // Fetches mPageNo; for load more this is the value advanced at the end of the previous
        // success callback.
        mPresent.getProdList(mTypeShelf, mTypeGoods, mPageNo);
    }

    @Override
    public void getBrandProdListSuccess(int pageNo, int totalCount, M701Response m701Response,boolean mIsLoadMore) {
        if(mListView.isRefreshing()){
            mListView.stopRefresh();
        }
        if(mListView.isLoadingMore()){
            mListView.stopLoadMore();
        }

        // A response for page 0 leaves mPageNo as it was requested; any other page number is taken
        // from the response.
        if(pageNo != 0){
            mPageNo = pageNo;
        }
        if(m701Response != null){
            // The cached values go out as extras to the edit and add screens. They are written
            // into the arguments bundle under dealerId on every non-null response.
            if(mIsFrist){
                mDealerId = m701Response.getDealerId();
                mPricePercent = m701Response.getPricePercent();
                mIsFrist = false;
            }

            Bundle bundle = getArguments();
            if(bundle != null){
                bundle.putString("dealerId",mDealerId);
            }

        }



        if(m701Response != null && m701Response.getProducts()!= null && !m701Response.getProducts().isEmpty()){
            mListView.setVisibility(View.VISIBLE);
            mEmptyLL.setVisibility(View.GONE);
            mReloadLL.setVisibility(View.GONE);
            mSearchLL.setVisibility(View.VISIBLE);
            mControlBtn.setVisibility(View.VISIBLE);

            // After a pull-down refresh both the rows and every checked product are dropped, so no
            // selection survives a refresh.
            if(mIsRrefresh){
                mDataList.clear();
                mAdapter.getAllCheckedProd().clear();
                mAdapter.notifyDataSetChanged();
                mIsRrefresh = false;
            }

            // A response for page 0 or 1 replaces the list instead of appending to it, which
            // covers the first page of both paging schemes.
            if(mPageNo ==1 || mPageNo ==0){
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
            }

                mDataList.addAll(m701Response.getProducts());
                // Checked products still present in the new rows are marked checked again by
                // product id, and those missing are dropped from the selection. Example: checked
                // ids A and B, new rows hold A, so A is marked and B leaves the selection.
                List<ProductItem> removeList = new ArrayList<ProductItem>();
                if(!UtilsCollections.isEmpty(mAdapter.getAllCheckedProd())){
                    for(ProductItem removeProd : mAdapter.getAllCheckedProd()){
                        boolean is = false;
                        for(int j =0; j<mDataList.size();j++){
                            if(removeProd.getProdId().equals(mDataList.get(j).getProdId())){
                                mDataList.get(j).setProdIsCheck(true);
                                is = true;
                            }
                        }
                        if(!is){
                            removeList.add(removeProd);
                        }
                    }
                    if(!UtilsCollections.isEmpty(removeList)){
                        mAdapter.getAllCheckedProd().removeAll(removeList);
                    }
                }

                mAdapter.setData(mDataList);

        }else if (!mIsLoadmore || mDataList.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mReloadLL.setVisibility(View.GONE);
            mSearchLL.setVisibility(View.GONE);
            mEmptyLL.setVisibility(View.VISIBLE);
            mControlBtn.setVisibility(View.GONE);
        }

        if(mTypeGoods ==3){
            mListView.setPullLoadEnable(false);
        }else if(mTypeGoods ==2){

            // Type 2 treats 20 rows per page as a full page. Example: pageNo 1 with 20 rows gives
            // 20 < 20 false, so load more stays on and mPageNo becomes 2. pageNo 2 with 35 rows
            // gives 35 < 40, so load more is turned off.
            if(mDataList.size()< (pageNo * 20)){
                mListView.setPullLoadEnable(false);
            }else {
                mListView.setPullLoadEnable(true);
                mPageNo++;
            }
        }else {
            // Types other than 2 and 3 keep load more on and advance the page after every success.
            mListView.setPullLoadEnable(true);
            mPageNo++;
        }

        addGoods(mAdapter.getAllCheckedProd());
    }

    @Override
    public void getBrandProdListError(int errorType, int errorCode, int bizCode, String msg) {
        if(mListView.isRefreshing()){
            mListView.stopRefresh();
        }
        if(mListView.isLoadingMore()){
            mListView.stopLoadMore();
        }
        // Any failure, including a failed load more, hides the list and shows only the reload
        // view.
        mListView.setVisibility(View.GONE);
        mReloadLL.setVisibility(View.VISIBLE);
        mEmptyLL.setVisibility(View.GONE);
        mSearchLL.setVisibility(View.GONE);
        mControlBtn.setVisibility(View.GONE);
    }

    @Override
    public void controlProdListSuccess() {
        mIsLoadmore = false;
        // In raise mode with exactly one checked product, that product opens in the edit screen
        // flagged as newly raised instead of reloading. The selection is cleared only after the
        // item has been read. The edit result returns under UPDATE_CODE, which the container
        // forwards to onActivityResult here.
        if(mIsUpper){
            if(mAdapter.getAllCheckedProd().size()==1){
                Intent intent = new Intent(mActivity, ShelfEditeProdInfoFragment.class);
                ProductItem productItem = mAdapter.getAllCheckedProd().get(0);
                intent.putExtra("dealerId", mDealerId);
                intent.putExtra("pricePercent",mPricePercent);
                intent.putExtra("prod_item", productItem);
                intent.putExtra("new_shelves_up_prod", true);
                intent.putExtra("reProductType", mTypeGoods);
                NaviEngine.doJumpForwardWithResult(mActivity, intent, UPDATE_CODE);
                mAdapter.getAllCheckedProd().clear();
            }else{
                refreshOrLoadMore();
                mAdapter.getAllCheckedProd().clear();
                WinToast.show(WinBase.getApplicationContext(),R.string.sale_success);
            }
        }else {
            refreshOrLoadMore();
            mAdapter.getAllCheckedProd().clear();
            WinToast.show(WinBase.getApplicationContext(),R.string.shelves_down_success);
        }

        // The label is reset without a count because the selection has just been cleared.
        String btName = !mIsUpper ? this.getResources().getString(R.string.shelf_lower):this.getResources().getString(R.string.shelf_upper);
        mControlBtn.setText(btName);
    }

    @Override
    public void productWareHouseSucc() {

    }

    @Override
    public void getBrandListSuccess(M758Response m758Response) {

    }

    @Override
    public void getBrandListError() {

    }

    @Override
    public void deleteProdSuccess(ProductItem productItem) {
        // Clearing mIsLoadmore makes refreshOrLoadMore restart from the first page for the current
        // type.
        mIsLoadmore = false;
        refreshOrLoadMore();
    }

    @Override
    public void groupChecked(int position) {

    }

    @Override
    public void editGoods(ProductItem productItem) {
        // Raise mode on type 2 opens the add screen keyed by the product's bar code, under request
        // BACK. Every other case opens the edit screen under UPDATE_CODE.
        if(mIsUpper){
            if(mTypeGoods == 2){
                Intent intent = new Intent(mActivity, ShelfAddProdFragment.class);
                intent.putExtra("dealerId", mDealerId);
                intent.putExtra("scan", productItem.getProdBarCode());
                NaviEngine.doJumpForwardWithResult(mActivity, intent, BACK);
                return;
            }
        }
        Intent intent = new Intent(mActivity, ShelfEditeProdInfoFragment.class);
        intent.putExtra("dealerId", mDealerId);
        intent.putExtra("reProductType", mTypeGoods);
        intent.putExtra("pricePercent",mPricePercent);
        intent.putExtra("prod_item",productItem);
        NaviEngine.doJumpForwardWithResult(mActivity, intent, UPDATE_CODE);

    }

    @Override
    public void addGoods(List<ProductItem> selectedGoodsLists) {
        // Adds the selected count to the label, for example label(3) for three products; a null or
        // empty list leaves the bare label.
        String btName="";
        if(!mIsUpper){
            btName = this.getResources().getString(R.string.shelf_lower);
        }else {
            btName = this.getResources().getString(R.string.shelf_upper);
        }
        if(selectedGoodsLists!=null&&selectedGoodsLists.size()>0){
            btName = btName+"("+selectedGoodsLists.size()+")";
        }
        mControlBtn.setText(btName);
    }

    @Override
    public void deleteGoods(final ProductItem productItem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The product is deleted only after the user confirms; the presenter then answers
                // through deleteProdSuccess, which reloads.
                WinDialogParam param =  new WinDialogParam(21).setmMsgViewGravity(Gravity.CENTER)
                        .setMsgTxt(getString(R.string.shelf_sure_to_shelves_delete))
                        .setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                mPresent.deleteProd(productItem);
                            }
                        });

                createDialog(param).show();
            }
        });

    }

    @Override
    public void onClick(View view) {
        if(view == mControlBtn){
            // Only checked products with a non-empty id are sent. If none qualify, a toast is
            // shown and no dialog opens.
            final List<String> prod_ids = new ArrayList<String>();
            for(ProductItem prodItem : mAdapter.getAllCheckedProd()){
                if(!TextUtils.isEmpty(prodItem.getProdId())){
                    prod_ids.add(prodItem.getProdId());
                }
            }

            if(prod_ids.size()<1){
                WinToast.show(mActivity, this.getResources().getString(R.string.shelf_no_prod));
                return;
            }


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WinDialogParam param =  new WinDialogParam(21).setmMsgViewGravity(Gravity.CENTER)
                            .setMsgTxt(mIsUpper?getString(R.string.shelf_sure_to_shelves_upper):getString(R.string.shelf_sure_to_shelves_down))
                            .setOnOK(new Runnable() {
                                @Override
                                public void run() {
                                    // Lower mode sends action 2 and raise mode sends 1 with the
                                    // collected ids; the presenter answers through
                                    // controlProdListSuccess.
                                    if(!mIsUpper){
                                        mPresent.controlProd(2, prod_ids);
                                    }else {
                                        mPresent.controlProd(1, prod_ids);
                                    }
                                }
                            });

                    createDialog(param).show();
                }
            });




        }else if(view == mSearchLL){

            Intent intent = new Intent(mActivity, ShelfSearchGoodsFragment.class);
            intent.putExtra("type_shelf", mTypeShelf);
            intent.putExtra("type_goods", mTypeGoods);
            // The search screen gets the same type arguments, and its result comes back under 102.
            NaviEngine.doJumpForwardWithResult(mActivity, intent, 102);

        }else if(view == mReloadBtn){
            if(mTypeGoods == 2){
                mPageNo = 1;
            }else {
                mPageNo = 0;
            }
            mIsLoadmore = false;
            refreshOrLoadMore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request or result code leads to a first-page reload, so each result the container
        // forwards refreshes this list.
        super.onActivityResult(requestCode,resultCode,data);
        if(mTypeGoods == 2){
            mPageNo = 1;
        }else {
            mPageNo = 0;
        }
        mIsLoadmore = false;
        refreshOrLoadMore();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Coming back into view reloads from the first page; hiding does nothing beyond the
        // superclass call.
        if(!hidden){
            if(mTypeGoods == 2){
                mPageNo = 1;
            }else {
                mPageNo = 0;
            }
            mIsLoadmore = false;
            refreshOrLoadMore();
        }
        super.onHiddenChanged(hidden);
    }
}
