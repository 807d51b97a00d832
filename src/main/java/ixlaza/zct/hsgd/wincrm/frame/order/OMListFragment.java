/*
 * Shows one status tab of an order list, with search, pull-to-refresh and paging handled by an
 * OMListContract presenter that calls back into this view. The host must set the order status
 * before the view is created: onCreateView passes it to the presenter, and initFragment uses it to
 * decide which search controls to wire. The presenter pushes rows through setData or
 * showEmptyView, stops the refresh indicators, and toggles the network-error layer. OMAdapter
 * turns each order's status code into a view type and picks a holder subclass that styles the
 * action buttons and sends their clicks back to the presenter. Tapping a row's image strip opens
 * the detail page for a result, and a RESULT_OK return refreshes the current page.
 */
package ixlaza.zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.utils.PermissionEnum;
import ixlaza.zct.hsgd.wincrm.frame.utils.PermissionUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.WinOMGetOrderListProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMGetOrderListProtocol.GetOMOrderDetailPojo;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.PermissionModel;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.WinImageView;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.INetworkErrorPage;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;
import zct.hsgd.wingui.wintextview.WinTextView;

/**
 * The adapter starts with null data and the presenter is built with this view at field
 * initialisation, so both exist before any lifecycle method runs. The search fields, the layout
 * and the list are assigned only in onCreateView.
 */
public class OMListFragment extends WinResBaseFragment implements OMListContract.View, INetworkErrorPage {

    /**
     * 进入详情页面
     */
    public static final int GOTODETAIL = 100;
    /**
     * 起始页码
     */
    private static final int STARTPAGENO = 1;
    /**
     * 搜索按钮
     */
    private WinImageView mSearchbutton;
    /**
     * 列表
     */
    private WinRecyclerView mRecyclerview;
    /**
     * 列表的适配器,初始化时先使用空数据
     */
    private OMAdapter mAdapter = new OMAdapter(null);
    /**
     * 订单状态
     */
    private int mOrderStatus;
    /**
     * 订单列表的业务处理类
     */
    private OMListContract.Presenter mPresenter = new OMListPresenter(this);
    /**
     * 搜索布局
     */
    private LinearLayout mSearchLayout;
    /**
     * 删除输入框内容按钮
     */
    private ImageView mDelSearchImg;
    /**
     * 输入框
     */
    private EditText mSearchet;

    /**
     * 设置订单状态
     * @param orderStatus 订单状态
     */
    public void setOrderStatus(int orderStatus) {
        // This must run before onCreateView, because the status is copied into the presenter there
        // and initFragment reads it to choose the search wiring; setting it later does not reach
        // the presenter.
        mOrderStatus = orderStatus;
    }

