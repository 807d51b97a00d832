/*
 * Shows a warehouse's brands as an expandable list of groups and sub-level children, and loads the
 * product list for whichever entry is selected. Brands are requested when the fragment starts and
 * again when it is shown with none loaded. getBrandListSuccess builds the groups, picks a default
 * group and starts the first product load. Group and child clicks, the sort popup and the category
 * filter popup all update shared selection fields (group/child position, brand code and name,
 * level, request type, sort type, filter codes), then call getProdList. getProdList turns those
 * fields into a new request, and later responses are shown only if they still match the current
 * selection.
 */
package zct.hsgd.wincrm.frame.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.p3xx.model.KindLevelTwo;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.adapter.ProdKindAdapter;
import zct.hsgd.wincrm.frame.view.PopSimpleCheck;
import zct.hsgd.wincrm.frame.view.PopupBrandFilter;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;

public class WareHouseBrandFragment extends WareHouseBaseFragment implements View.OnClickListener {

    /**
     * Brand code taken from the fragment arguments; it decides which group is selected first when
     * the brand list arrives.
     */
    private String mGetBrand;
    protected String mTaskId;
    private List<IKindLeverOne> mKindLeverOnes;

    /**
     * 1 when a brand group is selected, 2 when a sub-level child is selected; sent as the product
     * level and used to choose the filter query.
     */
    private int mCheckKindLever = 1;
    /**
     * Index of the selected group, or -1 before any group is chosen.
     */
    private int mCurrentGroupCheck = -1;
    private int mCurrentChildCheck = -1;
    private String mCurrentBrandName;
    private String mCurrentBrandCode;
    /**
     * Default sort code, replaced by the code picked in the sales sort popup.
     */
    private String mSortType = "0";
    /**
     * 0 for the often-buy entry ("-100"), 1 for "~hot~", 2 for an ordinary brand.
     */
    private int mReqType = 0;

