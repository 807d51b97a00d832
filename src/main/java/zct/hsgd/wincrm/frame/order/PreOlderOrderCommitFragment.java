/*
 * Runs the confirmation page for a pre-order: it loads the order, lists each dealer's goods with
 * coupons and vouchers, keeps a payable total up to date, and submits the order. Data arrives one
 * of two ways. A pre-order number makes the presenter fetch it, and onReq106Success then fills the
 * page. A "shopping_order_json" extra fills the page at once. Either way initWait builds the list,
 * with a contact header, dealer rows from OlderOrderAdapter and an optional binding footer, and
 * then draws the total. Submitting runs onClick, then an optional discount dialog, then
 * doOrderCommit (simulator, address and coupon checks), then orderCommitRequest, which hands an
 * M709Request to the presenter. The presenter answers through the IOlderOrderCommitImpl callbacks
 * here. mSelectedCouponMap is shared with the adapter through OrderConstruct and is read back both
 * for totals and for the request.
 */
package zct.hsgd.wincrm.frame.order;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.libadapter.alihelper.AlipayHelper;
import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.libadapter.paymax.PaymaxHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.M106Respone;
import zct.hsgd.component.protocol.datamodle.PayDiscounts;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.ErrorInfo;
import zct.hsgd.component.protocol.p7xx.model.M709Request;
import zct.hsgd.component.protocol.p7xx.model.M709Response;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.ContactReceivingView;
import zct.hsgd.component.widget.wheel.OnWheelChangedListener;
import zct.hsgd.component.widget.wheel.WheelView;
import zct.hsgd.component.widget.wheel.adapters.ArrayWheelAdapter;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.wincrm.frame.adapter.OlderOrderAdapter;
import zct.hsgd.wincrm.frame.domain.OrderConstruct;
import zct.hsgd.wincrm.frame.impl.IOlderOrderCommitImpl;
import zct.hsgd.wincrm.frame.mall.ProjectBusiness;
import zct.hsgd.wincrm.frame.presenter.OlderOrderCommitPresent;
import zct.hsgd.wincrm.frame.util.StrUtils;
import zct.hsgd.wingui.wincompoundbutton.IWinCompoundButton;
import zct.hsgd.wingui.wincompoundbutton.WinCompoundBotton;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winswitch.WinSwitch;

/**
 * 老版预下单提交页.
 *
 */
