/*
 * Pre-order shopping cart screen. It lists cart products grouped by dealer under sticky headers,
 * lets the user check products, whole dealers or everything, deletes selected products and submits
 * the checked ones for settlement. The fragment is the view for ShoppingCartPresenter: user
 * actions go to the presenter, and the presenter updates the screen through the IShoppingCartImpl
 * methods (initAdapter, getProdListSuccess, setBottomViewText, refreshList, goIntent and others).
 * A location fix is requested after the permission check and stored in the presenter. Its
 * timestamp is passed on to the order commit screen, and checkout taps pass through a throttled
 * RxJava stream.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.LocHelper;
import zct.hsgd.component.libadapter.baidulocation.LocationUtils;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p1xx.model.g133.M106Request;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import zct.hsgd.component.widget.stickyheadersrecyclerview.WinStickyRecyclerHeadersTouchListener;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.wincrm.frame.adapter.listener.ICartAdapterListener;
import zct.hsgd.wincrm.frame.impl.IShoppingCartImpl;
import zct.hsgd.wincrm.frame.mall.ProjectBusiness;
import zct.hsgd.wincrm.frame.presenter.ShoppingCartPresenter;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IOnScrollListener;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * 购物车界面
 */
public class PreShoppingCartFragment extends PreOrderBaseFragment implements
        View.OnClickListener, IShoppingCartImpl {

    /**
     * Request code for the order commit screen; onActivityResult may then go back out of the cart,
     * depending on where this page sits in the tree.
     */
    private static final int ORDER_REQUEST_CODE = 1;
    /**
     * Request code for the dealer page opened from a header click; an OK result from it reloads
     * the cart.
     */
    private static final int DEALER_REQUEST_CODE = 2;

    /**
     * Created in initViews with the ids inherited from the base fragment. onDestroy calls
     * onDestory on it and then sets it to null.
     */
    private ShoppingCartPresenter mPresenter;
    private WinRecyclerView mListView;
    private TextView mTvTotalPrice;
    private TextView mProdCountView;
    private TextView mTvTotalPriceYuan;
    private CheckBox mAllChecked;

    /**
     * Built once in initAdapter; later data changes reuse it through setInfoList.
     */
    private ShoppingCartAdapter mAdapter;
    private RelativeLayout mBottomLayout;
    private LinearLayout mEmptyImg;
    private ImageManager mImageManager;
    /**
     * Read from the optional "bundledata" extra of the activity intent and passed to both
     * presenter and adapter; stays null when that bundle is absent.
     */
    private String mTaskId;
    /**
     * Set just before the surprise button jumps to another page; onResume clears it again.
     */
    private boolean mRefreshProdList = false;

    /**
     * Last value of the select-all checkbox, copied onto every non-recommended dealer group and
     * its products.
     */
    private boolean mDefautCheckState = false;

    /**
     * Draws the dealer headers; its cached headers are invalidated whenever the adapter reports
     * onChanged so they match the new data.
     */
    private StickyRecyclerHeadersDecoration mHeadersDecoration;
    private LocationUtils mLocationUtils;
    private LocationUtils.ILocationCallback mLocCallBack;
    /**
     * Wall-clock millis of the last non-null location fix, 0 until one arrives; sent to the commit
     * screen as "current_time".
     */
    private long mCurrentTime;

    /**
     * Captured when the click observable in initViews is subscribed; onClick pushes OK-button
     * views into it.
     */
    private ObservableEmitter<View> mClickEmitter;
    /**
     * Subscription to the throttled checkout stream, disposed in onDestroy.
     */
    private Disposable mDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById call there looks up
        // views from it.
        setContentView(R.layout.preorder_frgt_prodlist);
        mImageManager = ImageManager.getInstance();
        this.initViews();
        // initLoc has to run before requestPermission, since requestPermission can call
        // startLocation straight away and that uses mLocationUtils.
        initLoc();
        requestPermission();

        // The flag is cleared before the dialog opens, so the info prompt appears once for each
        // time the flag is raised.
        if (Project.isWinretailsaler() && RetailConstants.IS_PERFECT) {
            RetailConstants.IS_PERFECT = false;
            WinRetailHelper.showPerInfoDialog(mActivity);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 定位申请
     */
    private void initLoc() {
        mLocationUtils = new LocationUtils(mActivity);
        // Null fixes are ignored. A real fix is stored in the presenter and stamps mCurrentTime.
        mLocCallBack = new LocationUtils.ILocationCallback() {
            @Override
            public void onLocationCallback(WinLocation location) {
                if (location != null) {
                    mPresenter.setLocation(location);
                    mCurrentTime = System.currentTimeMillis();
                }
            }
        };
        mLocationUtils.setLocationCallback(mLocCallBack);
    }

    /**
     * Started when no valid location is cached and after the location permission is granted.
     */
    private void startLocation() {
        mLocationUtils.startLocationService();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRefreshProdList) {
            mRefreshProdList = false;
        }
        // The cart is reloaded on every resume while the fragment is visible, so changes made on
        // dealer or detail pages show up on return.
        if (!isHidden()) {
            mPresenter.getProdList();
        }
    }

    private void initViews() {
        // The "bundledata" extra is optional; only "taskId" is read from it here.
        Bundle bundle = mActivity.getIntent().getBundleExtra("bundledata");
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
        }
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottomlayout);
        mListView = (WinRecyclerView) findViewById(R.id.mall_prodlist_listview);

        //设置特定的布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mListView.setLayoutManager(layoutManager);
        // Pull-to-refresh only; onLoadMore in the listener is empty.
        mListView.setPullLoadEnable(false);
        mListView.setRefreshEnabled(true);
        mListView.setPullRefreshListViewListener(mRecylerViewListener);
        // Image loading is paused while the list moves and resumed when the scroll state returns
        // to 0 (idle).
        mListView.addOnScrollListener(new IOnScrollListener() {
            @Override
            public void onScrollStateChanged(View view, int scrollState) {
                if (scrollState == 0) {
                    ImageManager.getInstance().resume();
                } else {
                    ImageManager.getInstance().pause();
                }
            }
        });
        mAllChecked =
                (CheckBox) findViewById(R.id.all_checked);
        // The listener is attached here; refreshCheckBox detaches it briefly when unchecking from
        // code.
        mAllChecked.setOnCheckedChangeListener(mAllCheckChangeListener);
        mEmptyImg = (LinearLayout) findViewById(R.id.ll_empty);
        // Created after the views are looked up and before the click stream exists, so any
        // callback from it can reach the views already found.
        mPresenter = new ShoppingCartPresenter(PreShoppingCartFragment.this, mSalerId, mDriverId, mDealerId, mPreOrderNo, mTaskId);

        mTvTotalPrice = (TextView) this.findViewById(R.id.tv_state);
        mTvTotalPriceYuan =
                (TextView) this.findViewById(R.id.tv_state_yuan);
        mProdCountView =
                (TextView) this.findViewById(R.id.retail_saler_prodlist_numcount_view);
        this.findViewById(R.id.btn_ok).setOnClickListener(this);
        this.findViewById(R.id.btn_surprise).setOnClickListener(this);

        // throttleFirst on the main thread lets the first OK tap of each 3-second window through
        // and drops the rest. Example: taps at 0 s, 1 s, 2.5 s and 3.2 s call onOkClick at 0 s and
        // 3.2 s only.
        mDisposable = Observable.create(new ObservableOnSubscribe<View>() {
            @Override
            public void subscribe(ObservableEmitter<View> emitter) throws Exception {
                // This runs during the subscribe call below, so mClickEmitter is set before
                // initViews returns and before any click can arrive.
                mClickEmitter = emitter;
            }
        })
                .throttleFirst(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        onOkClick();
                    }
                });

    }

    /**
     * 结算
     */
    private void onOkClick() {
        // The JSON the presenter would post is attached to the analytics event.
        JSONArray jsonArray = mPresenter.getNeedPostJsonArray();
        addClickEvent("click_cart_pay", "page_cart", "", getString(R.string.CLICK_CART_PAY), jsonArray);
        // With no valid cached location, a location request is started in the background; checkout
        // goes on without waiting for it.
        if (!LocHelper.isLocation(BaiduMapHelper.getWinLocation())) {
            startLocation();
        }

        // When checkedProdList returns false, nothing is submitted here. showTips asks first, and
        // its OK button runs the same distribution check and submit.
        if (!mPresenter.checkedProdList()) {
            showTips();
        } else {
            // Submission is blocked with an error toast whenever the presenter reports
            // isGetDistribution as false.
            if (!mPresenter.isGetDistribution()) {
                WinToast.show(mActivity, getString(R.string.saler_shoppingcard_buy_error));
                return;
            }
            M106Request mRequest = new M106Request();
            // mReturnNo comes from the base fragment and is the only field set on the request
            // here.
            mRequest.setReturnNo(mReturnNo);
            mPresenter.submitCheckedProdList(mRequest);
        }
    }

    /**
     * Ends both the refresh and the load-more indicators and stamps the refresh time. It is called
     * on success, on error and when a refresh is refused offline.
     */
    private void doneLoad() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setRefreshTime(UtilsDate.getNow());
    }

    private IPullRefreshListViewListener mRecylerViewListener = new IPullRefreshListViewListener() {

        @Override
        public void onRefresh() {
            // When offline, the spinner is stopped at once instead of asking the presenter for
            // data.
            if (!UtilsNetwork.isNetworkConnected(mActivity)) {
                WinToast.show(getApplicationContext(), R.string.load_acvt_no_nw);
                doneLoad();
                return;
            }
            mPresenter.getProdList();
        }

        @Override
        public void onLoadMore() {

        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            // OK taps go through the throttled stream instead of calling onOkClick directly, so
            // fast repeated taps submit once.
            mClickEmitter.onNext(v);
        } else if (id == R.id.btn_surprise) {
            // The surprise button does nothing in winretailsr builds. Otherwise it jumps to the
            // resource's SAP tree code, if that code is non-empty.
            if (!Project.isWinretailsr()) {
                String treeCode = mResObj.getResData().getSapCode();
                if (!TextUtils.isEmpty(treeCode)) {
                    mRefreshProdList = true;
                    NaviTreecodeJump.jumpByTreecode(mActivity, treeCode);
                }

            }
        }
    }

    private void showTips() {
        // Dialog type 21 with an OK action. The OK action repeats the distribution check and the
        // submit from onOkClick, because the dialog path skips checkedProdList.
        this.createDialog(new WinDialogParam(21)
                .setMsgTxt(getString(R.string.retail_buy_tips))
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        if (!mPresenter.isGetDistribution()) {
                            WinToast.show(mActivity, getString(R.string.saler_shoppingcard_buy_error));
                            return;
                        }
                        M106Request mRequest = new M106Request();
                        mRequest.setReturnNo(mReturnNo);
                        mPresenter.submitCheckedProdList(mRequest);
                    }
                }))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled results leave the cart as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ORDER_REQUEST_CODE:
                    // In winretailsr builds the OK result is passed on to this page's caller
                    // before any jump back.
                    if (Project.isWinretailsr()) {
                        setResult(Activity.RESULT_OK);
                    }
                    String parentTreeCode = mResObj.getParentTreeCode();
                    String rootTreeCode = ResourceObjBase.getRootTreeCode();
                    // Goes back only when this page's parent tree code is not the root one. As a
                    // top-level page the cart stays open after an order.
                    if (!TextUtils.equals(parentTreeCode, rootTreeCode)) {
                        NaviEngine.doJumpBack(mActivity);
                    }
                    break;
                case DEALER_REQUEST_CODE:
                    //从经销商页面返回 跟新进销商 购物车数据
                    mPresenter.getProdList();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // Runs once the page resource is ready. It sets tracking info, lets the presenter decide
        // whether the clear button shows, and installs the clear handler.
        hideProgressDialog();
        this.setPageInfo("page_cart", "", "", getString(R.string.PAGE_CART));
        mResObj.getResData().getResUrl();
        mPresenter.judgeRightBtnEnable();
        // The right title button deletes what the presenter reports as needing deletion. An empty
        // selection only shows a toast.
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickEvent(mActivity, "RETAIL_SHOPPINGCART_CLEAR_CLICK", "page_cart", "", getString(R.string.RETAIL_SHOPPINGCART_CLEAR_CLICK));
                if (!LocHelper.isLocation(BaiduMapHelper.getWinLocation())) {
                    startLocation();
                }
                if (!UtilsCollections.isEmpty(mPresenter.getAllNeedDelProdList())) {
                    showDelProdDialog(R.string.sure_to_del_prod, mPresenter.getAllNeedDelProdList());
                } else {
                    WinToast.appendF(new WinToastParam().setMsg("请选择商品"));
                }

            }
        });
    }

    /**
     * Confirms and then deletes: a non-null list removes just those products, while null clears
     * the whole cart through the presenter.
     */
    private void showDelProdDialog(int msgID, final List<ProdInfo> infos) {
        this.createDialog(new WinDialogParam(21)
                .setMsgTxt(getString(msgID))
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        if (infos != null) {
                            mPresenter.delProdListFromList(infos);
                        } else {
                            mPresenter.clearShoppingCart();
                        }
                    }
                }))
                .show();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down first. Then the location callback is detached and the
        // throttled click stream disposed.
        mPresenter.onDestory();
        mPresenter = null;
        if (mLocationUtils != null) {
            mLocationUtils.removeCallback();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mLocationUtils = null;
        super.onDestroy();
    }

    @Override
    public void initAdapter(List<ProdClass> prodClasses) {
        // Called by the presenter with the first data. It builds the adapter with the cart
        // listener and wires the sticky dealer headers to it.
        mAdapter = new ShoppingCartAdapter(mSalerId, prodClasses, mActivity, mListner, mPreOrderNo, mTaskId, mDriverId);
        mListView.setAdapter(mAdapter);
        mHeadersDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
        // On each data change the header cache is invalidated, so headers are rebuilt for the new
        // groups.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mHeadersDecoration.invalidateHeaders();
            }
        });
        mListView.addItemDecoration(mHeadersDecoration);
        // Header touch handling has two actions: tapping the header opens the dealer page, and
        // changeClick toggles the dealer's checkbox.
        WinStickyRecyclerHeadersTouchListener touch = new WinStickyRecyclerHeadersTouchListener(mListView, mHeadersDecoration);
        touch.setOnHeaderClickListener(new WinStickyRecyclerHeadersTouchListener.IOnHeaderClickListener() {
            @Override
            public void onHeaderClick(int position) {
                if (!Project.isWinretailsr()) {
                    addClickEvent("click_cart_dealer", "", "", getString(R.string.CLICK_CART_DEALER));
                    // position indexes the presenter's getAllProdInfos list, so header positions
                    // must follow the order of that list.
                    DealerInfo info = mPresenter.getAllProdInfos().get(position).getDealerInfo();
                    Bundle bundle = new Bundle();
                    bundle.putString("key_dealer", info.getDealerid());
                    bundle.putBoolean("fromshoppingcart", true);
                    // HPH dealers get the HPH title and open through the "hph" tree code; others
                    // go through ProjectBusiness with the pre-order number. Both use
                    // DEALER_REQUEST_CODE, so an OK return reloads the cart.
                    if (info.getIsHph()) {
                        bundle.putString("title", RetailConstants.PARAM_HPH);
                    }
                    if (info.getIsHph()) {
                        NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
                        jump.setExtraBundle(bundle);
                        jump.doJump("hph", DEALER_REQUEST_CODE);
                    } else {
                        ProjectBusiness.businessCangkuTreeCode(bundle, mActivity, mPreOrderNo, DEALER_REQUEST_CODE);
                    }
                }
            }

            @Override
            public void changeClick(int position) {
                addClickEvent("click_cart_selectdealer", "page_cart", "", getString(R.string.CLICK_CART_SELECTDEALER));
                DealerInfo info = mPresenter.getAllProdInfos().get(position).getDealerInfo();
                // The dealer's check state is flipped and copied to every product of that group.
                // Example: an unchecked dealer with 3 products becomes checked, and so do all 3
                // products; then totals and list are refreshed.
                boolean b = !info.isIsCheck();
                info.setIsCheck(b);
                List<ProdInfo> list = mPresenter.getAllProdInfos().get(position).getProdInfos();
                for (ProdInfo prodInfo : list) {
                    prodInfo.setCheckLocakState(b);
                }
                mPresenter.setBottomValues();
                mPresenter.refreshList();
            }

        });
        mListView.getRecyclerView().addOnItemTouchListener(touch);
    }

    @Override
    public void getProdListSuccess(List<ProdClass> prodsList) {
        doneLoad();
        // Relies on initAdapter having already created mAdapter.
        mAdapter.setInfoList(prodsList);
        // The list jumps back to the top only when there is at least one dealer group.
        if (!UtilsCollections.isEmpty(prodsList)) {
            mListView.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    public void getProdListError(String errMsg) {
        doneLoad();
        // On error the clear button, bottom bar and list are hidden, the empty view is shown and
        // the message is toasted.
        mTitleBarView.setRightBtnVisiable(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
        mEmptyImg.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        WinToast.show(getApplicationContext(), errMsg);
    }

    @Override
    public void getProdListIsEmpty(boolean isEmpty) {
        // Switches between the full cart UI (list, clear button, bottom bar) and the empty view.
        if (!isEmpty) {
            mListView.setVisibility(View.VISIBLE);
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mEmptyImg.setVisibility(View.GONE);
        } else {
            mTitleBarView.setRightBtnVisiable(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mEmptyImg.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleRightEnable(boolean isVisible) {
        if (!isVisible) {
            mTitleBarView.setRightBtnVisiable(View.GONE);
        } else {
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        }
    }

    @Override
    public void setBottomViewText(int prodCount, int itemCount, Double sumPrice) {
        // Counts are turned into strings for the format resource, and the price is given two
        // decimals. Example: 3, 7 and 12.5 become "3", "7" and "12.50".
        mProdCountView.setText(getString(R.string.retail_order_prodcount2, "" + prodCount, "" + itemCount));
        mTvTotalPrice.setText(getString(R.string.wr_standerd_price_format1, String.format("%1$.2f", sumPrice)));
        mTvTotalPriceYuan.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshList(List<ProdClass> prodClasses) {
        mAdapter.setInfoList(prodClasses);
    }

    @Override
    public void goIntent(String jsonOrder) {
        // A non-empty pre-order number means an existing pre-order is being edited. The cart then
        // just returns OK and goes back instead of opening a commit screen.
        if (!TextUtils.isEmpty(mPreOrderNo)) {
            setResult(Activity.RESULT_OK);
            NaviEngine.doJumpBack(mActivity);
        } else {
            if (Project.isWinretailsr()) {
                Intent mIntent = new Intent(mActivity, PreOrderCommitFragment.class);
                mIntent.putExtra("shopping_order_json", jsonOrder);
                mIntent.putExtra("current_time", mCurrentTime);
                // The incoming bundle is forwarded without its "treecode" and "title" entries, so
                // the commit screen does not take over this page's tree position or title.
                Bundle bundle = mActivity.getIntent().getBundleExtra("bundledata");
                if (bundle != null) {
                    bundle.remove("treecode");
                    bundle.remove("title");
                }
                mIntent.putExtra("bundledata", bundle);
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, ORDER_REQUEST_CODE);
            } else {
                Intent mIntent = new Intent(mActivity, PreOlderOrderCommitFragment.class);
                mIntent.putExtra("shopping_order_json", jsonOrder);
                mIntent.putExtra("current_time", mCurrentTime);
                NaviEngine.doJumpForwardWithResult(mActivity, mIntent, ORDER_REQUEST_CODE);
            }
        }
    }

    @Override
    public void refreshCheckBox(boolean state) {
        // When unchecking, the listener is detached so setChecked(false) does not run select-all
        // and uncheck every product. setChecked(true) keeps the listener, and it fires if the
        // state actually changes.
        if (!state) {
            mAllChecked.setOnCheckedChangeListener(null);
            mAllChecked.setChecked(false);
            mAllChecked.setOnCheckedChangeListener(mAllCheckChangeListener);
        } else {
            mAllChecked.setChecked(true);
        }
    }

    @Override
    public void showEmpty() {
        mEmptyImg.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void updateDataSource(List<ProdClass> prodClasses) {
        // A non-empty list replaces the adapter data and adds another header-invalidating
        // observer. An empty list only notifies the adapter.
        if (!UtilsCollections.isEmpty(prodClasses)) {
            mAdapter.setInfoList(prodClasses);
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    mHeadersDecoration.invalidateHeaders();
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void createDialog() {
        // The error dialog is posted to the UI thread, so callers on any thread can trigger it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createDialog(new WinDialogParam(11)
                        .setMsgTxt(getString(R.string.mall_request_error))
                        .setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                WinToast.show(getApplicationContext(), R.string.mall_request_error);
                            }
                        }))
                        .show();
            }
        });

    }

    @Override
    public void startLocationService() {
        // Uses BaiduMapHelper's service directly, unlike startLocation, which goes through
        // mLocationUtils and its callback.
        BaiduMapHelper.startLocationService(mActivity);
    }

    /**
     * Callbacks from the cart adapter. Changes in state are pushed back through the presenter's
     * setBottomValues and refreshList, or through a full getProdList reload.
     */
    private ICartAdapterListener mListner = new ICartAdapterListener() {
        @Override
        public void updatePrice() {
            mPresenter.setBottomValues();
            mPresenter.refreshList();
        }

        @Override
        public void updateShoppingCart() {
            mPresenter.getProdList();
        }

        @Override
        public void checkChange(ProdInfo info, boolean state) {
            addClickEvent("click_cart_selectgoods", "page_cart", "", getString(R.string.CLICK_CART_SELECTGOODS));
            // Returns early when the product already has the requested state, so the work below
            // only runs on real changes.
            if (info.isCheckLocakState() == state) {
                return;
            }
            // Recommended products are not toggled locally. A one-item list goes to addProdToCart
            // with selectState 1 for checking and 2 for unchecking.
            if (info.isRecProd()) {
                List<ProdInfo> isSelectList = new ArrayList<>();
                isSelectList.add(info);
                int selectState;
                if (state) {
                    selectState = 1;
                } else {
                    selectState = 2;
                }
                mPresenter.addProdToCart(mDealerId, selectState, isSelectList, true);
            } else {
                info.setCheckLocakState(state);

                // The dealer group is found by the product's deal id. Its checkbox becomes true
                // only if every product in it is checked. Example: with 2 of 3 checked it stays
                // false, and checking the third sets it true.
                ProdClass prodClass = mPresenter.getHashProd().get(info.getDealId());
                boolean allDealerCheck = true;
                for (ProdInfo prodInfo : prodClass.getProdInfos()) {
                    if (!prodInfo.isCheckLocakState()) {
                        allDealerCheck = false;
                        break;
                    }
                }
                prodClass.getDealerInfo().setIsCheck(allDealerCheck);
                mPresenter.setBottomValues();
                mPresenter.refreshList();
            }
        }

        @Override
        public void showDetail(ProdInfo info) {
            ProductItem productItem = new ProductItem();
            // HPH flag: false when there is no real dealer id, true when there is one and sonProd
            // is "1"; any other case leaves the ProductItem default.
            if (TextUtils.isEmpty(info.getRealDealerId())) {
                productItem.setIsHph(false);
            } else if ("1".equals(info.getSonProd())) {
                productItem.setIsHph(true);
            }
            productItem.setAppShow(info.getAppShow());
            productItem.setSonProd(info.getSonProd());
            productItem.setProdId(info.getProdId());
            productItem.setRelDealerId(info.getRealDealerId());
            productItem.setSysNo(info.getSysNo());
            productItem.setDetailUrl(info.getDetailUrl());
            productItem.setShowType(info.getShowType());
            OrderDetailManager.showProDetail(mActivity, productItem);
        }

        @Override
        public void onLongClickToDelProd(ProdInfo info) {

            // Starts a location request when no valid one is cached, as the other cart actions do.
            if (!LocHelper.isLocation(BaiduMapHelper.getWinLocation())) {
                startLocation();
            }

            // A long press asks for confirmation before deleting that single product.
            if (info != null) {
                List<ProdInfo> deletePro = new ArrayList<>();
                deletePro.add(info);
                showDelProdDialog(R.string.sure_to_del_prod, deletePro);
            }
        }
    };
    private CheckBox.OnCheckedChangeListener mAllCheckChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            addClickEvent("click_cart_selectall", "page_cart", "", getString(R.string.CLICK_CART_SELECTALL));
            mDefautCheckState = isChecked;

            List<ProdClass> prodInfos = mPresenter.getAllProdInfos();
            for (ProdClass prodClas : prodInfos) {
                // Recommended dealer groups and their products keep their own check states.
                if (!prodClas.getDealerInfo().isIsRecommend()) { //除推荐商品之外的经销商进行全选
                    prodClas.getDealerInfo().setIsCheck(mDefautCheckState);
                    for (ProdInfo info : prodClas.getProdInfos()) {
                        info.setCheckLocakState(mDefautCheckState);
                    }
                }
            }
            mPresenter.setBottomValues();
            mPresenter.refreshList();

        }
    };

    private void requestPermission(){
        // Permission group 6 is requested when still needed, and location then starts from
        // onRequestPermissionsResult. Otherwise location starts immediately.
        if(UtilsPermission.needPermission(mActivity, 6)){
            UtilsPermission.requestPermission(mActivity, 6);
        }else {
            startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 6 is handled. A grant starts location, and a denial shows the
        // permission explanation dialog.
        if(6 == requestCode){
            if(UtilsPermission.isSuccessfulGetPermission(requestCode,grantResults)){
                startLocation();
            }else{
                UtilsPermission.permissionDialog(mActivity);
            }
        }
    }
}
