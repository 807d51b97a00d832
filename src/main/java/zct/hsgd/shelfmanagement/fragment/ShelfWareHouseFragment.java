/*
 * Lets the user pick a two-level product category, optionally filter it by brand, page through its
 * products and check goods to put into the warehouse in one batch. initFragment reads the dealer
 * id, wires the listeners and asks ShelfWareHousePresent for the category list. The presenter
 * answers through the IWareHouseImpl callbacks, and getClassListSucc then calls changeKind, which
 * loads page 1 of the selected category. While any goods are checked, a category switch waits for
 * a confirming dialog before the pending selection in mSelectGroup and mSelectChild becomes
 * current. Refresh, load-more, filter and reload all share mPageNo.
 */
package zct.hsgd.shelfmanagement.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.selfsale.model.SelfBrandList;
import zct.hsgd.component.protocol.selfsale.model.SelfClassList;
import zct.hsgd.component.protocol.selfsale.model.SelfProdInfo;
import zct.hsgd.component.protocol.selfsale.model.WarehouseProductItem;
import zct.hsgd.component.widget.expandable.AnimatedExpandableListView;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.adapter.ShelfProdKindAdapter;
import zct.hsgd.shelfmanagement.adapter.ShelfWareProdListAdapter;
import zct.hsgd.shelfmanagement.impl.IWareHouseImpl;
import zct.hsgd.shelfmanagement.impl.IWarehouseListImpl;
import zct.hsgd.shelfmanagement.presenter.ShelfWareHousePresent;
import zct.hsgd.shelfmanagement.view.ShelfPopupBrandFilter;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * 入库商品页面
 */

public class ShelfWareHouseFragment extends WinResBaseFragment implements View.OnClickListener, IWareHouseImpl, IWarehouseListImpl {

