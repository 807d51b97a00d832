/*
 * Runs a shelving screen with a category list on the left and a product list on the right. A
 * ShelfPresenter owns the category and product data and calls back into this fragment through
 * IShelfProdList. Tapping a category clears the current selection and asks the presenter for that
 * category's products. Tapping a product either toggles it or opens a SKU picker dialog that edits
 * copies and writes them back only on confirm. The presenter caches the chosen products; the
 * confirm button sends their SKUs to the edit screen for a result, and an OK result closes this
 * screen.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.modle.ProdItem;
import zct.hsgd.component.protocol.winretailrb.modle.ProductSku;
import zct.hsgd.component.protocol.winretailrb.modle.ShelfKindList;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * 零售部的上下架
 */

public class RbShelfFragment extends RbShelfBaseFragment implements View.OnClickListener, IShelfProdList {

    /**
     * Height given to the brand filter popup. initFragment computes it from the screen height
     * minus the title bar, the brand label and a 10dp margin.
     */
    private int mPopHeight;
    private PopBrandCheck mPopBrandCheck;
    private WinRecyclerView mKindRecyclerView;
    private WinRecyclerView mProdRecyclerView;
    private KindAdapter mKindAdapter;
    private KindProdAdapter mProdAdapter;
    private ShelfPresenter mPresenter;
    /**
     * Request code sent with the jump to the edit screen; onActivityResult closes this screen only
     * when an OK result comes back with this code.
     */
    private static final int CODE_TO_SHELF_UP = 0; // 上架流程
    private Dialog mProdDialog;//SKU选择器
    private SkuAdapter mSkuAdapter;//sku选择列表
    /**
     * Product whose SKUs the dialog is editing. The dialog's confirm handler reads this field, so
     * a reused dialog always acts on the most recently opened product.
     */
    private ProdItem mShowCurrentDataSku;//当前所选的sku
    private TextView mSearchTitle;//品牌
    private View mSearchTitleLayout;
    private EditText mEtSearch;//商品搜索输入框
    private RadioButton mCheckAll;//全选
    private TextView mProdTotal;//商品个数
    private View mNetWorkErrorLayout;
    private View mShelfEmpty;
    private View mBottomLayout;
    /**
     * Last count passed to setNeetToShelfUpNum, forwarded to the edit screen as
     * "extra_prod_count".
     */
    private int mCheckProdCount;
    /**
     * 0 when the function code is FC_RB_SHELVES, otherwise 1. It is passed to initKind and as
     * "extra_type", it picks which tracking event names are sent, and initFragment uses it to turn
     * off paging.
     */
    private int mRequestProdType = 1;
    /**
     * Pull-to-refresh and load-more gestures on the product list are forwarded to the presenter
     * unchanged.
     */
    private IPullRefreshListViewListener mPullRefreshListViewListener = new IPullRefreshListViewListener() {
        @Override
        public void onRefresh() {
            mPresenter.onRefresh();
        }

        @Override
        public void onLoadMore() {
            mPresenter.onLoadMore();
        }
    };

    @Override
    public void onDestroy() {
        // Lets the presenter release its work before the fragment's own teardown runs.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPopBrandCheck = new PopBrandCheck();
        // The SKU adapter starts with no data; showDialog fills it with fresh copies each time the
        // picker opens.
        mSkuAdapter = new SkuAdapter(null);
        // The presenter gets this fragment as its IShelfProdList and drives the list and count
        // updates through it.
        mPresenter = new ShelfPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_shelf);
        mKindRecyclerView = (WinRecyclerView) findViewById(R.id.kind_recycler_view);
        mProdRecyclerView = (WinRecyclerView) findViewById(R.id.prod_recycler_view);
        mSearchTitleLayout = findViewById(R.id.search_title_layout);
        mSearchTitle = (TextView) findViewById(R.id.tv_search_label);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mCheckAll = (RadioButton) findViewById(R.id.rb_all_check);
        mProdTotal = (TextView) findViewById(R.id.tv_prod_total);
        mNetWorkErrorLayout = findViewById(R.id.ll_net_error);
        mShelfEmpty = findViewById(R.id.shelf_empty);
        mBottomLayout = findViewById(R.id.bottom_layout);
        // Views are looked up after setContentView; the base class then supplies the root view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        // Fc CODE 一键上架
        if ("FC_RB_SHELVES".equals(mFcCode)) {
            // Type 0 marks one-key shelving. initKind receives it here, and initFragment reads it
            // to turn off pull-to-refresh and load-more.
            mRequestProdType = 0;
            /*埋点上报*/
            setPageInfo("page_b_uploadonekey", mTreeCode, mPTreeCode, getString(R.string.PAGE_B_UPLOADONEKEY));

        } else {
            /*埋点上报*/
            setPageInfo("page_b_uploadfast", mTreeCode, mPTreeCode, getString(R.string.PAGE_B_UPLOADFAST));
        }
        // Categories load only after the request type is settled, so the presenter receives the
        // right mode.
        mPresenter.initKind(mRequestProdType);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // The adapter starts on the presenter's list; getKindListSuccess later replaces it through
        // setData.
        mKindAdapter = new KindAdapter(mPresenter.getKindList());
        mKindRecyclerView.setCustomAdapter(mKindAdapter);
        mKindRecyclerView.setRefreshEnabled(false);
        mKindRecyclerView.setLoadingMoreEnable(false);
        mKindRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                ShelfKindList.Category category = (ShelfKindList.Category) mKindAdapter.getDataList().get(position);
                //如果相同，则不提交
                if (mPresenter.isCurrentCategory(category)) return;