    /**
     * Last request built by getProdList; getProdSuccess compares response targets against its key.
     */
    private M701Request mM701Request;
    private boolean mIsFragmentHidden = false;

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown runs.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mGetBrand = bundle.getString("brandCode");
            mTaskId = bundle.getString("taskId");
        }
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mSalesFilter.setOnClickListener(this);
        mKindFilter.setOnClickListener(this);

        mPresenter.getWareHouseBrandList(mSalerId, null, null);
        mKindListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The group click listener returns true, so it handles all expanding and
                // collapsing itself.
                mCheckKindLever = 1;
                M755Response.BrandList lever = (M755Response.BrandList) mProdKindAdapter.getGroup(groupPosition);
                mCurrentBrandName = lever.getLeverName();
                mCurrentBrandCode = lever.getLeverCode();

                // initData runs only when a different group is clicked; clicking the same group
                // again keeps the current state.
                if (mCurrentGroupCheck != groupPosition) {
                    initData();
                }

                // Ordinary brands expand to show their children and show the filter bar. A click
                // on an expanded group only collapses it and loads nothing.
                if (!"-100".equals(mCurrentBrandCode)
                        && !"~hot~".equals(mCurrentBrandCode)) {
                    mReqType = 2;
                    addEvent("click_warehouse_brands", R.string.WAREHOUSE_BRAND_CLICK);
                    mLayoutFilter.setVisibility(View.VISIBLE);
                    if (mKindListView.isGroupExpanded(groupPosition)) {
                        mKindListView.collapseGroupWithAnimation(groupPosition);
                    } else {
                        // Expanding a group clears the child selection, so a later child click
                        // always counts as new.
                        mCurrentChildCheck = -1;
                        mKindListView.expandGroupWithAnimation(groupPosition);
                        mProdKindAdapter.setCheckPosition(groupPosition, -1);
                        getProdList(false, false);
                    }
                } else {
                    // The often-buy and hot entries have no filter bar. They load their products
                    // straight away.
                    if ("-100".equals(mCurrentBrandCode)) {
                        mReqType = 0;
                        addEvent("click_warehouse_cg", R.string.WAREHOUSE_OFTEN_BUY_CLICK);
                    } else if ("~hot~".equals(mCurrentBrandCode)) {
                        mReqType = 1;
                        addEvent("click_warehouse_rx", R.string.WAREHOUSE_HOT_BUY_CLICK);
                    }
                    mLayoutFilter.setVisibility(View.GONE);
                    mProdKindAdapter.setCheckPosition(groupPosition, -1);
                    getProdList(false, false);
                }

                // Only one group stays expanded: the group selected before is collapsed when the
                // user moves to another.
                if (mCurrentGroupCheck != groupPosition) {
                    mKindListView.collapseGroup(mCurrentGroupCheck);
                }

                if(mWareListener != null){
                    mWareListener.brandSwitch(lever);
                }
                mCurrentGroupCheck = groupPosition;
                return true;
            }
        });

        mKindListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                mCheckKindLever = 2;
                if (mProdKindAdapter.getChild(groupPosition, childPosition) != null) {
                    KindLevelTwo lever2 = (KindLevelTwo) mProdKindAdapter.getChild(groupPosition, childPosition);
                    mCurrentBrandName = lever2.getLeverName();
                    mCurrentBrandCode = mProdKindAdapter.getGroup(groupPosition).getLeverCode();
                }
                // The check compares only the child index, so a click on the already selected
                // child logs the event without reloading.
                if (mCurrentChildCheck != childPosition) {
                    initData();
                    getProdList(false, false);
                    mProdKindAdapter.setCheckPosition(groupPosition, childPosition);
                }
                addEvent("click_warehouse_zi_brands", R.string.WAREHOUSE_SUB_BRAND_CLICK);
                mCurrentChildCheck = childPosition;
                return true;
            }
        });

        mRecyclerView.setPullRefreshListViewListener(new IPullRefreshListViewListener() {
            @Override
            public void onRefresh() {
                getProdList(true, false);
            }

            @Override
            public void onLoadMore() {
                getProdList(false, true);
            }
        });

        mPopupBrand.setFilterPopCheck(new PopupBrandFilter.IBrandFilterPopCheck() {
            @Override
            public void brandInfoCheck(String s, List<ICheck> list) {
                // Selected filter codes are joined with commas, for example codes A and B give
                // "A,B". An empty selection leaves the filter null and the arrow icon unchanged.
                mFilterBrand = null;
                if (!UtilsCollections.isEmpty(list)) {
                    for (ICheck check : list) {
                        if (TextUtils.isEmpty(mFilterBrand)) {
                            mFilterBrand = check.getCode();
                        } else {
                            mFilterBrand = mFilterBrand + "," + check.getCode();
                        }
                    }
                    Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_up);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mKindFilter.setCompoundDrawables(null, null, drawable, null);
                }
                getProdList(false, false);
            }

            @Override
            public void dismissWithCheck(List<ICheck> list) {
                // The arrow points down again only when the popup closes with nothing checked.
                if(UtilsCollections.isEmpty(list)) {
                    Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_down);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mKindFilter.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });

        mPopupSales.setSimplePopCheck(new PopSimpleCheck.ISimplePopCheck() {
            @Override
            public void simpleInfoCheck(ICheck check) {
                // A null choice is ignored, so the sort and the list stay as they were.
                if(check != null){
                    mSortType = check.getCode();
                    mSalesFilter.setText(check.getName());
                    getProdList(false, false);
                }
            }
        });
    }

    /**
     * Tells the listener which brand group is currently selected.
     */
    public void showBrandTips() {
        if (mWareListener != null && mProdKindAdapter != null){
            M755Response.BrandList group = (M755Response.BrandList) mProdKindAdapter.getGroup(mCurrentGroupCheck);
            mWareListener.brandSwitch(group);
        }
    }

    private static final int FRAGMENT_TYPE_BRAND = 0;
    private static final String HOT_PROD_CODE = "~hot~";



    /**
     * Finds the group whose brand name equals the set-meal string, or falls back to group 0. It
     * then simulates a click at that position, which goes through the group click listener above.
     * If no group was selected yet, that position is stored first, so the listener sees no change
     * of group.
     */
    public void setCompositeList() {
        int position = 0;
        for (int i = 0; i < mKindLeverOnes.size(); i++) {
            if (((M755Response.BrandList) mKindLeverOnes.get(i)).getBrandName().equals(getString(R.string.set_meal))) {
                position = i;
                break;
            }
        }
        if (mCurrentGroupCheck == -1) {
            mCurrentGroupCheck = position;
        }

        // getChildAt indexes the views currently on screen, so childAt can be null; the click id
        // then falls back to NO_ID.
        View childAt = mKindListView.getChildAt(position);
        mKindListView.performItemClick(childAt, position, childAt != null ? childAt.getId() : View.NO_ID);
    }

    @Override
    public String getFragmentTitle() {
        return WinBase.getApplication().getString(R.string.btn_brand);
    }


    private void getProdList(boolean isRefresh, boolean isLoadMore){
        // A new selection empties the list before loading. Refresh and load-more keep the current
        // items while the presenter fetches.
        if(!isRefresh && !isLoadMore) {
            mProdAdapter.setData(null);
        }

        mTvEmpty.setVisibility(View.GONE);
        // Any checks left in the category popup are cleared whenever a new load starts.
        mPopupBrand.clearCheck();

        // A fresh request object is built on every call. That way getProdSuccess can drop replies
        // to earlier requests.
        mM701Request = new M701Request();
        // 常购清单走常购接口，否则走701接口
        if ("-100".equals(mCurrentBrandCode)) {
            mM701Request.setReqType(mReqType+"");
            mPresenter.getOftenBuy(mSalerId, isRefresh, isLoadMore);
        } else {
            mM701Request.setReqType(mReqType+"");
            mM701Request.setByBandOrCat("0");
            mM701Request.setBrandName(mCurrentBrandName);
            mM701Request.setBrandCode(mCurrentBrandCode);
            mM701Request.setProdLevel(mCheckKindLever+"");
            mM701Request.setSortType(mSortType);
            mM701Request.setFilters(mFilterBrand);
            mM701Request.setProxiedStoreCustomerId(mSalerId);

            mPresenter.getProdList(mM701Request, false, isRefresh, isLoadMore);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.filter_sales){ // 排序
            addEvent("click_warehouse_px", R.string.WAREHOUSE_SORT_CLICK);
            // The popup height fills the screen below the filter bar. For example, a screen height
            // of 1920, a bar top of 300 and a bar height of 100 give 1520.
            int[] location = new int[2];
            mLayoutFilter.getLocationOnScreen(location);
            int screenHeight = UtilsScreen.getScreenHeight(WinBase.getApplicationContext());
            int height = screenHeight - mLayoutFilter.getHeight() - location[1];
            mPopupSales.setPopupWindowHeigh(height);
            mPopupSales.showAsDropDown(this.findViewById(R.id.filter_sales));
        }else if(v.getId() == R.id.filter_kind){ // 按分类筛选弹窗
            addEvent("click_warehouse_plsx", R.string.WAREHOUSE_FILTER_KIND_CLICK);
            // A brand group is filtered by its code; a selected child is filtered by its name.
            if (mCheckKindLever == 1) {
                mPresenter.getWareClassBrandList(mSalerId, null, mCurrentBrandCode,null);
            } else {
                mPresenter.getWareClassBrandList(mSalerId, mCurrentBrandName,null,null);
            }
        }
    }

    @Override
    public void getBrandListSuccess(String target, M755Response mModel) {
        // An empty brand list shows a toast and stops here, so pull-to-refresh and load-more stay
        // in their previous state.
        if (UtilsCollections.isEmpty(mModel.getBrandList())) {
            WinToast.show(WinBase.getApplicationContext(), R.string.prod_filter_empty);
            return;
        }
        mRecyclerView.setPullRefreshEnable(true);
        mRecyclerView.setLoadingMoreEnable(true);

        //品牌列表
        mKindLeverOnes = new ArrayList<>();
        // 将“常购清单”摆在第一位
        M755Response.BrandList mM755ResponseBrandOften = new M755Response.BrandList();
        mM755ResponseBrandOften.setBrandName(getString(R.string.ware_filter_often_buy));
        mM755ResponseBrandOften.setBrandCode("-100");
        // The often-buy entry is always group 0, ahead of the server's brands.
        mKindLeverOnes.add(mM755ResponseBrandOften);

        mKindLeverOnes.addAll(mModel.getBrandList());

        // A default is chosen only on the first load; later reloads keep the group already
        // selected.
        if (mCurrentGroupCheck == -1) {
            for (int i = 0; i < mKindLeverOnes.size(); i++) {
                IKindLeverOne lever = mKindLeverOnes.get(i);
                if (!TextUtils.isEmpty(mGetBrand) && mGetBrand.equals(lever.getLeverCode())) {
                    mCurrentGroupCheck = i;
                    break;
                }
            }
            // This runs only when the argument brand matched index 0, that is, when it was "-100".
            // The loop then steps past special entries. For example, codes ["-100","~hot~","A"]
            // move the selection 0→1→2 and stop at A.
            if(mCurrentGroupCheck == 0) {
                //避免将组合搭配、热卖项商品筛选为默认选择品牌
                for(int i=0; i<mKindLeverOnes.size(); i++) {
                    String code = mKindLeverOnes.get(mCurrentGroupCheck).getLeverCode();
                    if ("~hot~".equals(code)
                            || "~combin~".equals(code)
                            || "-100".equals(code)) {
                        mCurrentGroupCheck++;
                    }
                }
            }
        }

        // When no argument brand matched, the selection is still -1, so it is reset to group 0
        // here, along with any other index outside the list.
        if(mCurrentGroupCheck > (mKindLeverOnes.size() - 1) || mCurrentGroupCheck < 0) {
            mCurrentGroupCheck = 0;
        }
        // A new adapter is built on every brand response, replacing the previous groups.
        mProdKindAdapter = new ProdKindAdapter(mActivity, mKindLeverOnes);
        mKindListView.setAdapter(mProdKindAdapter);
        showBrandTips();
        mProdKindAdapter.setCheckPosition(mCurrentGroupCheck, -1);
        mKindListView.expandGroup(mCurrentGroupCheck);

        IKindLeverOne iKindLeverOne = mKindLeverOnes.get(mCurrentGroupCheck);
        this.mCurrentBrandName = iKindLeverOne.getLeverName();
        this.mCurrentBrandCode = iKindLeverOne.getLeverCode();

        if(mWareListener != null){
            mWareListener.brandSwitch((M755Response.BrandList) iKindLeverOne);
        }

        // Group 0 is always the often-buy entry, so its request type is 0 and the filter bar is
        // hidden.
        if (mCurrentGroupCheck == 0) {
            mReqType = 0;
            mLayoutFilter.setVisibility(View.GONE);
            getProdList(false, false);
        } else{
            if("~hot~".equals(mCurrentBrandCode)) {
                mReqType = 1;
            } else {
                mReqType = 2;
            }
            mLayoutFilter.setVisibility("~hot~".equals(mCurrentBrandCode) ? View.GONE : View.VISIBLE);
            getProdList(false, false);
        }

        // 滚动到当前商品分类位置
        if (mCurrentGroupCheck < 5) {
            mKindListView.setSelectedGroup(0);
        } else {
            mKindListView.setSelectedGroup(mCurrentGroupCheck);
        }
    }

    @Override
    public void getCategorySuceess(String target, M753Response mModel) {
        // Joining null with a string gives the literal text "null", so brand code B01 at level 1
        // produces "null_B01_null". Only the response matching the current selection opens the
        // popup.
        String tag = (this.mCheckKindLever == 1 ? null+"_"+mCurrentBrandCode+"_"+null : mCurrentBrandName+"_"+null+"_"+null);
        if (tag.equals(target)) {
            // A popup that is already showing is not rebuilt.
            if (!mPopupBrand.isShowing()) {
                List<ICheck> choiceAttr = new ArrayList<>();
                choiceAttr.addAll(mModel.getProdClassList());
                mPopupBrand.setData(null, choiceAttr);

                int[] location = new int[2];
                mLayoutFilter.getLocationOnScreen(location);
                int screenHeight = UtilsScreen.getScreenHeight(WinBase.getApplicationContext());
                screenHeight -= mLayoutFilter.getHeight();
                int height = screenHeight - location[1];
                mPopupBrand.setPopupWindowHeigh(height);

                // The popup title is the group name, then the child name if a child is selected,
                // then the filter-by-kind label, separated by " > ".
                String title = mProdKindAdapter.getGroup(mCurrentGroupCheck).getLeverName();
                if (mCurrentChildCheck != -1) {
                    IKindLeverTwo iKindLeverTwo = (IKindLeverTwo) mProdKindAdapter.getChild(mCurrentGroupCheck, mCurrentChildCheck);
                    title += " > " + iKindLeverTwo.getLeverName();
                }
                title += " > " + getString(R.string.prod_filter_by_kind);
                mPopupBrand.setPopTitle(title);

                mPopupBrand.showAsDropDown(this.findViewById(R.id.filter_kind));
            }
        }
    }

    @Override
    public void getProdSuccess(String target, List<ProductItem> itemList){
        // Responses with an empty target are always shown. All others must match the key of the
        // latest request, or they are discarded as stale.
        if(!TextUtils.isEmpty(target) && !target.equals(mPresenter.getKeyFrom701Request(mM701Request))){
            return;
        }

        if(!UtilsCollections.isEmpty(itemList)){
            mTvEmpty.setVisibility(View.GONE);
            mProdAdapter.setData(itemList);
        }else{
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsFragmentHidden = hidden;
        // On becoming visible, the fragment loads brands if it has none, or reloads products if
        // the list is empty.
        if(!hidden){
            if(UtilsCollections.isEmpty(mKindLeverOnes)) {
                mPresenter.getWareHouseBrandList(mSalerId, null, null);
            }else {
                if(UtilsCollections.isEmpty(mProdAdapter.getDataList())) {
                    getProdList(false, false);
                }
            }
        }
    }

    public void cleareProdCache() {
        // This returns early when there is no presenter yet.
        if(mPresenter == null) {
            return;
        }
        mPresenter.cleareProdCache();
        // A hidden fragment just drops its list. onHiddenChanged reloads it when shown, because
        // the list is then empty. A visible fragment refreshes at once.
        if(mIsFragmentHidden) {
            mProdAdapter.setData(null);
        }else {
            getProdList(true, false);
        }
    }
}
