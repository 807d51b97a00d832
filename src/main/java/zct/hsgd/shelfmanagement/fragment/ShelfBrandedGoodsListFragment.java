/*
 * Shows a shop's products grouped by brand in an expandable list and lets the user check products
 * to shelve, unshelve or move to the warehouse. The brand list is loaded through the presenter
 * into mBpModels, which the adapter shares. Each brand's products are fetched only when its group
 * is clicked or checked, and the presenter callbacks write them back into mBpModels. The adapter's
 * checked-product list drives the button counts and the control and move actions. Every successful
 * action reloads the brand list and empties the checked list, and returning from the edit screen
 * refetches the current group and restores its checks.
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
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M701Response;
import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.adapter.ShelvesProdAdapter;
import zct.hsgd.shelfmanagement.domain.BrandProdModel;
import zct.hsgd.shelfmanagement.domain.ProdRecorde;
import zct.hsgd.shelfmanagement.impl.IGoodsListImpl;
import zct.hsgd.shelfmanagement.impl.IGoodsManagerImpl;
import zct.hsgd.shelfmanagement.presenter.ShelfGoodsManagerPresent;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.common.fcactivity.listener.PauseOnScrollListener;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class ShelfBrandedGoodsListFragment extends WinResBaseFragment
    implements View.OnClickListener, IGoodsManagerImpl, IGoodsListImpl {
    private ExpandableListView mListView;
    private ShelvesProdAdapter mAdapter;
    private Button mControlBtn, mReloadBtn;
    private Button mMoveBtn;
    //ListView数据源
    private List<BrandProdModel> mBpModels;
    //无内容界面
    private LinearLayout mEmptyLL;
    //重新加载界面
    private LinearLayout mReloadLL;
    //上架or下架标示
    private boolean mIsUpper = false;
    //列表的状态：1为已上架，0为未上架
    private int mTypeShelf;
    /**
     * Only forwarded to the search screen.
     */
    private int mTypeGoods;
    /**
     * Comes from the latest product response and is handed to the edit screen by editGoods.
     */
    private Float mPricePercent = 0.0F;
    //商品搜索
    private LinearLayout mSearchLL;
    /**
     * Taken from the latest product response, like mPricePercent.
     */
    private String mDealerId;
    /**
     * Request code for the edit screen. onActivityResult refetches the current group for this code
     * and reloads the whole brand list for any other code.
     */
    private static final int UPDATE_CODE = 100;
    private ShelfGoodsManagerPresent mPrensent;
    /**
     * Group last clicked, or the group holding the product last opened for editing;
     * onActivityResult refreshes this group.
     */
    private int mCurrentPostion = 0;
    /**
     * Forces request701 to refetch even when the group already has products; it is cleared after
     * one request.
     */
    private boolean mIsClear = false;
    /**
     * Products of the current group that were checked before the edit screen returned; after the
     * refetch they are matched back by prodId.
     */
    private List<ProductItem> mCheckList = new ArrayList<>();
    /**
     * Tells the next product-list success to restore the checks saved in mCheckList.
     */
    private boolean mIsRefresh = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // All views are bound and the presenter is created here, and every later network request
        // goes through mPrensent.
        setContentView(R.layout.shelf_frgt_brand_goods_list);
        mListView = (ExpandableListView) findViewById(R.id.list);
        mControlBtn = (Button) findViewById(R.id.btn_control);
        mEmptyLL = (LinearLayout) findViewById(R.id.ll_no_order);
        mReloadLL = (LinearLayout) findViewById(R.id.ll_reload);
        mReloadBtn = (Button) findViewById(R.id.btn_reload);
        mSearchLL = (LinearLayout) findViewById(R.id.search);
        mMoveBtn = (Button) findViewById(R.id.btn_move);
        mSearchLL.setOnClickListener(this);
        mControlBtn.setOnClickListener(this);
        mReloadBtn.setOnClickListener(this);
        mMoveBtn.setOnClickListener(this);
        mPrensent = new ShelfGoodsManagerPresent(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads the brands each time the fragment becomes visible again, so changes made
        // elsewhere show up.
        if (!hidden){
            mPrensent.getBrandList(mTypeShelf);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key or a null bundle leaves the value at 0, so the screen then works in
            // shelve-up mode.
            mTypeShelf = bundle.getInt("type_shelf");
            mTypeGoods = bundle.getInt("type_goods");
        }
        // Type 1 lists shelved products, so the button takes them down; type 0 lists unshelved
        // ones, so it puts them up. Any other value keeps mIsUpper false.
        if (mTypeShelf == 1) {
            mControlBtn.setText(getResources().getString(R.string.shelf_lower));
            mIsUpper = false;
        } else if (mTypeShelf == 0) {
            mControlBtn.setText(getResources().getString(R.string.shelf_upper));
            mIsUpper = true;
        }
        // The adapter works on this same list, so filling mBpModels changes what it shows.
        mBpModels = new ArrayList<>();
        mAdapter = new ShelvesProdAdapter(mActivity, mInflater, mBpModels, mTypeShelf);
        mAdapter.setListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(mOnGroupClickListener);
        mPrensent.getBrandList(mTypeShelf);
        // Moving to the warehouse is only offered for unshelved products.
        if (mIsUpper){
            mMoveBtn.setVisibility(View.VISIBLE);
        }else{
            mMoveBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mListView.setOnScrollListener(
            new PauseOnScrollListener(ImageManager.getInstance(), true, true));
    }

    private ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView
        .OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                long id) {
            // Recording the position here lets onActivityResult know which group to refresh.
            // Returning false keeps the list's normal expand and collapse.
            mCurrentPostion = groupPosition;
            request701(groupPosition, false);
            return false;
        }
    };

    /**
     * 二级列表请求网络拿到商品列表
     *
     * @param groupPosition 一级列表的位子
     * @param show          为true时将该品牌下的商品全部选中
     */
    private void request701(int groupPosition, boolean show) {
        // Products are requested only if none are cached or mIsClear is set, so a second click on
        // a loaded group only toggles it. With show true on a cached group nothing is requested.
        BrandProdModel brandProdModel = mBpModels.get(groupPosition);
        if (UtilsCollections.isEmpty(brandProdModel.getProductItems()) || mIsClear) {
            List<String> brandList = new ArrayList<>();
            // Each request carries exactly one brand code.
            brandList.add(brandProdModel.getBrand().brandCode);
            mPrensent.getProdList(mTypeShelf, groupPosition, show, brandList);
            mIsClear = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The checked products of the current group are captured before the refetch replaces its
        // items. If that group has no products loaded, no request is made and mIsClear stays set,
        // so the next group click refetches.
        if (requestCode == UPDATE_CODE) {
            mIsClear = true;
            mIsRefresh = true;
            mCheckList.clear();
            if (!UtilsCollections
                .isEmpty(mBpModels.get(mCurrentPostion).getProductItems())) {
                for (int i = 0; i < mBpModels.get(mCurrentPostion).getProductItems().size(); i++){
                    ProductItem productItem = mBpModels.get(mCurrentPostion).getProductItems().get(i);
                    if (mAdapter.getmAllCheckedProd().contains(productItem)){
                        mCheckList.add(productItem);
                    }
                }
                request701(mCurrentPostion,false);
            }
        } else {
            // Every other request code, including the search screen's 102, reloads the full brand
            // list.
            mPrensent.getBrandList(mTypeShelf);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search) {
            Intent intent = new Intent(mActivity, ShelfSearchGoodsFragment.class);
            intent.putExtra("type_shelf", mTypeShelf);
            intent.putExtra("type_goods", mTypeGoods);
            // The search result comes back under code 102, which onActivityResult handles by
            // reloading the brands.
            NaviEngine.doJumpForwardWithResult(mActivity, intent, 102);
        } else if (v.getId() == R.id.btn_control) {
            // Gathers the ids of checked products and skips empty ids. If none remain, a toast is
            // shown and no dialog opens.
            final List<String> sProdlist = new ArrayList<>();
            for (ProductItem item : mAdapter.getmAllCheckedProd()) {
                if (!TextUtils.isEmpty(item.getProdId())) {
                    sProdlist.add(item.getProdId());
                }
            }
            if (sProdlist.size() < 1) {
                WinToast.show(mActivity, getResources().getString(R.string.shelf_no_prod));
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createDialog(new WinDialogParam(21)
                        .setmMsgViewGravity(Gravity.CENTER)
                        .setMsgTxt(
                            mIsUpper ? getString(R.string.shelf_sure_to_shelves_upper)
                                : getString(R.string.shelf_sure_to_shelves_down))
                        .setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                // Operation code 2 unshelves and 1 shelves, chosen by mIsUpper.
                                if (!mIsUpper) {
                                    //如果已上架，这说明点击之后是下架操作。
                                    mPrensent.controlProd(2, sProdlist);
                                } else {
                                    mPrensent.controlProd(1, sProdlist);
                                }
                            }
                        })).show();
                }
            });

        } else if (v == mReloadBtn) {
            mPrensent.getBrandList(mTypeShelf);
        } else if (v == mMoveBtn){
            // Unlike the control button, the move action passes the checked ProductItem list
            // itself, without filtering ids.
            if (UtilsCollections.isEmpty(mAdapter.getmAllCheckedProd())){
                WinToast.show(WinBase.getApplicationContext(),
                        getString(R.string.shelf_no_prod));
            }else{
                final String sMsg = getString(R.string.shelf_dialog_remove);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createDialog(new WinDialogParam(21)
                                .setmMsgViewGravity(Gravity.CENTER)
                                .setMsgTxt(sMsg).setOnOK(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                mPrensent.prodWarehouse(mAdapter.getmAllCheckedProd());
                                            }
                                        })).show();
                    }
                });
            }
        }
    }

    @Override
    public void getBrandListSuccess(M758Response response) {
        // With no brands, the list, search bar and both buttons are hidden, and only the empty
        // view is shown.
        if (UtilsCollections.isEmpty(response.getBrandList())) {
            mListView.setVisibility(View.GONE);
            mReloadLL.setVisibility(View.GONE);
            mSearchLL.setVisibility(View.GONE);
            mEmptyLL.setVisibility(View.VISIBLE);
            mControlBtn.setVisibility(View.INVISIBLE);
            mMoveBtn.setVisibility(View.INVISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mSearchLL.setVisibility(View.VISIBLE);
            mEmptyLL.setVisibility(View.GONE);
            mReloadLL.setVisibility(View.GONE);
            mControlBtn.setVisibility(View.VISIBLE);
            if (mIsUpper){
                mMoveBtn.setVisibility(View.VISIBLE);
            }
            // Groups are rebuilt from scratch with null products, so each group fetches again when
            // opened. The checked list is also emptied, which keeps the counts consistent.
            mBpModels.clear();
            for (M758Response.Brand brand : response
                .getBrandList()) {
                BrandProdModel brandProdModel = new BrandProdModel();
                brandProdModel.setBrand(brand);
                mBpModels.add(brandProdModel);
            }
            mAdapter.getmAllCheckedProd().clear();
            mAdapter.setDataSource(mBpModels);
            mAdapter.notifyDataSetChanged();
            initControlBtnStatus();
        }
    }

    /**
     * Resets both button labels to their text without a count.
     */
    private void initControlBtnStatus(){
        String control_text = (mIsUpper ? getResources().getString(R.string.shelf_upper)
                : getResources().getString(R.string.shelf_lower));
        mControlBtn.setText(control_text);
        mMoveBtn.setText(getString(R.string.shelf_move_warehouse));
    }

    @Override
    public void getBrandListError() {
        mListView.setVisibility(View.GONE);
        mReloadLL.setVisibility(View.VISIBLE);
        mEmptyLL.setVisibility(View.GONE);
        mSearchLL.setVisibility(View.GONE);
        mControlBtn.setVisibility(View.INVISIBLE);
        mMoveBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void getBrandProdListSuccess(int requestType, int groupPosition, M701Response response,
            boolean show) {
        // Every product of the group gets its check set to show and receives the response's dealer
        // id and price percent. When show is true, each product not already there is added to the
        // checked list. Example: checking a brand with 3 products adds all 3, and the labels then
        // read "(3)".
        if (!UtilsCollections.isEmpty(response.getProducts())) {
            mDealerId = response.getDealerId();
            mPricePercent = response.getPricePercent();
            mBpModels.get(groupPosition).setProductItems(response.getProducts());
            mBpModels.get(groupPosition).getBrand().show = show;
            for (ProductItem productItem : mBpModels.get(groupPosition).getProductItems()) {
                productItem.setProdIsCheck(show);
                productItem.setDealerId(response.getDealerId());
                productItem.setPricePercent(response.getPricePercent());
                if (!mAdapter.getmAllCheckedProd().contains(productItem) && show) {
                    mAdapter.getmAllCheckedProd().add(productItem);
                }
            }
            // Restored products only get their check flag set; the adapter's checked list is left
            // as it is.
            if (mIsRefresh){
                for (int i = 0; i < mBpModels.get(groupPosition)
                    .getProductItems().size(); i++){
                    ProductItem productItem = mBpModels.get(groupPosition)
                        .getProductItems().get(i);
                    for (ProductItem productItem1 : mCheckList) {
                        if (productItem1.getProdId().equals(productItem.getProdId())) {
                            mBpModels.get(groupPosition).getProductItems()
                                .get(i).setProdIsCheck(true);
                        }
                    }
                }
                mIsRefresh = false;
            }
            mListView.expandGroup(groupPosition);
        } else {
            // With products null, the next click on this group requests them again.
            mBpModels.get(groupPosition).setProductItems(null);
            mBpModels.get(groupPosition).getBrand().show = false;
            WinToast.show(getApplicationContext(), R.string.product_is_null_temporary);
            mListView.collapseGroup(groupPosition);
        }
        // Refreshes the adapter data, then updates the button counts from the checked list.
        mAdapter.setDataSource(mBpModels);
        addGoods(mAdapter.getmAllCheckedProd());
    }

    @Override
    public void getBrandProdListError(int requestType, int groupPosition, int errorCode,
            String message) {
        // Shows the server message if there is one, otherwise a default error string.
        mListView.collapseGroup(groupPosition);
        if (!TextUtils.isEmpty(message)) {
            WinToast.show(getApplicationContext(), message);
        } else {
            WinToast.show(getApplicationContext(), R.string.shelf_request_error);
        }
    }

    @Override
    public void controlProdListSuccess() {
        if (mIsUpper) {
            // When exactly one product is shelved, it opens in the edit screen, using the dealer
            // id and price percent stored on the item. The list is then refreshed by
            // onActivityResult through UPDATE_CODE, not reloaded here.
            if (mAdapter.getmAllCheckedProd().size() == 1) {
                Intent intent = new Intent(mActivity, ShelfEditeProdInfoFragment.class);
                ProductItem productItem = mAdapter.getmAllCheckedProd().get(0);
                intent.putExtra(ProdRecorde.DEALERID, productItem.getDealerId());
                intent.putExtra(ProdRecorde.PROD_PRICE_PERCENT, productItem.getPricePercent());
                intent.putExtra("prod_item", productItem);
                intent.putExtra("new_shelves_up_prod", true);
                NaviEngine.doJumpForwardWithResult(mActivity, intent, UPDATE_CODE);
                mAdapter.getmAllCheckedProd().clear();
            } else {
                // When several products are shelved, the brands are reloaded and a success toast
                // is shown.
                mPrensent.getBrandList(mTypeShelf);
                mAdapter.getmAllCheckedProd().clear();
                WinToast.show(WinBase.getApplicationContext(), R.string.sale_success);
            }
        } else {
            mPrensent.getBrandList(mTypeShelf);
            mAdapter.getmAllCheckedProd().clear();
            WinToast.show(WinBase.getApplicationContext(), R.string.shelves_down_success);
        }
        // The checked list is empty on every branch, so the labels lose their count.
        initControlBtnStatus();
    }

    @Override
    public void productWareHouseSucc() {
        // After moving to the warehouse, the brands are reloaded and the checks are dropped, the
        // same as after a control action.
        mPrensent.getBrandList(mTypeShelf);
        mAdapter.getmAllCheckedProd().clear();
        initControlBtnStatus();
    }

    @Override
    public void groupChecked(int groupPosition) {
        // Called when the adapter reports a checked brand. Fetching with show true checks every
        // product of that brand once they arrive.
        request701(groupPosition, true);
    }

    @Override
    public void editGoods(ProductItem productItem) {
        Intent intent = new Intent(mActivity, ShelfEditeProdInfoFragment.class);
        // The dealer id and price percent come from the latest product response, not from the
        // product itself.
        intent.putExtra(ProdRecorde.DEALERID, mDealerId);
        intent.putExtra(ProdRecorde.PROD_PRICE_PERCENT, mPricePercent);
        intent.putExtra("prod_item", productItem);
        // Finds the group that holds the product, using equals through contains, so
        // onActivityResult refreshes the right group. If no group holds it, mCurrentPostion keeps
        // its old value.
        for (int i = 0; i < mBpModels.size(); i++) {
            List<ProductItem> items = mBpModels.get(i).getProductItems();
            if (items != null && items.contains(productItem)) {
                mCurrentPostion = i;
                break;
            }
        }
        NaviEngine.doJumpForwardWithResult(mActivity, intent, UPDATE_CODE);
    }

    @Override
    public void deleteGoods(ProductItem productItem) {

    }

    @Override
    public void addGoods(List<ProductItem> productItemList) {
        // Appends the number of checked products to both labels. Example: 2 checked products give
        // "label(2)", and an empty or null list gives the plain labels.
        String move_text = getString(R.string.shelf_move_warehouse);
        String control_text = (mIsUpper ? getResources().getString(R.string.shelf_upper) : getResources().getString(R.string.shelf_lower));
        if (productItemList != null && productItemList.size() > 0) {
            control_text = control_text + "(" + productItemList.size() + ")";
            move_text = move_text + "(" + productItemList.size() + ")";
        }
        mControlBtn.setText(control_text);
        mMoveBtn.setText(move_text);
    }

    @Override
    public void deleteProdSuccess(ProductItem productItem) {

    }
}