                // Before switching category, check-all, the brand filter and the product list are
                // reset so the old category's state does not carry over.
                mCheckAll.setChecked(false);
                mPopBrandCheck.init();
                mProdAdapter.setData(null);
                if (mKindAdapter != null)
                    mKindAdapter.setCurrentPositionCheck(position);
                // The highlight moves first, then the presenter loads products for the new
                // category.
                mPresenter.onKindItemClick(position, category);

            }
        });
        // 设置商品列表
        mProdAdapter = new KindProdAdapter(mPresenter.getProdList());
        mProdRecyclerView.setCustomAdapter(mProdAdapter);

        mProdRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                ProdItem mItemData = (ProdItem) mProdAdapter.getDataList().get(position);
                // A product with more than one SKU opens the picker. For example, 3 SKUs open the
                // dialog, while 1 SKU toggles the product at once.
                if (null != mItemData && mItemData.getProductSkus().size() > 1) {
                    //弹出sku选择框
                    showDialog(mItemData);
                } else if (null != mItemData) {
                    // 否则当前加入
                    mItemData.setCheckStatue(!mItemData.isCheckStatue());
                    // An item with one SKU (or fewer) is toggled directly. Its first SKU, if any,
                    // mirrors the item's state.
                    if (!mItemData.getProductSkus().isEmpty()) {
                        mItemData.getProductSkus().get(0).setCheckStatue(mItemData.isCheckStatue());
                    }
                    mProdAdapter.notifyDataSetChanged();
                    // The presenter's cache is updated with the product's new state on every
                    // toggle, whether it was checked or unchecked.
                    mPresenter.addProdToCachedProdList(mItemData);
                }
            }
        });
        // One-key mode turns off both gestures. The listener below is still attached, but it has
        // nothing to fire it.
        if (mRequestProdType == 0) {// 如果是一键上架，禁用下拉刷新及加载更多功能
            mProdRecyclerView.setRefreshEnabled(false);
            mProdRecyclerView.setLoadingMoreEnable(false);
        }

        mProdRecyclerView.setPullRefreshListViewListener(mPullRefreshListViewListener);
        mPopBrandCheck.setSimplePopCheck(new PopBrandCheck.ISimplePopCheck() {
            @Override
            public void simpleInfoCheck(List<ShelfKindList.Brand> mList) {
                mPresenter.onPopBrandCallback(mList);
            }
        });

        // Example: a 1920px screen, a 144px title bar, a 120px label and 10dp at density 3 (30px)
        // give 1626px. View.getHeight returns 0 until layout has run, so the result depends on
        // layout being done by this point.
        mPopHeight = UtilsScreen.getScreenHeight(mActivity) - mTitleBarView.getHeight() - mSearchTitle.getHeight() - UtilsScreen.dp2px(mActivity, 10);
        mSearchTitle.setOnClickListener(this);
        mSearchTitle.setText(getString(R.string.rb_shelf_filter_brand));
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.ixlaza_ic_shelf_filter);
        // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size is
        // applied here first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mSearchTitle.setCompoundDrawables(null, null, drawable, null);

        findViewById(R.id.btn_shelf_ok).setOnClickListener(this);
        mCheckAll.setOnClickListener(this);
        mEtSearch.setOnClickListener(this);
        findViewById(R.id.reload).setOnClickListener(this);
        //防止用户输入，只允许能提交
        mEtSearch.setFocusable(false);
        // Together with the focus change above, the field only acts as a button that opens the
        // search screen.
        mEtSearch.setCursorVisible(false);
        // Starts the bottom counter at 0 before any product is chosen.
        setNeetToShelfUpNum(0);
    }

    /**
     * 弹出多sku选择框
     */
    private void showDialog(ProdItem item) {
        mShowCurrentDataSku = item;
        // sku selected
        List<ProductSku> mList = new ArrayList<>();
        // The dialog edits clones, so Cancel leaves the product's real SKUs unchanged; changes
        // reach the product only through confirm.
        for (ProductSku data : mShowCurrentDataSku.getProductSkus()) {
            mList.add(data.clone());
        }
        // The dialog and its listeners are built once and reused. Later calls only reload the SKU
        // copies and show it again.
        if (mProdDialog == null) {
            mProdDialog = new Dialog(mActivity, R.style.noTitleDialog);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            @SuppressLint("InflateParams")
            View view = inflater.inflate(R.layout.ixlaza_dlg_item_shelf_sku, null);
            WinRecyclerView skuView = (WinRecyclerView) view.findViewById(R.id.sku_recycler_view);
            skuView.setRefreshEnabled(false);
            skuView.setLoadingMoreEnable(false);
            skuView.setLayoutManager(new LinearLayoutManager(mActivity));
            skuView.setCustomAdapter(mSkuAdapter);
            skuView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));

            skuView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, long id) {
                    ProductSku mSelectedData = mSkuAdapter.getDataList().get(position);
                    // Only the clone shown in the dialog is toggled; nothing changes on the
                    // product until confirm.
                    mSelectedData.setCheckStatue(!mSelectedData.isCheckStatue());
                    mSkuAdapter.notifyDataSetChanged();
                }
            });
            view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {//取消
                @Override
                public void onClick(View v) {
                    mProdDialog.dismiss();
                }
            });
            view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {//确定
                @Override
                public void onClick(View v) {
                    // The product's SKU list is replaced by the adapter's edited clones.
                    mShowCurrentDataSku.setProductSkus((List<ProductSku>) mSkuAdapter.getDataList());
                    // The product counts as checked if any SKU is checked. For example, SKU states
                    // [false, true, false] give true, and all false give false.
                    boolean isChecked = false;
                    for (ProductSku data : mShowCurrentDataSku.getProductSkus()) {
                        if (data.isCheckStatue()) {
                            isChecked = true;
                        }
                    }
                    mShowCurrentDataSku.setCheckStatue(isChecked);
                    mPresenter.addProdToCachedProdList(mShowCurrentDataSku);
                    mProdAdapter.notifyDataSetChanged();
                    mProdDialog.dismiss();
                }
            });
            mProdDialog.setContentView(view);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = mProdDialog.getWindow();
            // The window's current attributes are copied first, so only the width and height are
            // changed to wrap content.
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setDimAmount(0.5f);
            mProdDialog.setCanceledOnTouchOutside(false);
            window.setAttributes(lp);
        }

        // New copies are loaded on every show, so edits that were cancelled last time are dropped.
        mSkuAdapter.setData(mList);
        mProdDialog.show();
    }

    @Override
    public void setNeetToShelfUpNum(int num) {
        // The count is stored so the confirm button can forward it.
        mCheckProdCount = num;
        String total = getString(R.string.rb_shelf_amount);
        String totalNum = total + num + getString(R.string.rb_shelf_piece);
        // The colour span runs from the end of the label prefix to the end of the text, covering
        // the number and the suffix. For example, a 3-character prefix with num 12 and a
        // 1-character suffix colours characters 3 to 6.
        SpannableStringBuilder mSpannableStringBuilder = UtilsStringSpannable.setStrCorlor(totalNum, ContextCompat.getColor(mActivity, R.color.C0), total.length(), totalNum.length());
        mProdTotal.setText(mSpannableStringBuilder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result from the shelving flow closes this screen; cancels and other request
        // codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_TO_SHELF_UP) {
                NaviEngine.doJumpBack(mActivity);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_shelf_ok) {
            if (mRequestProdType == 0) {
                addClickEvent(mActivity, "click_b_uploadonekey_upload", "", "", getString(R.string.CLICK_B_UPLOADONEKEY_UPLOAD));
            } else {
                addClickEvent(mActivity, "click_b_uploadfast_upload", "", "", getString(R.string.CLICK_B_UPLOADFAST_UPLOAD));
            }
            // The SKUs come from the presenter's cached selection. If the list is empty, tapping
            // confirm does nothing.
            List<ProductSku> mList = mPresenter.getSkuListFromDataList();
            if (!UtilsCollections.isEmpty(mList)) {
                Intent intent = new Intent(mActivity, RbShelfProdEditFragment.class);
                // The list is passed as Serializable under "extra_prod", the same key
                // RbShelfProdDetailFragment reads.
                intent.putExtra("extra_prod", (Serializable) mList);
                intent.putExtra("extra_type", mRequestProdType);
                intent.putExtra("extra_prod_count", mCheckProdCount);
                NaviEngine.doJumpForwardWithResult(mActivity, intent, CODE_TO_SHELF_UP);
            }
        } else if (i == R.id.tv_search_label) {
            if (mPopBrandCheck == null) return;
            //初始化
            if (mPresenter.getCurrentCategory() == null) return;
            mPopBrandCheck.setPopupWindowHeigh(mPopHeight);
            mPopBrandCheck.setDataSource(mPresenter.getCurrentCategory());
            mPopBrandCheck.showAsDropDown(mSearchTitleLayout);

        } else if (i == R.id.et_search) {//搜索
            if (mRequestProdType == 0) {
                addClickEvent(mActivity, "click_b_uploadonekey_search", "", "", getString(R.string.CLICK_B_UPLOADONEKEY_SEARCH));
            } else {
                addClickEvent(mActivity, "click_b_uploadfast_search", "", "", getString(R.string.CLICK_B_UPLOADFAST_SEARCH));
            }
            //搜索商品
            Intent intent = new Intent(mActivity, RbShelfSearchFragment.class);
            // Opens the search screen without waiting for a result.
            NaviEngine.doJumpForward(mActivity, intent);

        } else if (i == R.id.rb_all_check) {//全选
            // The presenter receives every product currently shown and decides the new check
            // state.
            mPresenter.onCheckAllClick(mProdAdapter.getDataList());

        } else if (i == R.id.reload) {
            mPresenter.onReloadClick();
        }

    }

    @Override
    public void setProdAdapterData(List<ProdItem> mList) {
        mProdAdapter.setData(mList);
    }

    @Override
    public void setProdAdapterAllCheck(boolean check) {
        mProdAdapter.setAllProdCheck(check);
    }

    @Override
    public void setCheckAll(boolean check) {
        mCheckAll.setChecked(check);
    }

    @Override
    public void getKindListSuccess(List<ShelfKindList.Category> mList) {
        // A non-empty reply shows the content and hides the error and empty views. An empty reply
        // shows the empty state only when no categories are displayed yet, so categories already
        // shown stay visible.
        if (!UtilsCollections.isEmpty(mList)) {
            mKindAdapter.setData(mList);
            mKindRecyclerView.setVisibility(View.VISIBLE);
            mProdRecyclerView.setVisibility(View.VISIBLE);
            mSearchTitleLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mNetWorkErrorLayout.setVisibility(View.GONE);
            mShelfEmpty.setVisibility(View.GONE);
        } else {
            if (UtilsCollections.isEmpty(mKindAdapter.getDataList())) {
                mShelfEmpty.setVisibility(View.VISIBLE);
                mSearchTitleLayout.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void getKindListError() {
        // Only the error view is shown here; the content views keep whatever visibility they had.
        mNetWorkErrorLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void updateCurrentCategoryProdCount(ShelfKindList.Category category, int selectCount) {
        // Each badge is read from Category.getProdNum when a row is rebound, so a full refresh
        // redraws the updated count.
        mKindAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefreshAndLoadMore() {
        mProdRecyclerView.stopRefresh();
        mProdRecyclerView.stopLoadMore();
    }

    /**
     * Category list adapter that highlights the row at mCurrentPosition and shows a product-count
     * badge.
     */
    static class KindAdapter extends BaseRecyclerAdapter<KindAdapter.KindViewHolder, ShelfKindList.Category> {

        /**
         * Starts at 0, so the first category is highlighted before any tap.
         */
        private int mCurrentPosition = 0;

        public KindAdapter(List<ShelfKindList.Category> list) {
            super(list);
        }

        public void setCurrentPositionCheck(int mCurrentPosition) {
            this.mCurrentPosition = mCurrentPosition;
            // A full refresh is needed because both the old and the new highlighted rows change
            // colour.
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, ShelfKindList.Category data) {

            KindViewHolder mHolder = (KindViewHolder) holder;
            if (mCurrentPosition == position) {
                mHolder.fillData(data, true);
            } else {
                mHolder.fillData(data, false);
            }
        }

        @Override
        public KindViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams")
            View retView = inflater.inflate(R.layout.ixlaza_item_shelf_kind, null);
            return new KindViewHolder(retView);
        }

        /**
         * 分类列表
         */

        class KindViewHolder extends BaseRecyclerViewHolder {

            private TextView mKindProdNum;

            private TextView mProdKindName;

            public KindViewHolder(View itemView) {
                super(itemView);
                mKindProdNum = (TextView) itemView.findViewById(R.id.king_prod_num);
                mProdKindName = (TextView) itemView.findViewById(R.id.prod_kind_name);
            }

            public void fillData(ShelfKindList.Category data, boolean isSelect) {
                mProdKindName.setText(data.getCategoryName());
                if (isSelect) {
                    itemView.setBackgroundColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C16));
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C14));
                }
                int prodNum = data.getProdNum();
                // The badge is hidden when the count is 0 or less, and shows the number otherwise.
                if (prodNum > 0) {
                    mKindProdNum.setVisibility(View.VISIBLE);
                    mKindProdNum.setText(prodNum + "");
                } else {
                    mKindProdNum.setVisibility(View.GONE);
                }
            }
        }

    }

}
