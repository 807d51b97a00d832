/*
 * Abstract base for a warehouse product screen with a kind list, a product RecyclerView, sales and
 * brand filter popups and an empty view. onCreate reads the ids from the arguments and builds the
 * WareFragmentPresenter and WareHouseProdAdapter, onCreateView looks up the views and creates the
 * popups, and initFragment joins them, so it depends on both having run. Refresh and load-more
 * start disabled and are turned on only when the kind adapter has groups. A successful add to cart
 * is passed to the IWareListener set by the host.
 */
package zct.hsgd.wincrm.frame.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.component.widget.expandable.AnimatedExpandableListView;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.IViewPageFragmet;
import zct.hsgd.wincrm.frame.adapter.ProdKindAdapter;
import zct.hsgd.wincrm.frame.adapter.WareHouseProdAdapter;
import zct.hsgd.wincrm.frame.impl.IWareFragmentImpl;
import zct.hsgd.wincrm.frame.impl.IWareListener;
import zct.hsgd.wincrm.frame.presenter.WareFragmentPresenter;
import zct.hsgd.wincrm.frame.view.AddItemToCartDialog;
import zct.hsgd.wincrm.frame.view.PopSimpleCheck;
import zct.hsgd.wincrm.frame.view.PopupBrandFilter;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public abstract class WareHouseBaseFragment extends WinResBaseFragment implements IViewPageFragmet, IWareFragmentImpl {

    protected TextView mKindFilter;
    protected TextView mSalesFilter;
    protected LinearLayout mLayoutFilter;
    protected WinRecyclerView mRecyclerView;
    protected AnimatedExpandableListView mKindListView;

    protected PopupBrandFilter mPopupBrand;
    protected PopSimpleCheck mPopupSales;

    protected TextView mTvEmpty;//空白展示

    protected String mFilterBrand;//过滤选项
    protected IWareListener mWareListener;//Fragment和Activity 联系的接口

    protected ProdKindAdapter mProdKindAdapter;
    protected String mSalerId;
    protected String mDriverCustomerId;
    protected String mDealerId;
    protected String mPreOrderNo;
    protected String mTaskId;

    protected WareFragmentPresenter mPresenter;
    protected WareHouseProdAdapter mProdAdapter;

    /**
     * The host sets this to receive add-to-cart results; with none set, a result only redraws the
     * list.
     */
    public void setWareListener(IWareListener listener) {
        mWareListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all ids stay null, yet the presenter and adapter are still built.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mSalerId = bundle.getString("salerId");
            mDriverCustomerId = bundle.getString("driverCustomerId");
            mDealerId = bundle.getString("dealerId");
            mTaskId = bundle.getString("taskId");
        }

        // mPreOrderNo is read here, so setPreOrderNo must be called before onCreate for the
        // presenter and adapter to receive it; a later call only updates this field.
        mPresenter = new WareFragmentPresenter(mDealerId, mDriverCustomerId, mPreOrderNo, mTaskId, this);
        mProdAdapter = new WareHouseProdAdapter(mActivity, mSalerId, mDealerId, null, mPresenter, mTaskId);
        mProdAdapter.setPreOrderNo(mPreOrderNo);

        // After a product is added, the host is told first and then the list is redrawn so rows
        // reflect the new cart state.
        mProdAdapter.setCartListener(new AddItemToCartDialog.IAddProductListener() {
            @Override
            public void addProductSucc(M704Response response) {
                if (mWareListener != null) {
                    mWareListener.addProdToCartSuccess(response);
                }
                mProdAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up right after setContentView sets the layout, before the base
        // onCreateView returns.
        setContentView(R.layout.preorder_frgt_ware_house_child);
        mKindListView = (AnimatedExpandableListView) findViewById(R.id.expandableListView);
        mRecyclerView = (WinRecyclerView) findViewById(R.id.recyclerview_right);
        mSalesFilter = (TextView) findViewById(R.id.filter_sales);
        mKindFilter = (TextView) findViewById(R.id.filter_kind);
        mLayoutFilter = (LinearLayout) findViewById(R.id.layout_filter);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);

        // Refresh and load-more start off; openRefresh and openLoadMore turn them on later.
        mRecyclerView.setPullRefreshEnable(false);
        mRecyclerView.setLoadingMoreEnable(false);
        mRecyclerView.setRefushTimeVisibility(View.GONE);

        mPopupSales = new PopSimpleCheck();
        mPopupBrand = new PopupBrandFilter();
        mPopupBrand.setEmptyWarnInfo(getString(R.string.ware_prod_filter_empty));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mRecyclerView.setCustomAdapter(mProdAdapter);
        // Measures with zero specs, which mean UNSPECIFIED, then copies getWidth(), the width from
        // the last layout pass, into the layout params.
        mRecyclerView.measure(0, 0);
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        int width = mRecyclerView.getWidth();
        params.width = width;
        mRecyclerView.setLayoutParams(params);
        // Needs mPresenter from onCreate and mPopupSales from onCreateView.
        mPopupSales.setDataSource(mPresenter.getSortType());
    }

    /**
     * Resets the brand filter, ends any refresh or loading, and puts the kind filter arrow back to
     * its down icon; the drawable gets its intrinsic bounds because setCompoundDrawables uses
     * existing bounds.
     */
    protected void initData() {
        mFilterBrand = null;
        stopRefreshAndLoadMore();
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_down);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mKindFilter.setCompoundDrawables(null, null, drawable, null);//重置分类
    }

    @Override
    public void openRefresh() {
        // Enabled only once the view exists and the kind list has at least one group.
        if (mRecyclerView != null && mProdKindAdapter != null && mProdKindAdapter.getGroupCount() != 0) {
            mRecyclerView.setPullRefreshEnable(true);
        }
    }

    @Override
    public void closeRefresh() {
        if (mRecyclerView != null) {
            mRecyclerView.setPullRefreshEnable(false);
        }
    }

    @Override
    public void openLoadMore() {
        // Same guard as openRefresh, so loading more is offered only when there are kinds to list.
        if (mRecyclerView != null && mProdKindAdapter != null && mProdKindAdapter.getGroupCount() != 0) {
            mRecyclerView.setLoadingMoreEnable(true);
        }
    }

    @Override
    public void closeLoadMore() {
        if (mRecyclerView != null) {
            mRecyclerView.setLoadingMoreEnable(false);
        }
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    /**
     * Unlike the open and close methods this has no null check, so it must run only after
     * onCreateView has set mRecyclerView.
     */
    @Override
    public void stopRefreshAndLoadMore() {
        mRecyclerView.stopRefresh();
        mRecyclerView.stopLoadMore();
    }

    /**
     * Replaces all padding, leaving only the bottom value; ignored before the view exists.
     */
    public void setKindListViewPaddingBottom(int pix) {
        if (mKindListView != null) {
            mKindListView.setPadding(0, 0, 0, pix);
        }
    }

    public void setPreOrderNo(String preOrderNo) {
        mPreOrderNo = preOrderNo;
    }

    /**
     * Records a click event for the warehouse page with the given content text.
     */
    public void addEvent(String id, String content) {
        addClickEvent(mActivity, id, "page_warehouse_cangku", "", content);
    }

    /**
     * Same event, with the content text looked up from a string resource id through the
     * application.
     */
    public void addEvent(String id, int contendId) {
        addClickEvent(mActivity, id, "page_warehouse_cangku", "", WinBase.getApplication().getString(contendId));
    }
}