    /**
     * 生命周期方法
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return 当前View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout has to be set first, because every findViewById call below looks views up in
        // it.
        setContentView(R.layout.ixlaza_frgt_ordermanagement_orderlist);

        mActivity.setTheme(R.style.AppCompatNoActionBarTheme);
        mSearchLayout = (LinearLayout) findViewById(R.id.id_om_all_search_layout);
        mSearchbutton = (WinImageView) findViewById(R.id.id_btn_om_search);
        mSearchet = (EditText) findViewById(R.id.id_et_om_search);
        // The watcher shows the clear icon only while the box has text; see EditChangeListener.
        mSearchet.addTextChangedListener(new EditChangeListener());
        mSearchet.setHint(getString(R.string.searchorderhint));
        mDelSearchImg = (ImageView) findViewById(R.id.id_et_img_delete);
        mDelSearchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box also fires afterTextChanged, which hides the icon as well.
                mSearchet.setText("");
                mDelSearchImg.setVisibility(View.INVISIBLE);
            }
        });
        mRecyclerview = (WinRecyclerView) findViewById(R.id.id_om_all_list);
        // This is the only place the status reaches the presenter, so later refreshes and searches
        // are scoped to the status held at view creation.
        mPresenter.setOrderStatus(mOrderStatus);
        // The base class is expected to return the content set above as this fragment's view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 搜索输入框监听类
     */
    private class EditChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * 输入完毕显示文本内容
         * @param s
         */
        @Override
        public void afterTextChanged(Editable s) {
            // A null or zero-length text hides the clear icon; any text shows it.
            if (s != null && s.length() > 0) {
                mDelSearchImg.setVisibility(View.VISIBLE);
                // Keeps the cursor at the end of the text after each edit.
                mSearchet.setSelection(s.length());
            } else {
                mDelSearchImg.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //刷新当前页数据
        if (requestCode == GOTODETAIL && resultCode == Activity.RESULT_OK) {
            // Only a return from the detail page (request code GOTODETAIL) with RESULT_OK reloads
            // the list; the search text is left as it is, unlike refreshCurrentPage below.
            mPresenter.refreshCurrentPage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新页面
     */
    public void refreshCurrentPage() {
        // The search box is cleared before refreshing, so later pull-to-refresh and load-more
        // calls, which read the box, send an empty query.
        mSearchet.setText("");
        mPresenter.refreshCurrentPage();
        // For status 13 every external refresh also logs a click event.
        if (mOrderStatus == 13)
            addClickEvent(mActivity, "click_b_orders_todeliver", "", "", getString(R.string.click_b_orders_todeliver));
    }

    /**
     * 界面初始化
     */
    @Override
    protected void initFragment() {
        super.initFragment();
        // Statuses 3, 6 and 13 each show the search bar and send the typed text to the presenter;
        // for any other status the bar keeps its layout default and gets no click handler.
        if (mOrderStatus == 3) {
            mSearchLayout.setVisibility(View.VISIBLE);
            mSearchbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onSearchBtnClick(mSearchet.getText().toString());
                }
            });
            // The parent must be an OrderManagementFragment or this cast throws. The initial load
            // for status 3 happens here only when the parent reports its first show.
            if (((OrderManagementFragment)mParentResFragment).isFirstShow()) {
                mPresenter.refreshCurrentPage();
                WinLog.t("position", 0);
            }
        }
        // Status 6 searches the same way as status 3 but also logs a click event on each search.
        if (mOrderStatus == 6) {
            mSearchLayout.setVisibility(View.VISIBLE);
            mSearchbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onSearchBtnClick(mSearchet.getText().toString());
                    addClickEvent(mActivity, "click_b_orders_searchbytodeliver", "", "", getString(R.string.click_b_orders_searchbytodeliver));
                }
            });
        }
        // Status 13 searches without logging; its click event is logged in refreshCurrentPage.
        if (mOrderStatus == 13) {
            mSearchLayout.setVisibility(View.VISIBLE);
            mSearchbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onSearchBtnClick(mSearchet.getText().toString());
                }
            });
        }
        // The list gets a vertical linear layout, the pull listener and the shared adapter. The
        // refresh-time label is hidden, and each row gets a 16dp bottom gap.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setPullRefreshListViewListener(mPullRefreshListViewListener);
        mRecyclerview.setCustomAdapter(mAdapter);
        mRecyclerview.setRefushTimeVisibility(View.GONE);
        mRecyclerview.addItemDecoration(new SpacesItemDecoration(UtilsScreen.dp2px(mActivity, 16.0F)));
        // Both indicators are stopped so the list starts idle until the presenter begins a load.
        mRecyclerview.stopLoadMore();
        mRecyclerview.stopRefresh();
    }

    /**
     * 列表下拉刷新与上拉加载
     */
    private IPullRefreshListViewListener mPullRefreshListViewListener = new IPullRefreshListViewListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh and load-more both pass the current search text, so paging keeps
            // whatever filter is in the box.
            mPresenter.onRefresh(mSearchet.getText().toString());
        }

        @Override
        public void onLoadMore() {
            // The presenter is expected to track the page number; the view only passes the query.
            mPresenter.onLoadMore(mSearchet.getText().toString());
        }
    };

    /**
     * 隐藏刷新箭头
     */
    @Override
    public void hideHeadAndFooter() {
        // Called by the presenter when a load ends, so neither the header nor the footer indicator
        // keeps spinning.
        mRecyclerview.stopLoadMore();
        mRecyclerview.stopRefresh();
    }

    /**
     * 设置页面数据
     * @param list
     */
    @Override
    public void setData(List<WinOMGetOrderListProtocol.GetOMOrderDetailPojo> list) {
        // Hands the presenter's list to the adapter; its rows get a view type from the status
        // mapping in getItemViewType.
        mAdapter.setData(list);
    }

    /**
     * 空数据设置
     */
    @Override
    public void hideEmptyView() {
        // This only clears the flag. Rows switch back to order holders once the adapter rebinds
        // with real data, because getItemViewType then stops returning EMPTY_VIEW.
        mAdapter.showEmptyView(false);
    }

    /**
     * 空数据显示
     */
    @Override
    public void showEmptyView() {
        // The flag is set before the data so that the single row created next is built from the
        // empty layout. The default-constructed order only gives the adapter one item to show; its
        // fields are never read, because EmptyViewHolder does not call the base bind.
        mAdapter.showEmptyView(true);
        ArrayList<WinOMGetOrderListProtocol.GetOMOrderDetailPojo> pos = new ArrayList<>();
        pos.add(new WinOMGetOrderListProtocol.GetOMOrderDetailPojo());
        mAdapter.setData(pos);
    }

    /**
     * 显示网络异常
     */
    @Override
    public void showNetworkError() {
        // The retry handler is attached only when the error layer goes from hidden to shown, so
        // repeated error callbacks do not rebind it. If the layout has no such layer, nothing
        // happens.
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.gui_cmm_replace_layout);
        if (rl != null && rl.getVisibility() != View.VISIBLE) {
            rl.setVisibility(View.VISIBLE);
            ImageView mReplaceButton = (ImageView) findViewById(R.id.id_cmm_replace_btn);
            mReplaceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry always asks for the first page, whatever page was last loaded.
                    mPresenter.getMyCommondityList(STARTPAGENO);
                }
            });
        }
    }

    /**
     * 隐藏网络异常
     */
    @Override
    public void hideNetworkError() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.gui_cmm_replace_layout);
        // Only hides the layer when it is present and not already gone.
        if (rl != null && rl.getVisibility() != View.GONE) {
            rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base teardown, and the field stays null for the rest
        // of the fragment's life.
        mPresenter.onDestroy();
        mPresenter = null;
    }

    @Override
    public void onResourceDownloadSuccess(ResourceObject resInfo) {
        // No extra handling beyond the base class.
        super.onResourceDownloadSuccess(resInfo);
    }

    /**
     * 订单列表的适配器
     */
    public class OMAdapter extends BaseRecyclerAdapter<OMAdapter.BaseHolder, WinOMGetOrderListProtocol.GetOMOrderDetailPojo> {

        /**
         * 隐藏当前状态的列表项类型
         */
        public static final int ORDERSTATUS_HIDE = 10000;
        /**
         * 空数据的状态
         */
        public static final int EMPTY_VIEW = 10001;
        /**
         * 是否有空数据
         */
        private boolean mIsEmpty = false;

        /**
         * Built with null data in the field initialiser; real rows arrive through setData.
         */
        public OMAdapter(List<WinOMGetOrderListProtocol.GetOMOrderDetailPojo> data) {
            super(data);
        }

        /**
         * The flag drives three places: getItemViewType returns EMPTY_VIEW, createViewHolder
         * inflates the empty layout, and the BaseHolder constructor skips its view lookups.
         */
        public void showEmptyView(boolean isShow) {
            mIsEmpty = isShow;
        }

        @Override
        public BaseHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // The empty flag is checked before viewType, so while it is set every new holder is an
            // EmptyViewHolder.
            if (mIsEmpty) {
                View emptyView = inflater.inflate(R.layout.ixlaza_frgt_om_orderlist_emptyview, parent, false);
                return new EmptyViewHolder(emptyView);
            } else {
                View orderView = inflater.inflate(R.layout.ixlaza_item_ordermanager_orderlist, parent, false);
                switch (viewType) {
                    // The cases below are adapter view types, not raw order statuses; for example,
                    // order status 3 is mapped to type 4 in getItemViewType and lands here as
                    // WaittingReceiveOrder.
                    case 4:
                        return new WaittingReceiveOrder(orderView);
                    case 14:
                        return new WaitCustomerConfirm(orderView);
                    case 13:
                        return new Delivery(orderView);
                    case 6:
                        return new SelfPickup(orderView);
                    case 7:
                        return new WaittingRefund(orderView);
                    case 8:
                        return new Obligation(orderView);
                    case 9:
                        return new Finished(orderView);
                    case 11:
                        return new Canceled(orderView);
                    case 12:
                        return new Refunding(orderView);
                    case 10:
                        return new Refunded(orderView);
                    case ORDERSTATUS_HIDE:
                    // ORDERSTATUS_HIDE and any unmapped type, such as a base type other than 2 or
                    // an order status with no mapping (which keeps type 2), all get the Handleing
                    // holder with no right button.
                    default:
                        return new Handleing(orderView);
                }
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerAdapter<BaseHolder, WinOMGetOrderListProtocol.GetOMOrderDetailPojo>.BaseRecyclerViewHolder holder, int position, WinOMGetOrderListProtocol.GetOMOrderDetailPojo data) {
            // Every holder made by createViewHolder extends BaseHolder, so this cast holds;
            // dispatch then reaches the subclass's bindHolder.
            BaseHolder baseHolder = (BaseHolder) holder;
            baseHolder.bindHolder(data);
        }

        @Override
        public int getItemViewType(int position) {
            // EMPTY_VIEW does not collide with any mapped type (2, 4, 6 to 14, 10000).
            if (mIsEmpty) {
                return EMPTY_VIEW;
            }
            // Only when the base adapter reports type 2 is the row's order status read; any other
            // base type is returned as it is.
            int status = super.getItemViewType(position);
            if (status == 2) {
                GetOMOrderDetailPojo pojo = mDataList.get(position);
                // 将订单状态映射为列表项类型
                switch (pojo.getOrderStatus()) {
                    // The order status code and the view type are separate number spaces. For
                    // example, order status 7 hides the row's button, while view type 7 (from
                    // order status 33) is WaittingRefund; order status 10 becomes type 13,
                    // Delivery; order status 2 becomes type 8, Obligation.
                    case 1:
                    case 7:
                        status = ORDERSTATUS_HIDE;
                        break;
                    case 2:
                        status = 8;
                        break;
                    case 3:
                        status = 4;
                        break;
                    case 9:
                        status = 6;
                        break;
                    case 10:
                        status = 13;
                        break;
                    case 11:
                        status = 14;
                        break;
                    case 22:
                        status = 9;
                        break;
                    case 33:
                        status = 7;
                        break;
                    case 66:
                        status = 12;
                        break;
                    case 77:
                        status = 10;
                        break;
                    case 99:
                        status = 11;
                        break;
                    // An unlisted order status leaves the type at 2, which createViewHolder's
                    // default case turns into Handleing.
                    default:
                        break;
                }
            }
            return status;
        }

        /**
         * 待接单状态
         */
        public class WaittingReceiveOrder extends BaseHolder {

            public WaittingReceiveOrder(View itemView) {
                super(itemView);
            }

            @Override
            public void bindHolder(final WinOMGetOrderListProtocol.GetOMOrderDetailPojo data) {
                // The base bind runs first so that shared fields and status-hint visibility are
                // reset before this holder adds its own button styling.
                super.bindHolder(data);
                // Valuation type 1 keeps the normal accept label; any other value shows the
                // pricing label and replaces the total with the price-needed text, overwriting the
                // amount the base bind wrote.
                if (data.getValuationType() == 1) {
                    // 正常报价商品
                    mRightBtn.setText(getString(R.string.om_all_item_accept_order));
                    mRightBtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_receiveorder_bg);
                    mRightBtn.setTextColor(getResources().getColor(R.color.C16));
                } else {
                    // 需要计价商品
                    mRightBtn.setText("接单计价");
                    mRightBtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_receiveorder_bg);
                    mRightBtn.setTextColor(getResources().getColor(R.color.C16));
                    mTotalMoneyTV.setText(R.string.needsetprice);
                }

                mRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pickup type 1 accepts directly with an empty extra argument; any other
                        // type goes through the presenter's store-person query with the fixed
                        // arguments 1 and 3.
                        if (data.getPickupType() == 1) {
                            mPresenter.receiveOrder(mActivity, data, "");
                        } else {
                            mPresenter.storePersonQueryCondion(mActivity, data, 1, 3);
                        }
                    }
                });

                //接单
                PermissionModel orderReceive = PermissionUtils.getPermission("orderManageList", PermissionEnum.RECEIVEORED.getDesc());
                // A missing permission entry counts as allowed and shows the refuse button; an
                // entry present hides it unless getPermissionShow is true.
                if (orderReceive != null) {
                    if (orderReceive.getPermissionShow()) {
                        mLeftBtn.setVisibility(View.VISIBLE);
                        mLeftBtn.setText(getString(R.string.om_all_item_refuse_order));
                        mLeftBtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_refuseorder_bg);
                        mLeftBtn.setTextColor(getResources().getColor(R.color.C10));
                    } else {
                        mLeftBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mLeftBtn.setVisibility(View.VISIBLE);
                    mLeftBtn.setText(getString(R.string.om_all_item_refuse_order));
                    mLeftBtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_refuseorder_bg);
                    mLeftBtn.setTextColor(getResources().getColor(R.color.C10));
                }
                // The refuse handler is attached only when the button ends up visible.
                if (mLeftBtn.getVisibility() == View.VISIBLE) {
                    mLeftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reason layout is inflated fresh on each click and stretched to
                            // match its parent, so every dialog starts with no radio button
                            // checked.
                            final View dlgView = LayoutInflater.from(mActivity).inflate(R.layout.ixlaza_dlg_om_cancel_reason, null);
                            dlgView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            createDialog(new WinDialogParam(11).setTitleTxt(getString(R.string.ixlaza_om_cancelreason_hint))
                                    .setOkBtnTxt(getString(R.string.button_commit))
                                    .setContainBackgroundId(R.drawable.ixlaza_bg_cmmn_empty_dlg)
                                    .setTitleTextSize(18)
                                    .setTitleTextColor(R.color.C10)
                                    .setCancelableOnBack(true)
                                    .setCancelableonoutside(true)
                                    .setmMainView(dlgView)
                                    .setOnOK(new Runnable() {
                                        @Override
                                        public void run() {
                                            RadioButton nogoods = (RadioButton) dlgView.findViewById(R.id.id_om_cancelreason_nogoods);
                                            RadioButton buyermyself = (RadioButton) dlgView.findViewById(R.id.id_om_cancelreason_custom_cancel);
                                            RadioButton locationToFar = (RadioButton) dlgView.findViewById(R.id.id_om_cancelreason_locatio_toofar);

                                            // The reasons chain so that a later checked button
                                            // wins: too far over customer cancel over no goods.
                                            // With none checked, an empty reason is sent to
                                            // cancelOrder.
                                            String reason1 = nogoods.isChecked() ? getString(R.string.ixlaza_om_cancelreason_nogoods) : "";
                                            String reason2 = buyermyself.isChecked() ? getString(R.string.ixlaza_om_cancelreason_custom_cancel) : reason1;
                                            String reason3 = locationToFar.isChecked() ? getString(R.string.ixlaza_om_cancelreason_toofar) : reason2;
                                            mPresenter.cancelOrder(data, reason3, "");
                                        }
                                    })).show();

                        }
                    });
                }
                // With a payment amount the hint gets the status label and a colon; without one it
                // is hidden, after the base bind has left it unchanged.
                if (data.getRealPaymentMoney() != null) {
                    mStatusHint.setText(getString(R.string.orderwaittingreceiveorder) + ":");
                } else {
                    mStatusHint.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * 二次确认状态
         */
        public class WaitCustomerConfirm extends BaseHolder {
            public WaitCustomerConfirm(View itemView) {
                super(itemView);
            }

            @Override
            public void bindHolder(GetOMOrderDetailPojo pojo) {
                super.bindHolder(pojo);
                // Awaiting-confirmation rows show a disabled, greyed right button with no click
                // handler; only its label differs from the other display-only states.
                mRightBtn.setEnabled(false);
                mRightBtn.setText(getString(R.string.orderReceivefragment));
                mRightBtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_canceled_bg);
                mRightBtn.setTextColor(getResources().getColor(R.color.C16));
                // The same hint rule as the other holders: label plus colon when an amount exists,
                // hidden otherwise.
                if (pojo.getRealPaymentMoney() != null) {
                    mStatusHint.setText(getString(R.string.orderReceivefragment) + ":");
                } else {
                    mStatusHint.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * 待退款状态
         */
        public class WaittingRefund extends BaseHolder {
            public WaittingRefund(View itemView) {
                super(itemView);
            }

            @Override
            public void bindHolder(final GetOMOrderDetailPojo data) {
                super.bindHolder(data);
                // The refund button has a fixed label and hands the order to the presenter's
                // refund handler.
                mRightBtn.setText("退款处理申请");
                mRightBtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_receiveorder_bg);
                mRightBtn.setTextColor(getResources().getColor(R.color.C16));
                mRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.waittingRefundBtnClick(mActivity, data);
                    }
                });
                if (data.getRealPaymentMoney() != null) {
                    mStatusHint.setText(getString(R.string.orderwaittingrefund) + ":");
                } else {
                    mStatusHint.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * 正在退款状态
         */
        public class Refunding extends BaseHolder {
            public Refunding(View itemView) {
                super(itemView);
            }

            @Override
            public void bindHolder(GetOMOrderDetailPojo pojo) {
                super.bindHolder(pojo);
                // Refunds in progress show a disabled status button; the hint mirrors the button
                // label.
                mRightBtn.setText(getString(R.string.waittingrefunding));
                mRightBtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_canceled_bg);
                mRightBtn.setTextColor(getResources().getColor(R.color.C16));
                mRightBtn.setEnabled(false);
                if (pojo.getRealPaymentMoney() != null) {
                    mStatusHint.setText(getString(R.string.waittingrefunding) + ":");
                } else {
                    mStatusHint.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * 待自提状态
         */
        public class SelfPickup extends BaseHolder {

            public SelfPickup(View itemView) {
                super(itemView);
            }

            @Override
            public void bindHolder(final GetOMOrderDetailPojo data) {
                super.bindHolder(data);
                // The pickup-code button calls the same presenter method as delivery, but with
                // status 6 and true.
                mRightBtn.setText("输入提货码");
                mRightBtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_receiveorder_bg);
                mRightBtn.setTextColor(getResources().getColor(R.color.C16));
                mRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.selfpickupBtnClick(mActivity, data, 6, true);
                    }
                });
                if (data.getRealPaymentMoney() != null) {
                    mStatusHint.setText(getString(R.string.orderwaittingselfpickup) + ":");
                } else {
                    mStatusHint.setVisibility(View.INVISIBLE);
                }
            }

        }

        /**
         * 待配送状态
         */
        public class Delivery extends BaseHolder {

            public Delivery(View itemView) {
                super(itemView);
            }

            @Override
            public void bindHolder(final GetOMOrderDetailPojo data) {
                super.bindHolder(data);
                // Confirm shipment reuses selfpickupBtnClick with status 13 and false, so the
                // presenter tells the two flows apart by these arguments.
                mRightBtn.setText("确认发货");
                mRightBtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_receiveorder_bg);
                mRightBtn.setTextColor(getResources().getColor(R.color.C16));
                mRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.selfpickupBtnClick(mActivity, data, 13, false);
                    }
                });
                if (data.getRealPaymentMoney() != null) {
                    mStatusHint.setText(getString(R.string.orderwaittingdelivery) + ":");
                } else {
                    mStatusHint.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * 待付款状态
         */
        public class Obligation extends BaseHolder {
            public Obligation(View itemView) {
                super(itemView);
            }

            @Override
            public void bindHolder(GetOMOrderDetailPojo pojo) {
                super.bindHolder(pojo);
                // Awaiting-payment rows get a disabled label button; no action is offered.
                mRightBtn.setText(getString(R.string.orderobligation));
                mRightBtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_canceled_bg);
                mRightBtn.setTextColor(getResources().getColor(R.color.C16));
                mRightBtn.setEnabled(false);
                if (pojo.getRealPaymentMoney() != null) {
                    mStatusHint.setText(getString(R.string.orderobligation) + ":");
                } else {
                    mStatusHint.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * 已退款状态
         */
        public class Refunded extends BaseHolder {
            public Refunded(View itemView) {
                super(itemView);
            }

            @Override
            public void bindHolder(GetOMOrderDetailPojo pojo) {
                super.bindHolder(pojo);
                // Refunded rows show a disabled status label only.
                mRightBtn.setText(getString(R.string.orderrefunded));
                mRightBtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_canceled_bg);
                mRightBtn.setTextColor(getResources().getColor(R.color.C16));
                mRightBtn.setEnabled(false);
                if (pojo.getRealPaymentMoney() != null) {
                    mStatusHint.setText(getString(R.string.orderrefunded) + ":");
                } else {
                    mStatusHint.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * 已完成状态
         */
        public class Finished extends BaseHolder {
            public Finished(View itemView) {
                super(itemView);
            }

            @Override
            public void bindHolder(GetOMOrderDetailPojo pojo) {
                super.bindHolder(pojo);
                // Finished rows show a disabled status label only.
                mRightBtn.setText(getString(R.string.orderfinished));
                mRightBtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_canceled_bg);
                mRightBtn.setTextColor(getResources().getColor(R.color.C16));
                mRightBtn.setEnabled(false);
                if (pojo.getRealPaymentMoney() != null) {
                    mStatusHint.setText(getString(R.string.orderfinished) + ":");
                } else {
                    mStatusHint.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * 已取消状态
         */
        public class Canceled extends BaseHolder {
            public Canceled(View itemView) {
                super(itemView);
            }

            @Override
            public void bindHolder(GetOMOrderDetailPojo pojo) {
                super.bindHolder(pojo);
                // Cancelled rows disable the button before styling it; the result is the same
                // disabled grey label as the other final states.
                mRightBtn.setEnabled(false);
                mRightBtn.setBackgroundResource(R.drawable.ixlaza_shape_orderlist_canceled_bg);
                mRightBtn.setText(getString(R.string.ordercanceled));
                mRightBtn.setTextColor(getResources().getColor(R.color.C16));
                if (pojo.getRealPaymentMoney() != null) {
                    mStatusHint.setText(getString(R.string.ordercanceled) + ":");
                } else {
                    mStatusHint.setVisibility(View.INVISIBLE);
                }
            }

        }

        /**
         * 待处理状态
         */
        public class Handleing extends BaseHolder {
            public Handleing(View itemView) {
                super(itemView);
            }

            @Override
            public void bindHolder(GetOMOrderDetailPojo pojo) {
                super.bindHolder(pojo);
                // RecyclerView reuses holders only within one view type, so this GONE never
                // reaches rows of other types.
                mRightBtn.setVisibility(View.GONE);
            }

        }

        /**
         * 空数据状态
         */
        public class EmptyViewHolder extends BaseHolder {
            private TextView mHint;
            private RelativeLayout mEmptyLayout;

            public EmptyViewHolder(View itemView) {
                super(itemView);
                // The empty layout is stretched to the list's current height so the hint fills the
                // list area; if the list has not been laid out yet, getHeight gives 0.
                mEmptyLayout = (RelativeLayout) itemView.findViewById(R.id.id_om_emptyview_layout);
                int height = OMListFragment.this.mRecyclerview.getHeight();
                mEmptyLayout.getLayoutParams().height = height;
                mHint = (TextView) itemView.findViewById(R.id.id_om_empty_hint);
            }

            @Override
            public void bindHolder(GetOMOrderDetailPojo pojo) {
                // The base bind is skipped on purpose: while the empty flag is set, the BaseHolder
                // constructor left every shared view field null. The presenter fills in the
                // status-specific hint.
                mPresenter.setStatusHint(mHint);
            }
        }

        /**
         * 订单列表的基本布局的适配类
         */
        public class BaseHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
            /**
             * These views are looked up once per holder and are null for empty-state holders.
             */
            WinTextView mPickupTV;
            WinTextView mStatusHint;
            WinTextView mOrderTimeTV;
            WinImageView mCustomerHeadPortraitTV;
            WinTextView mCustomerNicknameTV;
            WinTextView mCommondityNumsTV;
            WinTextView mDialCustomerTV;
            WinImageView mDetailArrowIV;
            WinTextView mTotalMoneyTV;
            WinTextView mOrderIDTV;
            WinTextView mLeftBtn;
            WinTextView mRightBtn;
            RelativeLayout mImageLayout;
            WinImageView mDetailImage1IV;
            WinImageView mDetailImage2IV;
            WinImageView mDetailImage3IV;
            WinImageView mDetailImage4IV;
            LinearLayout mDetailImageLayout;
            LinearLayout mCommondityImagesLayout;
            /**
             * Pixel margin applied above, below and left of the thumbnails.
             */
            private static final int IMAGEMARGIN = 10;
            /**
             * Holds the measured image-strip width; zero means not yet measured for this holder.
             */
            int mImageLayoutWight = 0;

            public BaseHolder(View itemView) {
                super(itemView);
                // In empty mode the inflated layout lacks these ids, so all lookups are skipped.
                if (mIsEmpty)
                    return;
                mPickupTV = (WinTextView) findView(R.id.id_omlist_pickuptype);
                mPickupTV.setAutoAdjust(true);
                // Pickup type and order id text shrink from their starting size to fit their
                // views.
                mPickupTV.setAdjuster(new WinTextView.DownSizeAdjuster(mPickupTV.getTextSize()));
                mStatusHint = (WinTextView) findView(R.id.id_omlist_needpaymoneyshint);
                mOrderTimeTV = (WinTextView) findView(R.id.id_omlist_ordertime);
                mCustomerHeadPortraitTV = (WinImageView) findView(R.id.id_omlist_customer_head_portrait);
                mCustomerNicknameTV = (WinTextView) findView(R.id.id_omlist_customer_nickname);
                mCommondityImagesLayout = (LinearLayout) findView(R.id.id_omlist_orderimages_layout);
                mCommondityNumsTV = (WinTextView) findView(R.id.id_omlist_customer_order_total);
                mDialCustomerTV = (WinTextView) findView(R.id.id_omlist_call_icon_tv);
                mDetailArrowIV = (WinImageView) findView(R.id.id_omlist_detailinfo_icon);
                mTotalMoneyTV = (WinTextView) findView(R.id.id_omlist_needpaymoneys);
                mOrderIDTV = (WinTextView) findView(R.id.id_omlist_orderid);
                mOrderIDTV.setAutoAdjust(true);
                mOrderIDTV.setAdjuster(new WinTextView.DownSizeAdjuster(mOrderIDTV.getTextSize()));
                mLeftBtn = (WinTextView) findView(R.id.id_omlist_btn_left);
                mRightBtn = (WinTextView) findView(R.id.id_omlist_btn_right);
                mImageLayout = (RelativeLayout) findView(R.id.id_omlist_orderimages_backgroundlayout);
                mDetailImage1IV = (WinImageView) findView(R.id.id_omlist_orderimage1);
                mDetailImage2IV = (WinImageView) findView(R.id.id_omlist_orderimage2);
                mDetailImage3IV = (WinImageView) findView(R.id.id_omlist_orderimage3);
                mDetailImage4IV = (WinImageView) findView(R.id.id_omlist_orderimage4);
                mDetailImageLayout = (LinearLayout) findView(R.id.id_omlist_orderimages_layout);
            }

            /**
             * 根据数据适配布局
             * @param data      需要适配的数据
             */
            public void bindHolder(final GetOMOrderDetailPojo data) {
                // Pickup type 1 gets the self-pickup icon and any other value the delivery icon,
                // drawn at 20dp by 20dp on the left.
                mPickupTV.setText(data.getPickupTypeDesc());
                Drawable drawable;
                if (data.getPickupType() == 1) {
                    drawable = getResources().getDrawable(R.drawable.ixlaza_ic_selfpickup);
                } else {
                    drawable = getResources().getDrawable(R.drawable.ixlaza_ic_deliver);
                }
                //调整图标大小
                int dp20 = UtilsScreen.dp2px(mActivity, 20.0F);
                // Bounds must be set for setCompoundDrawables to draw the drawable at that size.
                drawable.setBounds(0, 0, dp20, dp20);
                mPickupTV.setCompoundDrawables(drawable, null, null, null);
                mOrderTimeTV.setText(data.getCreated());
                //加载头像
                if (!TextUtils.isEmpty(data.getHeadImg())) {
                    // The avatar is loaded only when a URL exists; otherwise the view keeps
                    // whatever it showed before.
                    Glide.with(mActivity)
                            .asBitmap()
                            .load(data.getHeadImg())
                            .into(new BitmapImageViewTarget(mCustomerHeadPortraitTV) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    // The circular crop needs getResources, which requires the
                                    // fragment to be attached, so a bitmap arriving after detach
                                    // is ignored.
                                    if (isAdded()) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        mCustomerHeadPortraitTV.setImageDrawable(circularBitmapDrawable);
                                    }
                                }
                            });
                }
                // Self-pickup orders show the customer's nickname and dial the customer's mobile;
                // other orders show the consignee and dial the consignee's mobile.
                if (data.getPickupType() == 1) {
                    //自提订单使用客户信息
                    mCustomerNicknameTV.setText(data.getNickName());
                    mDialCustomerTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //拨打电话界面
                            Intent intent = new Intent("android.intent.action.DIAL",
                                    Uri.parse("tel:" + data.getCustomerMobile()));
                            // ACTION_DIAL only opens the dialer with the number filled in; it does
                            // not place the call.
                            NaviEngine.doJumpForward(mActivity, intent);
                        }
                    });
                } else {
                    //配送订单使用收货人+收货人电话
                    mCustomerNicknameTV.setText(data.getOrderConsignee());
                    mDialCustomerTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("android.intent.action.DIAL",
                                    Uri.parse("tel:" + data.getOrderConsigneeMobile()));
                            NaviEngine.doJumpForward(mActivity, intent);
                        }
                    });
                }

                // Sizing is posted because the strip has no width until it is laid out; the
                // runnable runs after layout on the UI thread.
                mDetailImageLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The width is measured once per holder and reused when the holder is
                        // recycled.
                        if (mImageLayoutWight == 0) {
                            mImageLayoutWight = mDetailImageLayout.getWidth();
                        }
                        //按布局宽度计算图片高度
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDetailImage1IV.getLayoutParams();
                        // Four thumbnails share the width. For a 450px strip, (450 - 50) / 4 gives
                        // 100px images and a 140px strip height.
                        int imageWidth = (mImageLayoutWight - 50) / 4;
                        mDetailImageLayout.getLayoutParams().height = imageWidth + 40;
                        params.height = imageWidth;
                        params.height = imageWidth;
                        // Each image gets 10px above and below; images 2 to 4 also get 10px on the
                        // left.
                        params.topMargin = IMAGEMARGIN;
                        params.bottomMargin = IMAGEMARGIN;
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mDetailImage2IV.getLayoutParams();
                        params1.height = imageWidth;
                        params1.height = imageWidth;
                        params1.leftMargin = IMAGEMARGIN;
                        params1.topMargin = IMAGEMARGIN;
                        params1.bottomMargin = IMAGEMARGIN;
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mDetailImage3IV.getLayoutParams();
                        params2.height = imageWidth;
                        params2.height = imageWidth;
                        params2.leftMargin = IMAGEMARGIN;
                        params2.topMargin = IMAGEMARGIN;
                        params2.bottomMargin = IMAGEMARGIN;
                        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) mDetailImage4IV.getLayoutParams();
                        params3.height = imageWidth;
                        params3.height = imageWidth;
                        params3.leftMargin = IMAGEMARGIN;
                        params3.topMargin = IMAGEMARGIN;
                        params3.bottomMargin = IMAGEMARGIN;
                        // The sized parameters are applied, and each image gets 2px of padding on
                        // every side.
                        mDetailImage1IV.setLayoutParams(params);
                        mDetailImage2IV.setLayoutParams(params1);
                        mDetailImage3IV.setLayoutParams(params1);
                        mDetailImage4IV.setLayoutParams(params1);
                        mDetailImage1IV.setPadding(2, 2, 2, 2);
                        mDetailImage2IV.setPadding(2, 2, 2, 2);
                        mDetailImage3IV.setPadding(2, 2, 2, 2);
                        mDetailImage4IV.setPadding(2, 2, 2, 2);
                        //填入图片
                        int mImageCount = data.getOrderItemVoList().size();
                        // Up to four product images are shown in list order. Slots beyond the item
                        // count are made invisible, keeping their space, and five or more items
                        // still show only the first four.
                        switch (mImageCount) {
                            case 0:
                                mDetailImage1IV.setVisibility(View.INVISIBLE);
                                mDetailImage2IV.setVisibility(View.INVISIBLE);
                                mDetailImage3IV.setVisibility(View.INVISIBLE);
                                mDetailImage4IV.setVisibility(View.INVISIBLE);
                                break;
                            case 1:
                                mDetailImage1IV.setVisibility(View.VISIBLE);
                                mDetailImage2IV.setVisibility(View.INVISIBLE);
                                mDetailImage3IV.setVisibility(View.INVISIBLE);
                                mDetailImage4IV.setVisibility(View.INVISIBLE);
                                String url1 = data.getOrderItemVoList().get(0).getSkuUrl();
                                ImageManager.getInstance().displayImage(url1, mDetailImage1IV);
                                break;
                            case 2:
                                mDetailImage1IV.setVisibility(View.VISIBLE);
                                mDetailImage2IV.setVisibility(View.VISIBLE);
                                mDetailImage3IV.setVisibility(View.INVISIBLE);
                                mDetailImage4IV.setVisibility(View.INVISIBLE);
                                String url2 = data.getOrderItemVoList().get(0).getSkuUrl();
                                String url3 = data.getOrderItemVoList().get(1).getSkuUrl();
                                ImageManager.getInstance().displayImage(url2, mDetailImage1IV);
                                ImageManager.getInstance().displayImage(url3, mDetailImage2IV);
                                break;
                            case 3:
                                mDetailImage1IV.setVisibility(View.VISIBLE);
                                mDetailImage2IV.setVisibility(View.VISIBLE);
                                mDetailImage3IV.setVisibility(View.VISIBLE);
                                mDetailImage4IV.setVisibility(View.INVISIBLE);
                                String url4 = data.getOrderItemVoList().get(0).getSkuUrl();
                                String url5 = data.getOrderItemVoList().get(1).getSkuUrl();
                                String url6 = data.getOrderItemVoList().get(2).getSkuUrl();
                                ImageManager.getInstance().displayImage(url4, mDetailImage1IV);
                                ImageManager.getInstance().displayImage(url5, mDetailImage2IV);
                                ImageManager.getInstance().displayImage(url6, mDetailImage3IV);
                                break;
                            // This branch covers four or more items; 0 to 3 are handled above.
                            default:
                                mDetailImage1IV.setVisibility(View.VISIBLE);
                                mDetailImage2IV.setVisibility(View.VISIBLE);
                                mDetailImage3IV.setVisibility(View.VISIBLE);
                                mDetailImage4IV.setVisibility(View.VISIBLE);
                                String url7 = data.getOrderItemVoList().get(0).getSkuUrl();
                                String url8 = data.getOrderItemVoList().get(1).getSkuUrl();
                                String url9 = data.getOrderItemVoList().get(2).getSkuUrl();
                                String url10 = data.getOrderItemVoList().get(3).getSkuUrl();
                                ImageManager.getInstance().displayImage(url7, mDetailImage1IV);
                                ImageManager.getInstance().displayImage(url8, mDetailImage2IV);
                                ImageManager.getInstance().displayImage(url9, mDetailImage3IV);
                                ImageManager.getInstance().displayImage(url10, mDetailImage4IV);
                                break;
                        }
                    }
                });
                //计算商品总数
                int totalNums = 0;
                // The item count is the sum of every item's amount, not the number of lines. For
                // example, amounts 2 and 3 show 5.
                List<WinOMGetOrderListProtocol.OrderItemVoList> orderItemVoList = data.getOrderItemVoList();
                for (WinOMGetOrderListProtocol.OrderItemVoList orderItem : orderItemVoList) {
                    totalNums += orderItem.getAmount();
                }
                // The count is followed by the unit string resource.
                mCommondityNumsTV.setText(totalNums + getString(R.string.commonditynums));
                //付款总额
                if (data.getRealPaymentMoney() != null) {
                    // The hint is made visible here for rows with an amount; subclasses then set
                    // its text, or hide it when the amount is null.
                    mStatusHint.setVisibility(View.VISIBLE);
                    // The currency prefix resource plus the formatted amount are styled by
                    // changTVsize.
                    String totalMoney = getString(R.string.rb_shelf_yuan)
                            + UtilsNumber.getEnglishString(data.getRealPaymentMoney());
                    // Clearing before appending makes sure a recycled row does not keep the
                    // previous order's total.
                    mTotalMoneyTV.setText("");
                    mTotalMoneyTV.append(changTVsize(totalMoney));
                } else {
                    mTotalMoneyTV.setText("");
                }
                //订单编号
                mOrderIDTV.setText(data.getOrderNo());
                mImageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入详情页
                        TempData.put("orderinfo", data);
                        // The order is stored in TempData under "orderinfo" just before
                        // navigating. The GOTODETAIL request code lets onActivityResult refresh
                        // the list when the detail page returns RESULT_OK.
                        Intent intent = new Intent(mActivity, OMOrderDetailFragment.class);
                        NaviEngine.doJumpForwardWithResult(mActivity, intent, GOTODETAIL);
                    }
                });
            }
        }

    }

    /**
     * 列表边距适配类
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Bottom gap in pixels, converted from dp by the caller.
         */
        private int mSpace;

        /**
         * 初始化边距
         * @param space     边距
         */
        public SpacesItemDecoration(int space) {
            this.mSpace = space;
        }

        /**
         * 设置底边距
         * @param outRect   rect
         * @param view      view
         * @param parent    父布局
         * @param state     state
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Every row, including the last one, gets the same bottom gap and no other offset.
            outRect.bottom = mSpace;
        }
    }

    /**
     * 设置订单总价样式
     * @param string 总价
     * @return
     */
    private SpannableString changTVsize(String string) {
        // Styling is applied only to amounts that contain a decimal point; other text is returned
        // without spans.
        final SpannableString builder = new SpannableString(string);
        if (string.contains(".")) {
            builder.setSpan(new RelativeSizeSpan(0.8f), 0, string.indexOf("\uffe5") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
