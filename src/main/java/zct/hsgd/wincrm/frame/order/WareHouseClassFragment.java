/*
 * Shows warehouse products for a category picked from a two-level expandable list, with a sort
 * popup and a brand-filter popup. Group and child clicks, the sort choice and the brand choice
 * each update fields, then call getProdList. getProdList builds a fresh M701Request from those
 * fields and hands it to the presenter. Presenter callbacks return the category list, the brand
 * list and product pages. The brand and product callbacks compare a request key with the current
 * selection, so late replies for an older selection are dropped. Categories are fetched when the
 * tab is shown with none loaded, and product queries rely on the first category they select.
 */
package zct.hsgd.wincrm.frame.order;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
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
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class WareHouseClassFragment extends WareHouseBaseFragment implements View.OnClickListener {


    private static final int FRAGMENT_TYPE_BRAND = 1;

    /**
     * 1 while a first-level group is selected, 2 while a child is selected; getProdList uses it to
     * choose between mProdKindId and mProdSecondClassId.
     */
    private int mCheckKindLever = 1;
    /**
     * Starts at 0 to match the group that getCategorySuceess expands after loading.
     */
    private int mCurrentGroupCheck = 0;
    /**
     * -1 means no child is selected; the brand popup title then omits the child name.
     */
    private int mCurrentChildCheck = -1;

    /**
     * Holds the latest request so getProdSuccess can ignore replies built from an earlier one.
     */
    private M701Request mM701Request;

    /**
     * Null until categories arrive; onHiddenChanged fetches categories while this is empty.
     */
    private List<IKindLeverOne> mKindLeverOnes;

    private String mSortType = "0";

    private String mProdKindId;
    private String mProdSecondClassId;

    /**
     * Lets cleareProdCache empty the list while hidden instead of querying immediately.
     */
    private boolean mIsHiddenState = false;

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mKindFilter.setText(getString(R.string.prod_filter_by_brand));
        mSalesFilter.setOnClickListener(this);
        mKindFilter.setOnClickListener(this);
        // Returning true consumes the click, so only the animated expand or collapse runs.
        // Clicking the open group only collapses it and fetches nothing. For example, with group 0
        // open, tapping group 2 selects its code at level 1, runs initData, expands and loads
        // group 2, then collapses group 0.
        mKindListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                mCheckKindLever = 1;
                mProdKindId = mProdKindAdapter.getGroup(groupPosition).getLeverCode();
                mProdSecondClassId = null;
                addEvent("click_warehouse_classification", R.string.WAREHOUSE_KIND_CLICK);
                if (mCurrentGroupCheck != groupPosition) {
                    initData();
                }
                if (mKindListView.isGroupExpanded(groupPosition)) {
                    mKindListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    // Opening a group drops any child selection, both in the field and in the
                    // adapter highlight.
                    mCurrentChildCheck = -1;
                    mKindListView.expandGroupWithAnimation(groupPosition);
                    mProdKindAdapter.setCheckPosition(groupPosition, -1);
                    mProdAdapter.setData(null);
                    getProdList(false, false);
                }
                if (mCurrentGroupCheck != groupPosition) {
                    mKindListView.collapseGroupWithAnimation(mCurrentGroupCheck);
                }
                mCurrentGroupCheck = groupPosition;
                return true;
            }
        });

        mKindListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                mCheckKindLever = 2;
                addEvent("click_warehouse_zi_classification", R.string.WAREHOUSE_SUB_KIND_CLICK);
                List<IKindLeverTwo> kindLeverTwo = mProdKindAdapter.getGroup(groupPosition).getKindLeverTwo();
                mProdSecondClassId = kindLeverTwo.get(childPosition).getLeverCode();
                if (mCurrentChildCheck != childPosition) {
                    initData();
                    getProdList(false, false);
                    mProdKindAdapter.setCheckPosition(groupPosition, childPosition);
                }
                mCurrentChildCheck = childPosition;
                return true;
            }
        });

        // Refresh and load-more pass their flag, so getProdList keeps the current rows instead of
        // clearing them.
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

        mRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The cast relies on the product adapter holding ProductItem rows.
                ProductItem productItem = (ProductItem) mProdAdapter.getDataList().get(position);
                OrderDetailManager.showProDetail(getActivity(), productItem);
            }
        });


        mPopupBrand.setFilterPopCheck(new PopupBrandFilter.IBrandFilterPopCheck() {
            @Override
            public void brandInfoCheck(String brandId, List<ICheck> sonCheck) {
                mFilterBrand = null;
                if (!UtilsCollections.isEmpty(sonCheck)) {
                    for (ICheck check : sonCheck) {
                        if (TextUtils.isEmpty(mFilterBrand)) {
                            mFilterBrand = check.getName();
                        } else {
                            mFilterBrand += "," + check.getName();
                        }
                    }

                    Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_up);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mKindFilter.setCompoundDrawables(null, null, drawable, null); //设置筛选显示图片
                }
                getProdList(false, false);
            }

            @Override
            public void dismissWithCheck(List<ICheck> listAll) {
                if (UtilsCollections.isEmpty(listAll)) {
                    Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_down);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mKindFilter.setCompoundDrawables(null, null, drawable, null); //设置筛选显示图片
                }
            }
        });

        mPopupSales.setSimplePopCheck(new PopSimpleCheck.ISimplePopCheck() {

            @Override
            public void simpleInfoCheck(ICheck check) {
                if (check != null) {
                    mSortType = check.getCode();
                    mSalesFilter.setText(check.getName());
                    getProdList(false, false);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHiddenState = hidden;
        if (!hidden) {
            if (UtilsCollections.isEmpty(mKindLeverOnes)) {
                mPresenter.getWareClassBrandList(mSalerId, null, null, null);
            } else if (UtilsCollections.isEmpty(mProdAdapter.getDataList())) {
                getProdList(false, false);
            }
        }
    }

    @Override
    public String getFragmentTitle() {
        return WinBase.getApplication().getString(R.string.btn_class);
    }

    /**
     * When neither flag is set, the query is new, so old rows are cleared first. The popup's
     * checks are cleared on every call, but mFilterBrand is kept and still sent. A new request
     * object replaces mM701Request so stale-reply checks compare against this one.
     */
    private void getProdList(boolean isRefresh, boolean isLoadMore) {
        if (!isRefresh && !isLoadMore) {
            mProdAdapter.setData(null);
        }

        mPopupBrand.clearCheck();
        mM701Request = new M701Request();
        mM701Request.setByBandOrCat("1"); // 1.按品类 2.按品牌
        mM701Request.setProdKindLevel("" + mCheckKindLever);
        if (mCheckKindLever == 1) {
            mM701Request.setProdKindId(mProdKindId);
        } else if (mCheckKindLever == 2) {
            mM701Request.setProdKindId(mProdSecondClassId);
        }
        mM701Request.setSortType(mSortType);
        mM701Request.setFilters(mFilterBrand);
        mM701Request.setReqType("2");
        mM701Request.setProxiedStoreCustomerId(mSalerId);

        mPresenter.getProdList(mM701Request, false, isRefresh, isLoadMore);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filter_sales) {
            addEvent("click_warehouse_px", R.string.WAREHOUSE_SORT_CLICK);
            int[] screen_location = new int[2];
            mLayoutFilter.getLocationOnScreen(screen_location);
            // The popup height is the screen height minus the filter bar's height and its top y.
            // For example, 1920 minus 100 minus 300 gives 1520, which fills the space below the
            // bar.
            mPopupSales.setPopupWindowHeigh(UtilsScreen.getScreenHeight(WinBase.getApplicationContext()) - mLayoutFilter.getHeight() - screen_location[1]); //设置高度
            mPopupSales.showAsDropDown(findViewById(R.id.filter_sales));
        } else if (v.getId() == R.id.filter_kind) {
            addEvent("click_warehouse_ppsx", R.string.WAREHOUSE_FILTER_BRAND_CLICK);
            // The popup is not opened here; getBrandListSuccess opens it once the brand list for
            // the current category pair returns.
            mPresenter.getWareHouseBrandList(mSalerId, mProdKindId, mProdSecondClassId);
        }
    }

    @Override
    public void getBrandListSuccess(String keyFromRequest, M755Response m755Response) {
        // Rebuilds the key from the dealer and both category ids; a mismatch means the selection
        // changed after the request, so the reply is discarded.
        String keyFrom755 = mDealerId + "_" + mProdKindId + "_" + mProdSecondClassId;
        if (!keyFrom755.equals(keyFromRequest)) {
            return;
        }
        // Skips the reply while the popup is already open, so a second reply cannot reset its
        // checks.
        if (!mPopupBrand.isShowing()) {
            List<ICheck> data = new ArrayList<>();
            List<M755Response.BrandList> brandList = m755Response.getBrandList();
            // Brand groups are flattened into a single list of their checkable sub-items, and
            // groups without sub-items are skipped.
            for (M755Response.BrandList brand : brandList) {
                if (!UtilsCollections.isEmpty(brand.getSonCheck())) {
                    data.addAll(brand.getSonCheck());
                }
            }
            mPopupBrand.setData(null, data);
            int[] screen_location = new int[2];
            mLayoutFilter.getLocationOnScreen(screen_location);
            mPopupBrand.setPopupWindowHeigh(UtilsScreen.getScreenHeight(WinBase.getApplicationContext()) - mLayoutFilter.getHeight() - screen_location[1]); //设置高度
            // The title reads "group > child > brand label", and the child part appears only while
            // a child is selected.
            String title = mProdKindAdapter.getGroup(mCurrentGroupCheck).getLeverName();
            if (mCurrentChildCheck != -1) {
                title += " > " + ((IKindLeverTwo) mProdKindAdapter.getChild(mCurrentGroupCheck, mCurrentChildCheck)).getLeverName();
            }
            title += " > " + getString(R.string.prod_filter_by_brand);
            mPopupBrand.setPopTitle(title);
            mPopupBrand.showAsDropDown(findViewById(R.id.filter_kind));
        }
    }

    @Override
    public void getCategorySuceess(String dealerId, M753Response m753Response) {
        // With categories present, the code enables paging, shows the filter bar and rebuilds the
        // adapter. It then opens the first group and queries it at its code with no second-level
        // id. An empty list only shows a toast and leaves the previous state.
        if (!UtilsCollections.isEmpty(m753Response.getProdClassList())) {
            mRecyclerView.setPullRefreshEnable(true);
            mRecyclerView.setLoadingMoreEnable(true);
            mLayoutFilter.setVisibility(View.VISIBLE);
            mKindLeverOnes = new ArrayList<>();
            mKindLeverOnes.addAll(m753Response.getProdClassList());
            mProdKindAdapter = new ProdKindAdapter(mActivity, mKindLeverOnes);
            mKindListView.setAdapter(mProdKindAdapter);
            mKindListView.expandGroupWithAnimation(0);
            mProdKindId = mKindLeverOnes.get(0).getLeverCode();
            mProdSecondClassId = null;

            getProdList(false, false);
        } else {
            WinToast.show(WinBase.getApplicationContext(), R.string.prod_filter_empty);
        }
    }

    @Override
    public void getProdSuccess(String keyFromRequest, List<ProductItem> productItems) {
        // An empty key skips the staleness check; otherwise the reply must match the presenter's
        // key for the latest request.
        if (!TextUtils.isEmpty(keyFromRequest)) {
            if (!keyFromRequest.equals(mPresenter.getKeyFrom701Request(mM701Request))) {
                return;
            }
        }
        if (!UtilsCollections.isEmpty(productItems)) {
            mTvEmpty.setVisibility(View.GONE);
            mProdAdapter.setData(productItems);
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void cleareProdCache() {
        // Returns early while no presenter is attached.
        if (mPresenter == null) {
            return;
        }
        mPresenter.cleareProdCache();
        // While hidden, the list is emptied so onHiddenChanged fetches again when the tab returns.
        // While visible, a refresh runs at once.
        if (mIsHiddenState) {
            mProdAdapter.setData(null);
        } else {
            getProdList(true, false);
        }
    }
}