    private LinearLayout mSearchLL, mReloadLL,mEmptyLL;//重新加载，无数据
    private TextView mFilterKindTV;//全部筛选
    private AnimatedExpandableListView mExpandableListView;//一级联单
    private WinRecyclerView mRecyclerView;//二级列表
    private Button mWarehouringBtn, mReloadBtn;//入库、重新加载
    private ShelfWareHousePresent mPresent;//presenter
    private String mDealerId;//经销商id
    /**
     * Level codes of the shown category, sent with every product and brand request. They are set
     * only in changeKind.
     */
    private String mParentId;//一级联单id
    private String mChildId;//二级联单id
    private List<IKindLeverOne> mKindLeverOnes;//分类
    private List<String> mBrandList;//筛选的品牌的list
    /**
     * Brand lists cached by level-two code, so reopening the filter on the same category skips the
     * request. An empty cached list is requested again.
     */
    private HashMap<String, List<ICheck>> mFilterMap;//筛选的品牌的list
    private List<WarehouseProductItem> mProdList;//商品列表
    private ShelfWareProdListAdapter mProdAdapter;//商品列表的adpater
    private ShelfProdKindAdapter mKindAdapter;//联单的adapter
    /**
     * Group and child positions of the category whose products are shown.
     */
    private int mCurrentGroupCheck = 0, mCurrentChildCheck = 0;//当前选择的联单
    /**
     * The position that was clicked but not yet applied. showDialog's OK handler makes it current.
     */
    private int mSelectGroup = 0, mSelectChild = 0;//在选择当前的联单是判断
    /**
     * Next page to request. It is reset to 1 for any new query and advanced in getProdListSucc
     * while rows remain.
     */
    private int mPageNo = 1;
    private ShelfPopupBrandFilter mPopupBrand;
    protected LinearLayout mLayoutFilter; //筛选栏

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.shelf_frgt_warehouse);
        mSearchLL = (LinearLayout) findViewById(R.id.search);
        mFilterKindTV = (TextView) findViewById(R.id.filter_kind);
        mExpandableListView = (AnimatedExpandableListView) findViewById(R.id.expandableListView);
        mRecyclerView = (WinRecyclerView) findViewById(R.id.recyclerview_right);
        mRecyclerView.setPullRefreshEnable(true);
        mRecyclerView.setPullLoadEnable(true);
        mWarehouringBtn = (Button) findViewById(R.id.btn_warehouing);
        mLayoutFilter = (LinearLayout) findViewById(R.id.layout_filter);
        mEmptyLL = (LinearLayout) findViewById(R.id.ll_no_order);
        mReloadLL = (LinearLayout) findViewById(R.id.ll_reload);
        mReloadBtn = (Button) findViewById(R.id.btn_reload);
        // The filter bar stays hidden until a product page arrives with items.
        mLayoutFilter.setVisibility(View.GONE);
        mSearchLL.setOnClickListener(this);
        mFilterKindTV.setOnClickListener(this);
        mWarehouringBtn.setOnClickListener(this);
        mReloadBtn.setOnClickListener(this);

        //初始化
        mPresent = new ShelfWareHousePresent(this);
        mBrandList = new ArrayList<>();
        mFilterMap = new HashMap<>();
        mPopupBrand = new ShelfPopupBrandFilter();
        mPopupBrand.setEmptyWarnInfo(getString(R.string.shelf_prod_filter_empty));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // The dealer id comes from the launching intent and is passed on to the search and scan
        // pages.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDealerId = bundle.getString("dealerId");
        }
        mKindLeverOnes = new ArrayList<>();
        mProdList = new ArrayList<>();
        // Passes this fragment as the callback for checking goods; checks are reported through
        // addGoods.
        mProdAdapter = new ShelfWareProdListAdapter(mActivity, mProdList, this);
        mRecyclerView.setAdapter(mProdAdapter);
        //品牌筛选
        mPopupBrand.setFilterPopCheck(new ShelfPopupBrandFilter.IBrandFilterPopCheck() {
            @Override
            public void brandInfoCheck(String type, List<ICheck> listCheckInfo) {
                // Replaces the brand codes with the checked ones and restarts the list at page 1.
                // If nothing is checked, the brand filter is cleared.
                mBrandList.clear();
                if (!UtilsCollections.isEmpty(listCheckInfo)){
                    for (ICheck check : listCheckInfo){
                        mBrandList.add(check.getCode());
                    }
                }
                mPageNo = 1;
                mPresent.getWarehouseProdList(mParentId, mChildId, mBrandList, mPageNo);
            }

            @Override
            public void dismissWithCheck(List<ICheck> listCheckInfo) {

            }
        });

        //一级联单item点击
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                mSelectGroup = groupPosition;
                mSelectChild = 0;
                // Clicking an expanded group collapses it, and clicking the shown group while
                // collapsed expands it. Clicking a different collapsed group changes nothing here.
                if (mExpandableListView.isGroupExpanded(groupPosition)) {
                    mExpandableListView.collapseGroupWithAnimation(groupPosition);
                } else if (mCurrentGroupCheck == groupPosition) {
                    mExpandableListView.expandGroupWithAnimation(groupPosition);
                }

                // Switching groups always selects that group's first child. If any goods are
                // checked, the switch waits for the dialog.
                if (mCurrentGroupCheck != groupPosition) {
                    List<WarehouseProductItem> allCheckProdList = mProdAdapter.getAllCheckedProd();
                    if (UtilsCollections.isEmpty(allCheckProdList)) {
                        mExpandableListView.collapseGroup(mCurrentGroupCheck);
                        mCurrentChildCheck = 0;
                        mCurrentGroupCheck = groupPosition;
                        mExpandableListView.expandGroup(groupPosition);
                        changeKind();
                    } else {
                        showDialog();
                    }
                }
                // Returning true consumes the click, so the list does not expand or collapse on
                // its own.
                return true;
            }
        });

        //二级联单item点击
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // Child clicks change only the child within the shown group, so the pending group
                // is the shown one.
                mSelectGroup = mCurrentGroupCheck;
                mSelectChild = childPosition;
                // Clicking the child already shown does nothing.
                if (mCurrentChildCheck != childPosition) {
                    List<WarehouseProductItem> allCheckProdList = mProdAdapter.getAllCheckedProd();
                    if (UtilsCollections.isEmpty(allCheckProdList)) {
                        mCurrentChildCheck = childPosition;
                        changeKind();
                    } else {
                        showDialog();
                    }
                }
                return true;
            }
        });

        //下拉刷新
        mRecyclerView.setPullRefreshListViewListener(new IPullRefreshListViewListener() {
            @Override
            public void onRefresh() {
                mPageNo = 1;
                mPresent.getWarehouseProdList(mParentId, mChildId, mBrandList, mPageNo);
            }

            @Override
            public void onLoadMore() {
                // Uses mPageNo as the last success left it, which already points at the next page.
                mPresent.getWarehouseProdList(mParentId, mChildId, mBrandList, mPageNo);
            }
        });
        // Starts the chain: the category result builds the category list and loads the first
        // products.
        mPresent.getWarehouseClassList();
    }

    /**
     * Applies mCurrentGroupCheck and mCurrentChildCheck. It highlights them, resets paging and the
     * brand filter, and loads page 1. It needs mKindAdapter, so it is only reached after
     * getClassListSucc. If there are no categories, or the group has no level-two entries, no
     * request is sent and mParentId and mChildId keep their old values.
     */
    private void changeKind() {
        mKindAdapter.setCheckPosition(mCurrentGroupCheck, mCurrentChildCheck);
        mPageNo = 1;
        mProdList.clear();
        mBrandList.clear();
        if (!UtilsCollections.isEmpty(mKindLeverOnes)) {
            IKindLeverOne iKindLeverOne = mKindLeverOnes.get(mCurrentGroupCheck);
            if (!UtilsCollections.isEmpty(iKindLeverOne.getKindLeverTwo())) {
                IKindLeverTwo iKindLeverTwo = (IKindLeverTwo) iKindLeverOne.getKindLeverTwo().get(mCurrentChildCheck);
                mParentId = iKindLeverOne.getLeverCode();
                mChildId = iKindLeverTwo.getLeverCode();
                mPresent.getWarehouseProdList(mParentId, mChildId, mBrandList, mPageNo);
            }
        }
    }


    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.shelf_add_warehousing));
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBackground(R.drawable.shelf_ic_title_scan);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShelfScanCodeFragment.class);
                intent.putExtra("dealerId", mDealerId);
                intent.putExtra("isSearch", 1);
                // The scan page opened in search mode uses the SEARCH code, so its result goes
                // through the same refresh case as the search page.
                NaviEngine.doJumpForwardWithResult(mActivity, intent, SEARCH);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mSearchLL) {
            Intent intent = new Intent(mActivity, ShelfSearchWarehouseFragment.class);
            intent.putExtra("dealerId", mDealerId);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, SEARCH);
        } else if (v == mFilterKindTV) {
            // Uses the cached brand list for the current level-two code if it has entries.
            // Otherwise it asks the presenter, whose getBrandListSucc caches and shows the list.
            if (!UtilsCollections.isEmpty(mFilterMap.get(mChildId))){
                showFilterBrand(mFilterMap.get(mChildId));
            } else {
                //获取品牌列表
                mPresent.getWarehouseBrandList(mParentId,mChildId);
            }
        } else if (v == mWarehouringBtn) {
            List<WarehouseProductItem> allCheckProdList = mProdAdapter.getAllCheckedProd();
            if (UtilsCollections.isEmpty(allCheckProdList)) {
                WinToast.show(WinBase.getApplicationContext(), getString(R.string.shelf_no_prod));
            } else {
                // The message counts the goods checked at click time; for example, 3 checked fills
                // in "3". The OK handler reads the checked list again before sending it.
                String sMsg = String.format(getString(R.string.shelf_dialog_warehouse), "" + allCheckProdList.size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createDialog(new WinDialogParam(21).setmMsgViewGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                                .setMsgTxt(sMsg).setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                mPresent.prodWarehouse(mProdAdapter.getAllCheckedProd());
                            }
                        })).show();
                    }
                });
            }

        } else if (v == mReloadBtn) {
            // A hidden category list means the category request failed, so that request is
            // retried. Otherwise the product request is retried with the current page.
            if (mExpandableListView.getVisibility() == View.GONE){
                mPresent.getWarehouseClassList();
            } else {
                mPresent.getWarehouseProdList(mParentId,mChildId,mBrandList,mPageNo);
            }
        }
    }

    /**
     * Request code shared by the search page and the scan page.
     */
    private static final int SEARCH = 120;//搜素

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SEARCH:
                    // Only a result with isRefresh set to true reloads page 1 of the current
                    // category and brands.
                    if (data != null && data.getBooleanExtra("isRefresh", false)) {
                        mPageNo = 1;
                        mPresent.getWarehouseProdList(mParentId, mChildId, mBrandList, mPageNo);
                    }
                    break;
            }

        }
    }

    /**
     * On OK, collapses the old group, makes the pending selection current, loads it and resets the
     * warehousing button. No cancel action is set, so cancelling changes nothing here and the
     * checked goods stay.
     */
    private void showDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createDialog(new WinDialogParam(21).setmMsgViewGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                        .setMsgTxt(getString(R.string.shelf_dialog_warehouse_info)).setOkBtnTxt(getString(R.string.shelf_yes))
                        .setCancelBtnTxt(getString(R.string.shelf_no)).setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        mExpandableListView.collapseGroup(mCurrentGroupCheck);
                        mCurrentGroupCheck = mSelectGroup;
                        mCurrentChildCheck = mSelectChild;
                        mExpandableListView.expandGroup(mCurrentGroupCheck);
                        changeKind();
                        clearStatusByWareBtn();
                    }
                })).show();
            }
        });

    }


    /**
     * 清除入库按钮状态
     */
    private void clearStatusByWareBtn() {
        // Empties the list the adapter returns for checked goods, and drops the count from the
        // button label.
        mProdAdapter.getAllCheckedProd().clear();
        mWarehouringBtn.setText(getString(R.string.shelf_btn_warehousing));
    }


    //获取分类列表成功
    @Override
    public void getClassListSucc(List<SelfClassList> classList) {
        mReloadLL.setVisibility(View.GONE);
        mExpandableListView.setVisibility(View.VISIBLE);
        // Appends to mKindLeverOnes, the list the kind adapter is built on.
        mKindLeverOnes.addAll(classList);
        mKindAdapter = new ShelfProdKindAdapter(mActivity, mKindLeverOnes);
        mExpandableListView.setAdapter(mKindAdapter);
        // Opens and loads the current group, which is group 0 on the first load.
        mExpandableListView.expandGroupWithAnimation(mCurrentGroupCheck);
        changeKind();
    }

    //获取分类列表失败
    @Override
    public void getClassListError() {
        mReloadLL.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mExpandableListView.setVisibility(View.GONE);
    }


    /**
     * 获取品牌列表成功
     *
     * @param brandLists
     */
    @Override
    public void getBrandListSucc(List<SelfBrandList> brandLists) {
        List<ICheck> iCheckList = new ArrayList<>();
        if (!UtilsCollections.isEmpty(brandLists)){
            iCheckList.addAll(brandLists);
        }
        // Cached under the level-two code in effect when the response arrives. A null response is
        // stored as an empty list.
        mFilterMap.put(mChildId,iCheckList);
        showFilterBrand(iCheckList);
    }

    /**
     * 显示品牌筛选pop
     */
    private void showFilterBrand(List<ICheck> iCheckList) {
        mPopupBrand.setData(null, iCheckList);
        // The popup height is the measured product list height plus the warehousing button height.
        int topHeight = mRecyclerView.getMeasuredHeight() + mWarehouringBtn.getMeasuredHeight();
        mPopupBrand.setPopupWindowHeigh(topHeight);
        StringBuilder title = new StringBuilder();
        // The title reads group name > child name > the brand-filter label.
        title.append(mKindAdapter.getGroup(mCurrentGroupCheck).getLeverName()).append(" > ");
        title.append(((IKindLeverTwo)mKindAdapter.getChild(mCurrentGroupCheck,mCurrentChildCheck)).getLeverName()).append(" > ");
        title.append(getString(R.string.shelf_filter_by_brand));
        mPopupBrand.setPopTitle(title.toString());
        mPopupBrand.showAsDropDown(findViewById(R.id.filter_kind));
    }

    /**
     * 获取商品列表成功
     *
     * @param selfProdInfo
     */
    @Override
    public void getProdListSucc(SelfProdInfo selfProdInfo) {
        mRecyclerView.stopLoadMore();
        mRecyclerView.stopRefresh();
        // Page 1 replaces the earlier rows; later pages are appended.
        if (mPageNo == 1 && !UtilsCollections.isEmpty(mProdList)) {
            mProdList.clear();
        }
        if (selfProdInfo !=null && !UtilsCollections.isEmpty(selfProdInfo.getProdList())){
            mRecyclerView.setVisibility(View.VISIBLE);
            mLayoutFilter.setVisibility(View.VISIBLE);
            mEmptyLL.setVisibility(View.GONE);
            mReloadLL.setVisibility(View.GONE);
            mProdList.addAll(selfProdInfo.getProdList());
            mProdAdapter.setData(mProdList);
            // Worked case: with totalRows 25 and 10 rows so far, mPageNo becomes 2 and load-more
            // stays on. Once 25 rows are held, load-more turns off.
            if (mProdList.size() < selfProdInfo.getTotalRows()){
                mPageNo ++;
                mRecyclerView.setPullLoadEnable(true);
            } else {
                mRecyclerView.setPullLoadEnable(false);
            }
        } else {
            // A null or empty product list hides the list and filter bar and shows the empty view.
            mRecyclerView.setVisibility(View.GONE);
            mLayoutFilter.setVisibility(View.GONE);
            mEmptyLL.setVisibility(View.VISIBLE);
            mReloadLL.setVisibility(View.GONE);
        }
    }

    /**
     * 获取商品列表失败
     */
    @Override
    public void getProdListError() {
        mRecyclerView.stopLoadMore();
        mRecyclerView.stopRefresh();
        mRecyclerView.setVisibility(View.GONE);
        mEmptyLL.setVisibility(View.GONE);
        mLayoutFilter.setVisibility(View.GONE);
        // The reload button then retries the product list, because the category list is still
        // visible.
        mReloadLL.setVisibility(View.VISIBLE);
    }

    /**
     * 商品入库成功
     */
    @Override
    public void productWareHouseSucc() {
        // After a batch is stored, the checked goods and the button count are cleared and page 1
        // of the same category and brands is requested again.
        mPageNo = 1;
        mProdAdapter.getAllCheckedProd().clear();
        mWarehouringBtn.setText(getString(R.string.shelf_btn_warehousing));
        mPresent.getWarehouseProdList(mParentId, mChildId, mBrandList, mPageNo);
    }

    @Override
    public void groupChecked(int groupPosition) {

    }

    /**
     * 单个商品选中、全选或全不选的操作
     *
     * @param prodItem
     */
    @Override
    public void addGoods(List<WarehouseProductItem> prodItem) {
        // The label shows how many goods are checked; for example, 4 checked gives the base label
        // plus "(4)". A null or empty list shows the base label only.
        String btnTitle = getString(R.string.shelf_btn_warehousing);
        if (prodItem != null && prodItem.size() > 0) {
            btnTitle = btnTitle + "(" + prodItem.size() + ")";
        }
        mWarehouringBtn.setText(btnTitle);
    }

    /**
     * 获取品牌列表失败
     */
    @Override
    public void getBrandListError() {

    }
}