@SuppressLint("InflateParams")
public class PreOlderOrderCommitFragment extends PreOrderBaseFragment implements
    View.OnClickListener, OnWheelChangedListener, IOlderOrderCommitImpl {

    /**
     * Both values are passed to the presenter's order timer in initWait, as the limit (60) and the
     * time unit (1000).
     */
    private static final int TIME_UNIT_MILLISECOND = 1000;
    private static final int TIME_LIMIT_MINUTE = 60;

    /**
     * Request codes used to tell results apart in onActivityResult. Only
     * CHOICE_ADDRESS_REQUEST_CODE is started from this class. The other codes are matched there
     * when results come back.
     */
    private static final int CHOICE_ADDRESS_REQUEST_CODE = 0;
    private static final int COUPON_REQ_CODE = 1;
    private static final int UPDADRS_REQ_CODE = 2;
    public static final int SCAN_REQ_CODE = 3;

    private ListView mListView;

    private AddressBook mAddressBook;
    private OlderOrderCommitPresent mPresent;
    private TextView mTvTotalPrice;
    private TextView mTvTotalCount;
    private Button mBtnOk;
    private ContactReceivingView mContact;
    private View mFooterView;
    private WinLocation mWinLocation;
    private double mTotalPrice;
    /**
     * 直募绑定相关
     */
    private WinSwitch mSwitcher;
    private LinearLayout mBingViewLL;
    private Dialog mPayInfoDialog;

    /**
     * Selected coupons keyed by dealer id. The same map instance goes into OrderConstruct, so
     * whatever the adapter records in it is what refreshBottomLayout totals and
     * getCouponListJsonArray submits.
     */
    private final HashMap<String, ArrayList<M763Response>> mSelectedCouponMap = new HashMap<>();
    /**
     * Guards against double submission. It is set only after the presenter accepts a submit, and
     * cleared in submitOrderSuccess and submitOrderError.
     */
    private Boolean mRepeatClick = false;
    private OlderOrderAdapter mAdapter;
    private boolean mIsHph = false;//是否为和平鸽订单
    private boolean mIsHasCoupon = false;// 判断电商是否有抵用券标识
    /**
     * The last coupon-adjusted extra amount from refreshBottomLayout. Later recalculations pass it
     * back to updateTotalPrice so the coupon effect is kept when vouchers change.
     */
    private double mCouponPrice = 0;
    /**
     * 选择渠道
     */
    private ArrayList<String> mDataHistory;
    /**
     * 确认渠道
     */
    private String mSelectChannel;
    /**
     * Index into the presenter's ProdClass list. dataList stores it, and the picker's confirm
     * button reads it to choose which dealer receives the chosen channel.
     */
    private int mPosition;
    /**
     * 判断是否选择直募属性
     */
    private String mBinding;

    /**
     * Adapter callbacks. Each one forwards a row-level change either into the fragment state or
     * into a full recalculation of the total.
     */
    private final OlderOrderAdapter.IViewListener mListener = new OlderOrderAdapter.IViewListener() {

        @Override
        public void refreshCoupon(final ProdClass prodClass,
                                  ArrayList<M763Response> selectedCoupons) {
            // Passing the dealer id lets refreshBottomLayout replace only this dealer's selection
            // before it totals every dealer again.
            refreshBottomLayout(prodClass.getDealerInfo().getDealerid(), selectedCoupons);

        }

        @Override
        public void dataList(ArrayList<String> dataHistory, int position, EditText view) {
            // Both values must be set before PopupWindows is built, because the picker's confirm
            // handler reads mDataHistory and mPosition.
            mDataHistory = dataHistory;
            mPosition = position;
            PopupWindows mPop = new PopupWindows(mActivity, mListView, mDataHistory);
            // Returning false leaves every key event unconsumed, so Back and other keys keep their
            // normal handling.
            mPop.getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return false;
                }
            });
        }

        @Override
        public void binding(String bindingFlag, WinSwitch view) {
            // Holds "1" or "0" from the switch. initM709Req sends it as the binding value, and it
            // stays null when no binding row was set up.
            mBinding = bindingFlag;
            WinLog.t(mBinding + " " + mPosition);
        }

        @Override
        public void refreshProdList(ProdClass p) {
            // The presenter recomputes the voucher data first. The adapter then gets the refreshed
            // list, and the total is redrawn with the coupon amount kept in mCouponPrice.
            mPresent.refreshProdListForVoucher(p);
            mAdapter.setDataSource(mPresent.getProdClasses());
            updateTotalPrice(mCouponPrice);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The content view must be set before the findViewById calls below, which look up views
        // inside this layout.
        setContentView(R.layout.preorder_frgt_submit_orderform_layout);
        setPageInfo("page_preorder", "", "",
            getString(R.string.PAGE_PREORDER));
        // 手动删除优惠券的TempData
        TempData.remove("hand_coupon");
        mPresent = new OlderOrderCommitPresent(this);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_price);
        mTvTotalCount = (TextView) findViewById(R.id.tv_count);
        mBtnOk = (Button) findViewById(R.id.ok_button);
        // The header is inflated with no parent and attached to the list as a header. Its clicks
        // go to onClick under the R.id.contact branch.
        View conactView = View.inflate(mActivity, R.layout.preorder_frgt_ordercommite_header, null);
        mContact = (ContactReceivingView) conactView.findViewById(R.id.contact);
        mListView = (ListView) findViewById(R.id.order_prodlist_listview);
        mBtnOk.setOnClickListener(this);
        mContact.setOnClickListener(this);
        // The header is added before any adapter is set, because initViews attaches the adapter
        // later, inside initData.
        mListView.addHeaderView(conactView);
        // 初始化实体
        mFooterView = View.inflate(mActivity, R.layout.preorder_wgt_order_bindview, null);
        mBingViewLL = (LinearLayout) mFooterView.findViewById(R.id.bingViewLL);
        mSwitcher = (WinSwitch) mFooterView.findViewById(R.id.switch_recommend);
        // Runs after every view and the presenter exist, because the JSON path goes straight into
        // initWait and uses them.
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化直募绑定开关的监听
     *
     * @param orderConstruct
     */
    private void bindView(OrderConstruct orderConstruct) {
        // Each toggle re-applies the checked state and reports "1" or "0" through
        // mListener.binding, which updates mBinding for the next request.
        mSwitcher.lsetWinOnCheckedChangeListener(new WinCompoundBotton.IOnWinCheckedChangeListener() {
            @Override
            public void onStatusChange(IWinCompoundButton button, boolean isChecked) {
                if (mListener != null) {
                    if (isChecked) {
                        mSwitcher.setWinChecked(true);
                        mListener.binding("1", mSwitcher);
                    } else {
                        mSwitcher.setWinChecked(false);
                        mListener.binding("0", mSwitcher);
                    }
                }
            }
        });

        // The starting state comes from the 106 response. Only "1" shows the binding area and adds
        // the footer, and every other value hides it and records "0".
        if (TextUtils.equals("1", orderConstruct.getBinding())) {
            mSwitcher.setWinChecked(true);
            // 绑定属性的逻辑
            if (mListener != null) {
                mListener.binding("1", mSwitcher);
            }
            mBingViewLL.setVisibility(View.VISIBLE);
            mListView.addFooterView(mFooterView);
        } else {
            mSwitcher.setWinChecked(false);
            // 绑定属性的逻辑
            if (mListener != null) {
                mListener.binding("0", mSwitcher);
            }
            mBingViewLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue indexes mDataHistory, the list that was used to fill the wheel.
        mSelectChannel = mDataHistory.get(newValue);
    }

    /**
     * 初始化Activity的数据。
     */
    private void initData() {
        // With no extras, no order is loaded, but location tracking still starts below.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            String shoppingOrderJson = b.getString("shopping_order_json");
            // A pre-order number wins over the JSON extra. That path does not call initWait here,
            // and the page is filled later when onReq106Success runs.
            if (!TextUtils.isEmpty(mPreOrderNo)) {
                mPresent.submitCheckedProdList(mPreOrderNo);
            } else if (!TextUtils.isEmpty(shoppingOrderJson)) {
                mPresent.setOrderDateToModel(shoppingOrderJson);
                initWait();
            }
        }
        // Location starts on every path. initM709Req later reads its accuracy and coordinate type
        // for the request.
        mPresent.startLocation();
    }

    private void initWait() {
        // Coupons are requested before the adapter exists. getPreOrderCouponSuccess depends on
        // mAdapter, which initViews creates next.
        mPresent.getPreOrderCoupon(mPreOrderNo);
        initViews();
        updateSalerInfo();
        // The first draw passes mTotalPrice as the extra amount. Coupon adjustments replace it
        // later through refreshBottomLayout.
        updateTotalPrice(mTotalPrice);
        // Cancel is the default result. Only the success and finish paths change it to RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        mPresent.startLimitTime(TIME_LIMIT_MINUTE, TIME_UNIT_MILLISECOND);
    }

    /**
     * 获取json格式的优惠券列表。
     */
    private JSONArray getCouponListJsonArray() {
        JSONArray couponArray = new JSONArray();

        // HashMap order is not defined, so coupon entries may come out in any dealer order.
        Iterator<String> iterator = mSelectedCouponMap.keySet().iterator();
        while (iterator.hasNext()) {
            String agentId = iterator.next();
            ArrayList<M763Response> m763Responses = mSelectedCouponMap.get(agentId);
            // Dealers with a null or empty selection add nothing. For example, {"D1": [coupon 7,
            // coupon 9], "D2": []} yields two entries, {"couponId":7,"dealerId":"D1"} and
            // {"couponId":9,"dealerId":"D1"}.
            if (m763Responses != null && !m763Responses.isEmpty()) {
                for (M763Response response : m763Responses) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("couponId", response.getId());
                        json.put("dealerId", agentId);
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                    couponArray.put(json);
                }
            }
        }

        return couponArray;
    }

    private void updateTotalPrice(double extraPrice) {
        // prodCount is the number of products reported by the presenter. sumCount adds up the
        // quantities, so two products with quantities 3 and 4 show as 2 and 7.
        int prodCount = mPresent.getAllProdSize();
        int sumCount = 0;
        float payDiscounts = 0;
        List<ProdInfo> prodInfos;
        prodInfos = mPresent.getRespone106().getProdInfos();
        for (int i = 0; i < prodInfos.size(); i++) {
            sumCount += prodInfos.get(i).getProdNum();
        }


        List<ProdClass> list = mPresent.getProdClasses();
        // The pay-occurrence discount counts only for pay modes "10" and "14", and only when it is
        // present. The value must parse as a float.
        for (ProdClass p : list) {
            if (p.getPayDiscounts() != null
                    && ("10".equals(p.getPayMode()) || "14".equals(p.getPayMode()))
                    && !TextUtils.isEmpty(p.getPayDiscounts().getPayOccurrenceDiscount())) {
                payDiscounts += Float.parseFloat(p.getPayDiscounts().getPayOccurrenceDiscount());
            }
        }
        double total = 0.0;
        String m106Price = mPresent.getRespone106().getTotalPrice();
        // The 106 total must be a numeric string. extraPrice is the coupon-adjusted amount from
        // refreshBottomLayout, or mTotalPrice on the first draw.
        total = Double.parseDouble(m106Price) + extraPrice;
        total = total - payDiscounts;
        // The floor of 1 applies only before vouchers and the mortgage amount are taken off. For
        // example, "0.50" with no extra or discount becomes 1, and a voucher of 3 then gives
        // -2.00.
        if (total < 1) {
            total = 1;
        }
        // 求电子券总和
        double totalVoucher = 0.0;
        // Each dealer's voucher string must be numeric when non-empty. Empty vouchers count as
        // zero.
        for (int j = 0; j < mPresent.getProdClasses().size(); j++) {
            if (!TextUtils.isEmpty(mPresent.getProdClasses().get(j).getVoucher())) {
                totalVoucher += Double.parseDouble(mPresent.getProdClasses().get(j).getVoucher());
            }
        }

        total = total - totalVoucher;
        // Worked example: 106 total "100", extra -8, pay discount 2 gives 90. Vouchers 10 bring it
        // to 80, and a mortgage amount of "5" brings it to 75, shown as "75.00".
        double actualPrice = TextUtils.isEmpty(mMortgageAmount) ? 0 : Double.parseDouble(mMortgageAmount);
        total = total - actualPrice;
        String totalPriceStr = getString(R.string.wr_standerd_price_format, String.format("%1$.2f", total));
        // Text from index 1 to the end is given size 16, so only the first character keeps its
        // default size.
        SpannableStringBuilder charSequence = UtilsStringSpannable.setStrSize(totalPriceStr, 16, 1,
            totalPriceStr.length());
        mTvTotalPrice.setText(charSequence);
        // The tag keeps the plain two-decimal number. showReducePriceDlg reads it as the real
        // payable amount.
        mTvTotalPrice.setTag(String.format("%1$.2f", total));
        mTvTotalCount.setText(getString(R.string.retail_order_prodcount2,
            prodCount + "", sumCount + ""));
    }

    private void initViews() {
        mTitleBarView.setTitle(getString(R.string.mall_order_submit));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        // Looks only at the first product of each dealer, so every ProdClass must hold at least
        // one product. One non-empty realDealerId is enough to mark the order.
        for (int i = 0; i < mPresent.getProdClasses().size(); i++) {
            if (!TextUtils.isEmpty(mPresent.getProdClasses().get(i)
                    .getProdInfos().get(0).getRealDealerId())) {
                mIsHph = true;
            }
        }
        if (mIsHph) {
            // The help button's background and listener are always set, but the button is made
            // visible only for these orders.
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        }
        mTitleBarView.setRightBackground(R.drawable.preorder_ic_cmmn_help);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String helpUrl = getHelpUrl();
                Class clazz = WinJSBridgeHelper.getBridgeContentFragment();
                // Navigation happens only when the bridge fragment class exists and a host URL was
                // configured. Otherwise the tap does nothing.
                if (clazz != null && !TextUtils.isEmpty(helpUrl)) {
                    Intent intent = new Intent(mActivity, clazz);
                    intent.putExtra("contentdir", helpUrl);
                    intent.putExtra("contenttitle", getString(R.string.order_help));
                    NaviEngine.doJumpForward(mActivity, intent);
                }
            }
        });
        M106Respone response = mPresent.getRespone106();
        String srMobile = response.getSrMobile();
        String binding = response.getBinding();

        // OrderConstruct carries this fragment's live coupon map and the presenter's ProdClass
        // list into the adapter. Later changes to those objects are therefore seen by both sides.
        OrderConstruct orderConstruct = new OrderConstruct();
        orderConstruct.setSrMobile(srMobile);
        orderConstruct.setBinding(binding);
        orderConstruct.setProdClass(mPresent.getProdClasses());
        orderConstruct.setSelectedCouponMap(mSelectedCouponMap);
        orderConstruct.setShowVoucher(mPresent.isShowVoucher());
        orderConstruct.setMortgageAmount(mMortgageAmount);

        mAdapter = new OlderOrderAdapter(mActivity, orderConstruct);
        mAdapter.setListener(mListener);
        mListView.setAdapter(mAdapter);

        if (!TextUtils.isEmpty(mPreOrderNo)) {
            mAdapter.setPreOrderNo(mPreOrderNo);
        }

        // An empty binding value means the switch is never wired, and mBinding stays at its last
        // value.
        if (!TextUtils.isEmpty(orderConstruct.getBinding())) {
            bindView(orderConstruct);
        }
    }

    private String getHelpUrl() {
        String helpHostUrl = StrUtils.getHostUrl(mActivity);
        // Returns an empty string when no host is configured. The help click handler treats that
        // as no URL.
        if (!TextUtils.isEmpty(helpHostUrl)) {
            return helpHostUrl + "/" + RetailConstants.URL_HELP;
        } else {
            return "";
        }
    }

    /**
     * 更新客户信息
     */
    private void updateSalerInfo() {
        // The presenter is asked for the address separately. Its result comes back through
        // setUserAddressToPreOrder.
        mPresent.getPreOrderAddress();
        // For COD projects, the address from the 106 response is also shown at once.
        if (Project.isCod()) {
            mAddressBook = mPresent.getRespone106().getAddressBook();
            setUserAddressToPreOrder(mAddressBook);
        }
    }

    @Override
    public void submitOrderSuccess(M709Response m709Respons) {
        // Clearing the guard lets the button submit again once this result is handled.
        mRepeatClick = false;
        // 更新购物车数
        int cartCount = MallLocalizeUtil.getShopCartCount();
        // The cart badge drops by the number of products ordered, for example from 12 to 9 for
        // three products. The new value is stored and then broadcast so other screens can refresh.
        cartCount = cartCount - mPresent.getAllProdSize();
        MallLocalizeUtil.setShopCartCount(cartCount);
        TempData.put("SHOPPING_CART_COUNT", cartCount);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(
            new Intent("SHOPPING_CART_COUNT"));
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(
            new Intent("REFLESH_UPDATE_SHOPPING_CART"));
    }

    @Override
    public void submitOrderError(int errorCode, M709Response m709Response) {
        mRepeatClick = false;
        // This one error code is expanded into per-dealer messages in the list. Every other code
        // shows its mapped message as a toast.
        if (errorCode == 70906) {
            showErrorWarnning(m709Response);
        } else {
            WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(errorCode));
        }
    }

    @Override
    public void jumpToOrderList() {
        ProjectBusiness.businessOrderListTreeCode(mActivity);
        // OK tells the caller that an order was placed before the page closes.
        setResult(Activity.RESULT_OK);
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void setUserAddressToPreOrder(AddressBook mAddressBook) {
        this.mAddressBook = mAddressBook;
        // With no address or no address id, a fallback is built from the user's first saved
        // address and the profile's nickName and mobile. Without a saved address the address
        // parts stay empty.
        if (null == this.mAddressBook || TextUtils.isEmpty(this.mAddressBook.getAddressId())) {
            this.mAddressBook = new AddressBook();
            this.mAddressBook.setFirstName(mUserInfo.getString("nickName"));
            this.mAddressBook.setMobile(mUserInfo.getString("mobile"));
            this.mAddressBook.setAddress2("");
            this.mAddressBook.setAddress1("");
            List<UserAddress> addresses = mUserInfo.getAddresses(mActivity);
            if (!addresses.isEmpty()) {
                this.mAddressBook.setAddressId(addresses.get(0).getAddressId());
                this.mAddressBook.setAddress2(addresses.get(0).getAddress2());
                this.mAddressBook.setAddress1(addresses.get(0).getAddress1());
            }
        }
        // Name and phone come from the chosen or fallback book. The address line is address2
        // followed by address1, with no separator.
        mContact.mNameTextView.setText(this.mAddressBook.getFirstName());
        mContact.mPhoneNumberTextView.setText(this.mAddressBook.getMobile());
        String addrstr = this.mAddressBook.getAddress2()
            + this.mAddressBook.getAddress1();
        mContact.mAddrTextView.setText(addrstr);
    }

    @Override
    public void jumpToSubmitOrderSuccessOffline(M709Response m709Response) {
        setResult(Activity.RESULT_OK);
        Intent mIntent = new Intent(mActivity, PreOldOrderCommitSuccessFragment.class);
        mIntent.putExtra("order_success", m709Response);
        // Pay mode and dealer id are read from the first ProdClass only, so the list must not be
        // empty here.
        mIntent.putExtra("order_method", mPresent.getProdClasses().get(0).getPayMode());
        // 区别和平鸽
        mIntent.putExtra(RetailConstants.PARAM_HPH, mIsHph);
        mIntent.putExtra("bundle_dealer_info", mPresent.getProdClasses()
            .get(0).getDealerInfo().getDealerid());
        // Opens the success page and finishes this one, so Back from the success page does not
        // return to the order form.
        NaviEngine.doJumpForwardFinish(mActivity, mIntent);
    }

    @Override
    public void jumpToSubmitOrderSuccessByPay(M709Response m709Response, String zhifuType) {
        setResult(Activity.RESULT_OK);
        Intent mIntent = new Intent(mActivity, PreOldOrderCommitSuccessFragment.class);
        mIntent.putExtra("order_success", m709Response);
        mIntent.putExtra("zhifutype", zhifuType);
        NaviEngine.doJumpForwardFinish(mActivity, mIntent);
    }

    @Override
    public void getPreOrderCouponSuccess(final ProdClass prodClass,
                                         final ArrayList<M763Response> availableCouponss, String totalCouponCount) {
        // Coupons are stored per dealer id, so a callback for one dealer leaves the others
        // untouched.
        mAdapter.addCoupons(prodClass.getDealerInfo().getDealerid(), availableCouponss,
            totalCouponCount);
        // The flag reflects only the most recent callback, and checkCouponUsed relies on it.
        if (!availableCouponss.isEmpty()) {
            mIsHasCoupon = true;
        } else {
            mIsHasCoupon = false;
        }
        // Whatever the adapter returns as available for this dealer is applied as its starting
        // selection, and its size becomes the displayed count.
        final ArrayList<M763Response> defaultSelectedCoupons
            = mAdapter.getAvailableCoupons(prodClass.getDealerInfo().getDealerid());
        mAdapter.resetSelectedCoupons(prodClass.getDealerInfo().getDealerid(),
            defaultSelectedCoupons);
        // 默认优惠的个数显示
        prodClass.setNum(defaultSelectedCoupons.size() + "");
        // Recomputes the total for the new default selection before the list is redrawn below.
        refreshBottomLayout(prodClass.getDealerInfo().getDealerid(), defaultSelectedCoupons);
        mAdapter.setDataSource(mPresent.getProdClasses());
    }

    @Override
    public void finishActivitySetResultOk() {
        setResult(Activity.RESULT_OK);
        NaviEngine.doJumpBack(mActivity);
    }

    // 用106返回数据填充下单页
    @Override
    public void onReq106Success(String jsonContent) {
        // The 106 JSON is parsed into the presenter model first, because initWait and initViews
        // read the model through the presenter.
        mPresent.setOrderDateToModel(jsonContent);
        initWait();
    }

    @Override
    public void onReq106Failer(String failedMessage) {
        // On a failed load the message is shown and the page closes, since there is no order to
        // display.
        WinToast.appendB(new WinToastParam().setMsg(failedMessage));
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void startPayAliPay(M709Response response, String payType, IPayResultCallback listener) {
        // Both payment starters pass the order number from the 709 response, the pay type and an
        // empty string. The result arrives on the presenter's callback.
        AlipayHelper.startPay(mActivity, response.getOrderNo(), payType, "", listener);
    }

    @Override
    public void startPayNow(M709Response response, String payType, IPayResultCallback listener) {
        PaymaxHelper.startPay(mActivity, response.getOrderNo(), payType, "", listener);
    }

    @Override
    public void doJumpBack() {
        NaviEngine.doJumpBack(mActivity);
    }

    // 判断返回数据是否有错误
    private void showErrorWarnning(M709Response m709Response) {
        boolean isErrorInfo = false;
        // Each error is matched to a dealer by comparing its org id with the dealer id. Messages
        // for the same dealer are joined with newlines, so two errors give "first\nsecond" on that
        // row.
        if (!UtilsCollections.isEmpty(m709Response.getErrorInfos())
            && m709Response.getErrorInfos().size() > 0) {
            for (ErrorInfo error : m709Response.getErrorInfos()) {
                for (ProdClass prodClass : mPresent.getProdClasses()) {
                    if (error.getOrgId().equals(prodClass.getDealerInfo().getDealerid())) {
                        if (!TextUtils.isEmpty(prodClass.getErrorInfo())) {
                            prodClass.setErrorInfo(prodClass.getErrorInfo() + "\n" + error.getErrorDesc());
                        } else {
                            prodClass.setErrorInfo(error.getErrorDesc());
                        }
                        isErrorInfo = true;
                    }
                }
            }
            // 只要有错误就让下单按钮失效
            if (isErrorInfo) {
                mBtnOk.setClickable(false);
                mBtnOk.setBackgroundResource(R.drawable.preorder_shape_bg_border_solid_no);
            }
            mAdapter.setDataSource(mPresent.getProdClasses());
        }
        // The general error message is shown whether or not any dealer matched.
        if (!TextUtils.isEmpty(m709Response.getErrMsg())) {
            WinToast.show(mActivity, m709Response.getErrMsg());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_button) {
            addClickEvent("click_preorder_submit", "", "", getString(R.string.CLICK_PREORDER_SUBMIT));
            // With no dealers there is nothing to submit, and the tap is ignored once the click is
            // logged.
            if (UtilsCollections.isEmpty(mPresent.getProdClasses())) {
                return;
            }
            // While a submitted order is still pending, another tap only shows a warning toast.
            if (!mRepeatClick) {
                ProdClass prodClass = mPresent.getProdClasses().get(0);
                // 当列表中只有一个商家，且支付方式为10或14，并有满减金额时，弹出满减框。
                if (mPresent.getProdClasses().size() == 1
                        && ("10".equals(mPresent.getProdClasses().get(0).getPayMode())
                        || "14".equals(mPresent.getProdClasses().get(0).getPayMode()))
                        && prodClass.getPayDiscounts() != null
                        && !TextUtils.isEmpty(prodClass.getPayDiscounts().getPayOccurrenceDiscount())
                        && Float.parseFloat(prodClass.getPayDiscounts().getPayOccurrenceDiscount()) > 0f) {
                    showReducePriceDlg(prodClass.getPayDiscounts(), mPresent.getProdClasses().get(0).getPayMode());
                } else {
                    doOrderCommit();
                }
            } else {
                WinToast.show(getApplicationContext(), R.string.repeat_click_ok_ordre);
            }
        } else if (id == R.id.contact) {
            // 跳转选择地址界面
            addClickEvent("click_preorder_address", "", "", getString(R.string.CLICK_PREORDER_ADDRESS));
            jumpToCheckAdrress();
        }
    }

    private void jumpToCheckAdrress() {
        // Address selection exists only in this project type. Elsewhere the call does nothing, and
        // doOrderCommit just shows its tip toast.
        if (Project.isWinretailsaler()) {
            Intent intent = new Intent(mActivity, PreAddressCheckFragment.class);
            intent.putExtra("checkAddress", true);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, CHOICE_ADDRESS_REQUEST_CODE);
        }
    }

    /**
     * 显示减价提示对话框
     *
     * @param payDiscounts
     * @param payMode
     */
    @TargetApi(16)
    private void showReducePriceDlg(PayDiscounts payDiscounts, String payMode) {
        // Amount strings in the row that equal this resource are treated as zero, and their dialog
        // rows are hidden.
        String zero = WinBase.getApplication().getResources().getString(R.string.money_zero);

        // The totals are read from the last visible row, which is expected to be the single dealer
        // row under the header; a visible binding footer is not counted. With more than two such
        // children, the method returns without showing the dialog and without committing the order.
        int rowCount = mListView.getChildCount();
        if (rowCount > 0 && mListView.getChildAt(rowCount - 1) == mFooterView) {
            rowCount--;
        }
        if (rowCount > 2) {
            return;
        }
        // Reads the row's on-screen text instead of the model, so the dialog shows exactly what
        // the list displays.
        View lastChild = mListView.getChildAt(rowCount - 1);
        TextView tvMeal = (TextView) lastChild.findViewById(R.id.sum_money_textview);
        TextView tvTicket = (TextView) lastChild.findViewById(R.id.favourable_money_textview);
        TextView tvcharge = (TextView) lastChild.findViewById(R.id.retail_submit_order_addprice_textview);

        // 展示接口数据
        View view = mInflater.inflate(R.layout.preorder_wgt_dialog_payment_info, null);
        TextView tvPriceOfMeal = (TextView) view.findViewById(R.id.tv_payment_total);
        TextView tvTicketPrice = (TextView) view.findViewById(R.id.tv_payment_coupon);
        TextView tvDiscountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
        TextView tvRealPrice = (TextView) view.findViewById(R.id.tv_real_total_price);
        ImageView ivDismiss = (ImageView) view.findViewById(R.id.mdialog_dismiss);
        TextView tvMoneyCharge = (TextView) view.findViewById(R.id.tv_fare_money);
        View viewPayCouponMoney = view.findViewById(R.id.pay_coupon_money);
        View viewFareMoney = view.findViewById(R.id.view_fare_money);
        LinearLayout llDlgTitle = (LinearLayout) view.findViewById(R.id.dialog_tittle_background);
        ImageView ivModePay = (ImageView) view.findViewById(R.id.iv_pay_mode);
        TextView textViewPayInfoOk = (TextView) view.findViewById(R.id.m_pay_info_ok);

        // A label missing from the row leaves the matching dialog field unset. An empty or zero
        // coupon label hides the coupon row.
        if (tvMeal != null) {
            tvPriceOfMeal.setText(StrUtils.get2Double(tvMeal.getText().toString()));
        }

        if (tvTicket != null) {
            if (!TextUtils.isEmpty(tvTicket.getText())) {
                String ticketPrice = tvTicket.getText().toString();
                if (zero.equals(ticketPrice)) {
                    viewPayCouponMoney.setVisibility(View.GONE);
                } else {
                    tvTicketPrice.setText(StrUtils.get2Double(ticketPrice));
                }
            } else {
                viewPayCouponMoney.setVisibility(View.GONE);
            }
        }

        // The extra-charge row stays visible with its default text when the label is missing or
        // empty, and it is hidden only for the zero value.
        if (tvcharge != null && !TextUtils.isEmpty(tvcharge.getText())) {
            String fareChangePrice = tvcharge.getText().toString();
            if (zero.equals(fareChangePrice)) {
                viewFareMoney.setVisibility(View.GONE);
            } else {
                tvMoneyCharge.setText(StrUtils.get2Double(fareChangePrice));
            }
        }

        // 支付宝与其他支付方式的背景不同
        if ("14".equals(payMode)) {
            llDlgTitle.setBackgroundResource(R.drawable.preorder_shape_dialog_zhifubao_top_backgorund);
            ivModePay.setBackgroundResource(R.drawable.preorder_img_prod_dialog_paymode_alipay);
        } else {
            ivModePay.setBackgroundResource(R.drawable.preorder_img_prod_dialog_paymode_kj);
            llDlgTitle.setBackgroundResource(R.drawable.preorder_shape_dialog_kjzf_top_backgorund);
        }

        String moneyReduce = payDiscounts.getPayOccurrenceDiscount();
        tvDiscountPrice.setText(getString(R.string.saler_payment_coupon_yuan,
            StrUtils.get2Double(moneyReduce)));
        // The real price comes from the tag written by updateTotalPrice, so the total must have
        // been drawn before this runs.
        tvRealPrice.setText(getString(R.string.saler_payment_yuan,
            StrUtils.get2Double(mTvTotalPrice.getTag().toString())));
        mPayInfoDialog = new Dialog(mActivity, R.style.edit_AlertDialog_style);
        mPayInfoDialog.setContentView(view);
        mPayInfoDialog.show();
        // Confirming commits without closing the dialog. The dismiss icon or onDestroy closes it.
        textViewPayInfoOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOrderCommit();
            }
        });
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayInfoDialog != null && mPayInfoDialog.isShowing()) {
                    mPayInfoDialog.dismiss();
                }
            }
        });
    }

    /**
     * 判断商家是否有可用优惠券，如果有则进行提示：是否选择
     */
    private boolean checkCouponUsed() {
        // A full request is built only to read the coupon list it would send.
        M709Request req709 = initM709Req();
        JSONArray couponList = req709.getCouponList();
        // When coupons exist but none are selected, the user is asked first. OK submits with
        // confirm state "1", cancel does nothing, and this returns false so the caller does not
        // submit as well.
        if (mIsHasCoupon && couponList.length() < 1) {
            createDialog(new WinDialogParam(21)
                .setMsgTxt(getString(R.string.select_coupon_tip))
                .setOkBtnTxt(getString(R.string.select_coupon_yes))
                .setCancelBtnTxt(getString(R.string.select_coupon_no))
                .setCancelableOnBack(true)
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        orderCommitRequest("1");
                    }
                })).show();
            return false;
        } else {
            return true;
        }
    }

    // 发起709下单请求
    private void orderCommitRequest(String confirmState) {
        // The request fields are set at submit time, so the latest address, coupons, vouchers,
        // binding and base-class mortgage values are used.
        M709Request mM709Request = initM709Req();
        if (!TextUtils.isEmpty(mPreOrderNo)) {
            mM709Request.setPreOrderNo(mPreOrderNo);
        }
        mM709Request.setConfirmState(confirmState);
        mM709Request.setDriverCustomerId(mDriverId);
        mM709Request.setMortgageAmount(mMortgageAmount);
        mM709Request.setMortgageNo(mReturnNo);
        boolean isSubmitSuccess = mPresent.submitOrder(mM709Request);
        // The guard is set only when the presenter accepted the request. A rejected submit leaves
        // the button usable.
        if (isSubmitSuccess) {
            mRepeatClick = true;
        }
    }

    // 检测到模拟器时注销，否则判断是否选择地址后下单
    private void doOrderCommit() {
        String checkSimulator = UtilsSharedPreferencesCommonSetting
            .getStringValue(WinCRMConstant.WINCRM_CHECK_SIMULATOR);
        // The stored value is compared with the key's own name. A match means the device was
        // flagged, so the flag is cleared, the user is logged out, the ad page setting and cart
        // count are reset, and no order is sent.
        if (WinCRMConstant.WINCRM_CHECK_SIMULATOR.equals(checkSimulator)) {
            WinStatHelper
                .getInstance()
                .addClickEvent(getContext(),
                    "RETAIL_SM_CHECK_FAILER_DERVER_ILLEGAL", "", "",
                    mActivity.getString(R.string.RETAIL_SM_CHECK_FAILER_DERVER_ILLEGAL));
            UtilsSharedPreferencesCommonSetting.setStringValue(
                WinCRMConstant.WINCRM_CHECK_SIMULATOR, null);
            WinToast.show(mActivity, mActivity.getString(R.string.illegal_phone));
            WinUserManagerHelper.getUserManager(mActivity).logout(mActivity);
            // 重置广告页
            UtilsSharedPreferencesCommonSetting.setStringValue("startpage_ad", "");
            MallLocalizeUtil.setShopCartCount(0);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("MSG_LOGOUT"));
            return;
        }

        // Both address parts empty, or no address at all, sends the user to address selection with
        // a tip instead of submitting.
        if (mAddressBook == null
            || TextUtils.isEmpty(mAddressBook.getAddress2() + mAddressBook.getAddress1())) {
            jumpToCheckAdrress();
            WinToast.show(getApplicationContext(), R.string.retail_order_finish_tips);
            return;
        }

        // A true result means either no coupon prompt was needed or some coupons are selected, so
        // the order goes with confirm state "0".
        boolean flag = checkCouponUsed();
        if (flag) {
            orderCommitRequest("0");
        }
    }

    private M709Request initM709Req() {
        M709Request request = new M709Request();
        request.setLocationAccuracy(mPresent.getLocationAccuracy());
        request.setCoordinateType(mPresent.getCoordinateType());
        // Operation type "1" and invoice number "0" are always sent. The address id is added only
        // when an address exists.
        request.setOpType("1");
        request.setInvoiceSysNo("0");
        if (null != mAddressBook) {
            request.setAddressId(mAddressBook.getAddressId());
        }
        // Cart, dealer and voucher arrays come from the presenter's model. The coupon array comes
        // from this fragment's mSelectedCouponMap.
        request.setCartList(mPresent.getCartListJsonArray(mPresent.
            getRespone106().getProdInfos()));
        request.setCouponList(getCouponListJsonArray());
        request.setDealerList(mPresent.getDealerListJsonArray());
        // 传递电子券的信息，json
        request.setVoucherList(mPresent.getVoucherListJsonArray());
        // 传递直募绑定属性
        request.setBinding(mBinding);
        return request;
    }


    private void refreshBottomLayout(final String dealerId, ArrayList<M763Response> selectedCoupons) {
        // The adapter receives the dealer's new selection before the shared map is read below.
        mAdapter.resetSelectedCoupons(dealerId, selectedCoupons);
        mAdapter.notifyDataSetChanged();
        // 重新计算总的应付。
        double actuallyPay = mTotalPrice;
        Iterator<ArrayList<M763Response>> iterator = mSelectedCouponMap.values().iterator();
        while (iterator.hasNext()) {
            ArrayList<M763Response> coupons = iterator.next();
            for (M763Response coupon : coupons) {
                actuallyPay += coupon.getAddPrice();
                actuallyPay -= coupon.getReducePrice();
            }
        }
        // Saved so later recalculations for vouchers or channel changes keep the coupon effect.
        mCouponPrice = actuallyPay;
        updateTotalPrice(actuallyPay);
    }

    private void updateListView(ProdClass prodClass) {
        // 更新当前列表
        int index = mPresent.getProdClasses().indexOf(prodClass);
        mAdapter.getView(index, null, mListView);
        mPresent.refreshProdListForVoucher(null);
        mAdapter.setDataSource(mPresent.getProdClasses());
        updateTotalPrice(mCouponPrice);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code is handled before the result code is checked, so the pre-order is
        // fetched again whatever the result, as long as a pre-order number exists.
        if(256 == requestCode) {
            if(!TextUtils.isEmpty(mPreOrderNo)) {
                mPresent.submitCheckedProdList(mPreOrderNo);
            }
            return;
        }

        if (Activity.RESULT_OK == resultCode) {
            if (COUPON_REQ_CODE == requestCode && data != null) {
                // The coupon page hands its selection back through TempData instead of the Intent.
                // The entry is removed once read so it cannot be applied twice. It goes to the
                // adapter's current dealer.
                if (TempData.get("hand_coupon") != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<M763Response> selectedCoupons = (ArrayList<M763Response>) TempData
                            .get("hand_coupon");
                    TempData.remove("hand_coupon");
                    if (null != selectedCoupons
                            && null != mAdapter.getCurrentProdClass()) {
                        ProdClass prodClass = mAdapter.getCurrentProdClass();
                        if (prodClass != null) {
                            DealerInfo info = prodClass.getDealerInfo();
                            if (info != null) {
                                refreshBottomLayout(info.getDealerid(), selectedCoupons);
                                updateListView(prodClass);
                            } else {
                                WinToast.show(mActivity,
                                        getString(R.string.coupon_select_error_again));
                            }
                        } else {
                            WinToast.show(mActivity, getString(R.string.coupon_select_error));
                        }
                    }
                }
            } else if (UPDADRS_REQ_CODE == requestCode) {
                // After an address update the address is loaded again through the presenter.
                updateSalerInfo();
            } else if (CHOICE_ADDRESS_REQUEST_CODE == requestCode) {
                // 选择地址
                AddressBook mNewBook = data.getParcelableExtra("shopping_addressbook");
                ArrayList<AddressBook> addressBooks = data.getParcelableArrayListExtra("shopping_addressbooks");
                // An address returned by the picker wins. Otherwise the returned list is searched
                // for the current address id, falling back to the first entry. An empty list sets
                // null, which setUserAddressToPreOrder replaces with the profile fallback.
                if (null != mNewBook) {
                    this.mAddressBook = mNewBook;
                } else if (!UtilsCollections.isEmpty(addressBooks)) {
                    AddressBook matched = null;
                    for (AddressBook addressBook : addressBooks) {
                        if (null != mAddressBook && !TextUtils.isEmpty(mAddressBook.getAddressId()) && mAddressBook.getAddressId().equals(addressBook.getAddressId())) {
                            matched = addressBook;
                            break;
                        }
                    }
                    mAddressBook = null != matched ? matched : addressBooks.get(0);
                } else {
                    this.mAddressBook = null;
                }
                setUserAddressToPreOrder(this.mAddressBook);
            } else if (requestCode == SCAN_REQ_CODE && data != null) {
                // The scanned invite code becomes the inviter of the adapter's current dealer, and
                // the list is redrawn to show it.
                String inviteCode = data.getStringExtra("scan_invite_code");
                ProdClass prodClass = mAdapter.getCurrentProdClass();
                if (prodClass != null) {
                    prodClass.setInviter(inviteCode);
                    mAdapter.setDataSource(mPresent.getProdClasses());
                }
            }
        } else if (1000 == resultCode) {
            mUserInfo.putInt("areaQrCodeFlag", 0);
            WinUserManagerHelper.getUserManager(mActivity).save(mActivity, mUserInfo.toJSON().toString());
            mAdapter.notifyDataSetChanged();
        } else if (1001 == resultCode) {
            UtilsSharedPreferences sharedPreferences = new UtilsSharedPreferences(mActivity, "cameraAutoFocus");
            sharedPreferences.writeBooleanValue("cameraAutoFocus", false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Dialogs are closed and the presenter is torn down before the base class runs its own
        // teardown.
        hideProgressDialog();
        if (mPayInfoDialog != null && mPayInfoDialog.isShowing()) {
            mPayInfoDialog.dismiss();
        }
        mPresent.onDestroy();
        super.onDestroy();
    }

    /**
     * showWheelPick 弹出选择窗口 PopupWindows
     *
     */
    public class PopupWindows extends PopupWindow {

        /**
         * The inner content layout. getView returns it so dataList can attach a key listener.
         */
        final LinearLayout mLlpopup;

        public PopupWindows(Context mContext, View parent, ArrayList<String> dataHistory) {

            View view = View.inflate(mContext, R.layout.preorder_dlg_cmmn_date_select, null);
            Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.component_popup_fade_ins);
            view.startAnimation(animation);

            mLlpopup = (LinearLayout) view.findViewById(R.id.data_selector_all);
            WheelView viewHistory = (WheelView) mLlpopup.findViewById(R.id.select_content);

            Animation animationContent = AnimationUtils.loadAnimation(mContext,
                R.anim.component_push_bottom_in_photo);
            mLlpopup.startAnimation(animationContent);

            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // An empty drawable is set as the background. Together with outside-touchable, a tap
            // outside the popup closes it.
            BitmapDrawable dw = new BitmapDrawable();
            this.setBackgroundDrawable(dw);

            // 添加滚动监听
            viewHistory.addChangingListener(PreOlderOrderCommitFragment.this);
            // 历史内容列表
            viewHistory.lsetViewAdapter(new ArrayWheelAdapter<>(mActivity, dataHistory.toArray(new String[dataHistory.size()])));
            // The wheel starts on the first entry, which is what confirm uses when no scroll
            // happened.
            viewHistory.setCurrentItem(0);

            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);

            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            update();

            TextView confirm = (TextView) view.findViewById(R.id.btn_confirm);

            TextView cancel = (TextView) view.findViewById(R.id.btn_cancle);
            // 默认选择第一个渠道，如果直接就确定也是可以选择
            mSelectChannel = null;
            confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // mPosition and mDataHistory were set by dataList just before this popup was
                    // built.
                    ProdClass prodClass = mPresent.getProdClasses().get(mPosition);
                    if (TextUtils.isEmpty(mSelectChannel)) {
                        mSelectChannel = mDataHistory.get(0);
                    }
                    prodClass.setInviter(mSelectChannel);
                    mAdapter.setDataSource(mPresent.getProdClasses());
                    dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        public View getView() {
            return mLlpopup;
        }
    }

}
