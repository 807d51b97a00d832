/*
 * Shows a dealer's warehouse ordering screen with a header, brand and category product tabs, a
 * cart bar and coupon entry points. onCreateView reads the brand code, task id and dealer id from
 * the launch bundle, or from user info when both brand code and dealer id are missing. Once
 * resources download, the presenter loads the dealer, and setDefaultDealer fills the header,
 * requests the coupon tip and cart count, and passes arguments to both child fragments.
 * hasActivity then builds the tab list once and binds the pager and tab indicator. App bar
 * scrolling switches pull-to-refresh and load-more on the child lists, and onActivityResult
 * handles returns from the dealer picker and the cart pages.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.winim.IWinChatIF;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.newdatamodle.CouponList;
import zct.hsgd.component.protocol.newdatamodle.CouponModel;
import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.component.protocol.p7xx.model.M714ResultItem;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.NoScrollViewPager;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.impl.IWebBridge;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.model.BridgeModel;
import zct.hsgd.winbase.model.ResultJsModel;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.adapter.NewShopCouponListAdapter;
import zct.hsgd.wincrm.frame.adapter.WareHouseFragmentAdapter;
import zct.hsgd.wincrm.frame.common.CitedFVHelper;
import zct.hsgd.wincrm.frame.impl.IWareHouseImpl;
import zct.hsgd.wincrm.frame.impl.IWareListener;
import zct.hsgd.wincrm.frame.presenter.WareHousePresenter;
import zct.hsgd.wincrm.frame.view.PopCouponList;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.wintablayout.fixindicator.SlidingTabLayout;
import zct.hsgd.wingui.wintablayout.fixindicator.listener.OnTabSelectListener;

/**
 * 商品模式仓库
 */
public class WareHouseFragment extends PreOrderBaseFragment implements
		IWareHouseImpl, View.OnClickListener, IWebBridge, AppBarLayout.OnOffsetChangedListener {

	/**
	 * Request code for the cart jump in jumpToShopCart. In onActivityResult, RESULT_OK closes this
	 * page and any other result clears both child product caches.
	 */
	private static final int ORDER_REQUEST_CODE = 1;
	/**
	 * Request code for the dealer picker opened by jumpToCheckDealer. A returned dealer with an id
	 * becomes the selected dealer; any other outcome leaves the page.
	 */
	private static final int SET_DEFAULT_DEALER = 123;
	private TextView mDiscountInfo; //促销信息
	private LinearLayout mPromotionLayout; //有无促销活动layout
	private TextView mDealerTip;
	private TextView mShopName;
	private TextView mShopDesc;
	private TextView mNumcountTv;
	private TextView mShoppingCountTv;
	private ImageView mShoppingcartImg;
	private Button mOkBtn;
	private LinearLayout mLayoutDealer;
	private WareHousePresenter mPresenter;
	/**
	 * Set in updateDealerInfo. While it is null, onClick ignores every click and getDealerId
	 * returns null.
	 */
	private Dealer mSelectedDealer;
	private Toolbar mToolbar;

	/**
	 * Read from the launch bundle. When true, the cart icon and the done button return RESULT_OK
	 * and go back instead of opening a new cart page.
	 */
	private boolean mIsFromShoppingcart = false;
	private SlidingTabLayout mTabPageIndicator;
	private NoScrollViewPager mViewPager;
	private TextView mCouponMoney;
	private PopCouponList mCouponPop;
	/**
	 * Bottom cart bar. It is hidden, with the coordinator's bottom margin set to zero, while an
	 * activity page is shown as tab 0.
	 */
	private RelativeLayout mShowppingcard1;

	private WareHouseBrandFragment mBrandFragment;
	private WareHouseClassFragment mClassFragment;
	private String mTaskId;
	private String mBrandCode;
	/**
	 * Launch bundle "bundledata". jumpToShopCart reuses and modifies it, creating it if absent.
	 */
	private Bundle mExtraBundle;
	private Drawable mTitleDrawable;
	/**
	 * Last tab chosen in onTabSelect. onOffsetChanged compares it with the brand fragment's index
	 * to decide whether to show brand tips.
	 */
	private int mCurrentFragmentPositon = 0;
	private CoordinatorLayout mCoordinatorLayout;
	/**
	 * Becomes true once hasActivity adds at least one activity page. Those pages come before the
	 * brand and category tabs, so tab 0 is then an activity page.
	 */
	private boolean mIsShowAct = false;
	/**
	 * Pager pages in order: activity pages, then brand, then category. The list stays empty until
	 * hasActivity fills it, and that emptiness is the guard that makes hasActivity run only once.
	 */
	protected List<WinResBaseFragment> mFragments;
	private WareHouseFragmentAdapter mAdapter;


	/**
	 * Shared by both child fragments. A brand switch whose tips are non-empty shows the promotion
	 * bar with those tips; a null brand or empty tips hides the bar.
	 */
	private IWareListener mWareListener = new IWareListener() { //促销相关

		@Override
		public void brandSwitch(M755Response.BrandList brandBean) {
			if (brandBean != null && !TextUtils.isEmpty(brandBean.getTips())) {
				isShowPromotion(true);
				mDiscountInfo.setText(brandBean.getTips());
			} else {
				isShowPromotion(false);
			}
		}

		@Override
		public void addProdToCartSuccess(M704Response response) {
			showShoppingCart(response);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set here, before onCreateView inflates the layout, so that the layout uses
		// it.
		getActivity().setTheme(R.style.Warehouse_Style);
		// The presenter must exist before PopCouponList, which is built with it. Both child
		// fragments get the same pre-order number and listener so that their callbacks update this
		// page.
		mPresenter = new WareHousePresenter(this, mPreOrderNo);
		mCouponPop = new PopCouponList(mActivity, mPresenter);
		mBrandFragment = new WareHouseBrandFragment();
		mClassFragment = new WareHouseClassFragment();
		mBrandFragment.setPreOrderNo(mPreOrderNo);
		mClassFragment.setPreOrderNo(mPreOrderNo);

		mFragments = new ArrayList<WinResBaseFragment>();

		mBrandFragment.setWareListener(mWareListener);
		mClassFragment.setWareListener(mWareListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.preorder_frgt_ware_house);
		mShopName = (TextView) findViewById(R.id.tv_shop_name);
		mShopDesc = (TextView) findViewById(R.id.tv_shop_desc);
		mDiscountInfo = (TextView) findViewById(R.id.tv_discount);
		mDealerTip = (TextView) findViewById(R.id.dealer_tip);
		mNumcountTv = (TextView) findViewById(R.id.txt_numcount);
		mShoppingcartImg = (ImageView) findViewById(R.id.img_shoppingcart);
		mShoppingCountTv = (TextView) findViewById(R.id.tv_shoppingcount);

		mCouponMoney = (TextView) findViewById(R.id.tv_coupon_one);

		mOkBtn = (Button) findViewById(R.id.btn_ok);
		mPromotionLayout = (LinearLayout) findViewById(R.id.layout_promotion);
		mLayoutDealer = (LinearLayout) findViewById(R.id.layout_dealer);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);

		mTabPageIndicator = (SlidingTabLayout) findViewById(R.id.ware_indicator);
		mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
		// A limit of 2 keeps the neighbouring pages alive, so switching between the brand and
		// category tabs does not recreate them.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setNoScroll(true);

		mShowppingcard1 = (RelativeLayout) findViewById(R.id.rl_bottom);
		mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

		mExtraBundle = mActivity.getIntent().getBundleExtra("bundledata");

		if (mExtraBundle != null) {
			mBrandCode = mExtraBundle.getString("brandCode");
			addEvent("click_warehouse_kj", TAG + mBrandCode);
			mTaskId = mExtraBundle.getString("taskId");
			mIsFromShoppingcart = mExtraBundle.getBoolean("fromshoppingcart", false);
		}
		// The user-info fallback applies only when both values are empty. If a dealer id came from
		// the base class, the brand code keeps whatever the bundle gave, possibly null.
		if (TextUtils.isEmpty(mBrandCode) && TextUtils.isEmpty(mDealerId)) {
			mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
			mBrandCode = mUserInfo.getString("brandcode");
			mDealerId = mUserInfo.getString("srDealerId");
			addEvent("click_warehouse_kj", mBrandCode + mDealerId + TAG);
		}
		//有业务员时购物车数量重置为零
		if (!TextUtils.isEmpty(mSalerId)) {
			MallLocalizeUtil.setShopCartCount(0);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the cart count on each return to this page, but only after a dealer is chosen;
		// the first count request comes from updateDealerInfo.
		if (mSelectedDealer != null &&
				!TextUtils.isEmpty(mSelectedDealer.dealerId)) {
			mPresenter.getShoopingCartNum(mSalerId, mSelectedDealer.dealerId, mTaskId, mDriverId);
		}
	}

	@Override
	public void onInitTitleBar(ResourceObjTitle titleBar) {
		super.onInitTitleBar(titleBar);
		// The Winretailsr project returns here, so it gets neither chat nor dial buttons and its
		// title background is unchanged. The saler project first clears the right buttons and adds
		// chat; the other projects keep their existing right buttons.
		if (Project.isWinretailsr()) {
			return;
		} else if (Project.isWinretailsaler()) {
			//聊天按钮
			ImageView mChatNumber = new ImageView(mActivity);
			mChatNumber.setImageResource(R.drawable.preorder_ic_ware_chat);
			mTitleBarView.getRightButton().removeAllViews();
			mTitleBarView.addRightBtn(mChatNumber, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelectedDealer != null && !TextUtils.isEmpty(mSelectedDealer.dealerId)) {
						addEvent("click_warehouse_hl", getString(R.string.WAREHOUSE_CHAT_CLICK));
						// The presenter's request leads to jumpToChatActivity. It is sent only
						// when a dealer with an id is selected.
						mPresenter.request399ByDealerIdOrSalerId(mSelectedDealer.dealerId);
					}
				}
			});
		}
		// 点击拨号
		if (TextUtils.isEmpty(mPreOrderNo)) {
			ImageView mCallNumber = new ImageView(mActivity);
			mCallNumber.setImageResource(R.drawable.preorder_ic_ware_phone);
			mTitleBarView.addRightBtn(mCallNumber, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelectedDealer == null || TextUtils.isEmpty(mSelectedDealer.number)) {
						WinToast.show(getApplicationContext(), R.string.retail_dealer_no_call);
						return;
					}
					addEvent("click_warehouse_call", getString(R.string.WAREHOUSE_PHONE_CLICK));
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + mSelectedDealer.number));
					NaviEngine.doJumpForward(mActivity, intent);
				}
			});
		}
		mTitleBarView.getContainer().setBackgroundResource(R.drawable.crm_shape_round_bg_ware_head);
	}

	@Override
	protected void initFragment() {
		super.initFragment();
		// All these views share onClick. App bar offset changes go to onOffsetChanged, which
		// drives the child lists' refresh and load-more states.
		mLayoutDealer.setOnClickListener(this);
		mDiscountInfo.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
		mShoppingcartImg.setOnClickListener(this);
		findViewById(R.id.coupon_layout).setOnClickListener(this);
		((AppBarLayout) findViewById(R.id.appBarLayout)).addOnOffsetChangedListener(this);
	}

	@Override
	protected void onResourceDownloadSuccess() {
		super.onResourceDownloadSuccess();
		setPageInfo("page_warehouse_cangku", null, null,
				getString(R.string.WAREHOUSE_PAGE)); //DW埋点
		Drawable d = mTitleBarView.getContainer().getBackground(); // 复制TitleBar背景
		// Only a BitmapDrawable background is copied. Building the drawable from a mutable copy
		// gives the title bar its own bitmap instead of sharing the container's; any other
		// drawable type is left as is.
		if (d != null && d instanceof BitmapDrawable) {
			BitmapDrawable b = (BitmapDrawable) d;
			Bitmap bitmap = b.getBitmap();
			mTitleDrawable = new BitmapDrawable(getResources(), bitmap
					.copy(bitmap.getConfig(), true));
			mTitleBarView.setBackground(mTitleDrawable);
		}

		// The adapter is built over mFragments while the list is still empty; hasActivity fills it
		// before attaching the adapter to the pager.
		mAdapter = new WareHouseFragmentAdapter(getChildFragmentManager(), mFragments);

		// A dealer id takes precedence over the brand code. The last argument is true only for the
		// dealer-id form.
		if (!TextUtils.isEmpty(mDealerId)) {
			mPresenter.loadBrandDealerFromNet(mDealerId, mSalerId, mTaskId, mDriverId,true);
		} else {
			mPresenter.loadBrandDealerFromNet(mBrandCode, mSalerId, mTaskId, mDriverId,false);
		}
	}

	/**
	 * Expects a non-null dealer, since its fields are read without checks. Besides refreshing the
	 * header views, it tags the title views with ids for their click targets, requests the coupon
	 * tip and cart count, and sets both child fragments' arguments.
	 */
	private void updateDealerInfo(Dealer dealer) {
		mSelectedDealer = dealer;

		Bundle bundle = new Bundle();
		bundle.putString("pre_order_no", mPreOrderNo);
		bundle.putString("dealerId", mSelectedDealer.dealerId);
		bundle.putString("salerId", mSalerId);
		bundle.putString("CustSapid", mCustSapId);
		bundle.putString("taskId", mTaskId);
		mTitleBarView.getTitleCenterView().setTag(bundle);

		if (mResObj != null) {
			// Assumes that the right button at child index i corresponds to the resource's right
			// object at index i. Only scan-search buttons receive the dealer id tag.
			for (int i = 0; i < mResObj.getTitle().getRightObjs().size(); i++) {
				if ("FC_SCAN_SEARCH".equals(((ResourceObject) mResObj.getTitle().getRightObjs().get(i)).getFCCode())) {
					Bundle bundle1 = new Bundle();
					bundle1.putString("dealerId", mSelectedDealer.dealerId);
					mTitleBarView.getRightButton().getChildAt(i).setTag(bundle1);
				}
			}
		}

		if (!TextUtils.isEmpty(dealer.name)) {
			mShopName.setText(dealer.name);
		}
		// Stays null when deliveryTime is neither "1" nor "2", and setText(null) then leaves the
		// description empty.
		String mDescString = null;

		if (!TextUtils.isEmpty(mSelectedDealer.deliveryTime)
				&& "1".equals(mSelectedDealer.deliveryTime)) { //小时达
			mDescString = getResources().getString(R.string.RETAIL_HOUR_TO_ARRIVED);

		} else if (!TextUtils.isEmpty(mSelectedDealer.deliveryTime)
				&& "2".equals(mSelectedDealer.deliveryTime)) { //当日送达
			mDescString = getResources().getString(R.string.RETAIL_HOUR_TO_ARRIVED_LONG);
		}

		// 质量安全保证
		if (!TextUtils.isEmpty(mSelectedDealer.qualitySafe) &&
				"0".equals(mSelectedDealer.qualitySafe)) {
			findViewById(R.id.iv_quality).setVisibility(View.VISIBLE);
		}

		// 售后服务保证 afterSaleService
		if (!TextUtils.isEmpty(mSelectedDealer.afterSaleService) &&
				"0".equals(mSelectedDealer.afterSaleService)) {
			findViewById(R.id.iv_services).setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(mSelectedDealer.extraInfo)) {
			mDealerTip.setText(mSelectedDealer.extraInfo);
			mDealerTip.setVisibility(View.VISIBLE);
		} else {
			mDealerTip.setVisibility(View.GONE);
		}

		// The coupon tip is skipped in the Winretailsr project. Its result arrives in
		// getCouponTipSuccess.
		if (!Project.isWinretailsr()) {
			mPresenter.getCouponTips(mUserInfo.getString("storeid"), mSelectedDealer.dealerId);
		}
		mPresenter.getShoopingCartNum(mSalerId, mSelectedDealer.dealerId, mTaskId, mDriverId);

		//只是传参 没有调用什么方法
		Bundle extraBundle = new Bundle();
		// dealerId is the selected dealer, while receive_dealer_id keeps the id from the launch or
		// user info, which may differ after a dealer is picked.
		extraBundle.putString("dealerId", mSelectedDealer.dealerId);
		extraBundle.putString("receive_dealer_id", mDealerId);
		extraBundle.putString("salerId", mSalerId);
		extraBundle.putString("driverCustomerId", mDriverId);
		extraBundle.putString("brandCode", mBrandCode);
		extraBundle.putString("taskId", mTaskId);
		mBrandFragment.setArguments(extraBundle);
		mClassFragment.setArguments(extraBundle);

		mShopDesc.setText(mDescString);
	}

	@Override
	public void finishActivity() {
		NaviEngine.doJumpBack(mActivity);
	}

	@Override
	public void setDefaultDealer(Dealer dealer, String brandCode, boolean isFromDealerPicker) {
		mSelectedDealer = dealer;
		updateDealerInfo(dealer);
		// The current coordinates are sent as strings through concatenation with an empty string.
		// onActivityResult calls this method with isFromDealerPicker set to true.
		mPresenter.hasPromotionActConf(mSelectedDealer.dealerId, BaiduMapHelper.getLatitude() + "", BaiduMapHelper.getLongitude() + "");
		mPresenter.setDefaultDealer(brandCode, mSalerId, mDriverId, dealer, isFromDealerPicker);
	}

	/**
	 * 显示新客户可领取优惠券
	 *
	 * @param coupons
	 */
	@Override
	public void showCoupon(List<M714ResultItem> coupons) {
		NewShopCouponListAdapter couponAdapter = new NewShopCouponListAdapter(mActivity,
				LayoutInflater.from(mActivity), coupons);
		// The dialog is 80% of the screen height; for example, a 1920 px screen gives (int)(0.8 *
		// 1920) = 1536 px.
		final Dialog sDialog = mActivity.createDialog(
				new WinDialogParam(22)
						.setLayoutResid(R.layout.preorder_frgt_copuse_new_shop_layout)
						.setCancelableOnBack(true)
						.setHeight((int) (0.8 * UtilsScreen.getScreenHeight
								(WinBase.getApplicationContext()))));
		ListView listView = (ListView) sDialog.findViewById(R.id.list);
		TextView tvCouponTip = (TextView) sDialog.findViewById(R.id.tv_coupon_tip);
		// The tip text is filled with the number of coupons, converted to a string.
		String newCustNumHint = String.format(getString(R.string.dlg_new_shop_coupouse),
				coupons.size() + "");
		tvCouponTip.setText(newCustNumHint);
		listView.setAdapter(couponAdapter);
		sDialog.show();

		// 2秒后自动关闭
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				sDialog.dismiss();
			}
		}, 2000);
	}

	//切换服务商 并拿到最新的brandCode
	@Override
	public void jumpToCheckDealer(String customerId, String brandCode) {
		// If no picker class is available, nothing happens. The picker's answer comes back in
		// onActivityResult under SET_DEFAULT_DEALER.
		Class cls = BaiduMapHelper.getRetailSalerDealerPickerFragment();
		if (cls != null) {
			Intent intent = new Intent(mActivity, cls);
			intent.putExtra("key_data", customerId);
			intent.putExtra("brandCode", brandCode);
			intent.putExtra("taskId", mTaskId);
			NaviEngine.doJumpForwardWithResult(mActivity,intent, SET_DEFAULT_DEALER);
		}
	}

	@Override
	public void jumpToChatActivity(ImChatInfo chatInfo) {
		IWinChatIF winChatIF =
				WinChatParserHelper.getWinChatLibHelper();
		// Without a chat library helper, the call is dropped silently.
		if (winChatIF != null) {
			chatInfo.setActivity(mActivity);
			winChatIF.jumpChatActivity(chatInfo);
		}
	}

	//获取DealerId
	@Override
	public String getDealerId() {
		if (mSelectedDealer != null) {
			return mSelectedDealer.dealerId;
		}
		return null;
	}


	@Override
	public void showShoppingCart(M704Response baseData) {
		// The displayed count comes from MallLocalizeUtil, not from the response. When it is 0,
		// both figures show "0" and baseData is not read.
		int carCount = MallLocalizeUtil.getShopCartCount();
		if (carCount == 0) {
			mShoppingCountTv.setVisibility(View.GONE);
			mNumcountTv.setText(String.format(
					WinBase.getApplicationContext()
							.getString(R.string.retail_order_prodcount2),
					"0", "0"));
		} else {
			// For example, a count of 3 and a total of "12" fill the summary with "3" and "12".
			mShoppingCountTv.setVisibility(View.VISIBLE);
			mShoppingCountTv.setText(carCount + "");
			mNumcountTv
					.setText(String.format(
							WinBase.getApplicationContext()
									.getString(
											R.string.retail_order_prodcount2),
							carCount + "", baseData.getTotalProdNum()));
		}
		// Only outside pre-order editing is the count published: it goes into TempData, two local
		// broadcasts announce the change, and the count is written back.
		if (TextUtils.isEmpty(mPreOrderNo)) {
			TempData.put("SHOPPING_CART_COUNT", carCount);
			LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
									.sendBroadcast(new Intent("SHOPPING_CART_COUNT"));
			LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
									.sendBroadcast(new Intent("REFLESH_UPDATE_SHOPPING_CART"));
			//同步购物车数量
			MallLocalizeUtil.setShopCartCount(carCount);
		}
	}


	@Override
	public void getCouponTipSuccess(String result) {
		// A result containing the scan-send text shows the gift label. Otherwise the amount goes
		// into the reduce-money format, with size 14 applied to characters 0 to 2.
		if (!TextUtils.isEmpty(result)) {
			if (result.contains(getString(R.string.preorder_scan_send))) {
				mCouponMoney.setText(R.string.coupon_gift);
			} else {
				String text = String.format(getString(R.string.ware_reduce_money), result);
				mCouponMoney.setText(UtilsStringSpannable.setStrSize(text, 14, 0, 2));
			}
		}
		((LinearLayout) findViewById(R.id.coupon_layout)).setVisibility(View.VISIBLE);
	}

	@Override
	public void getCouponListSuccess(CouponList result) {
		mCouponPop.setDataSource(result.getCoupons());
		// The list loaded by the coupon row click or by jsBridge type 1 appears in a popup at the
		// bottom of the window. Claiming a coupon later refreshes the matching item through
		// recieveCouponSuccess.
		mCouponPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void recieveCouponSuccess(CouponModel result) {
		mCouponPop.refreshCouponItem(result);
	}

	@Override
	public void hasActivity(String res) {
		// Brand and category pages are always added below, so any later call returns here and the
		// pager is never rebuilt.
		if (!mFragments.isEmpty()) {
			return;
		}
		// Activity pages are built only when res is "1". Each child resource that CitedFVHelper
		// turns into a fragment becomes a page titled through "contenttitle"; null results are
		// skipped, and database or JSON failures are logged and skipped.
		if (!TextUtils.isEmpty(res) && (res.equals("1"))) {
			for (int index = 0; index < mResObj.getChildCount(); ++index) {
				try {
					ResourceObject childResObj = ResourceObject.get(mResObj.getChild(index));

					WinResBaseFragment fragmentView = CitedFVHelper.getCitedFVView(mActivity, childResObj,
							mResObj);
					if (fragmentView != null) {
						mIsShowAct = true;
						fragmentView.setTreeCode(childResObj.getTreeCode());
						Bundle bundle = new Bundle();
						bundle.putString("contenttitle", childResObj.getTitle().getCenterTitle());
						fragmentView.setArguments(bundle);
						mFragments.add(fragmentView);
					}
				}catch (NotExistInDBException e) {
					WinLog.e(e);
				}catch (JSONException e) {
					WinLog.e(e);
				}
			}
		}

		// With an activity page as tab 0, the cart bar starts hidden and the content fills down to
		// the bottom.
		if (mIsShowAct) {
			mShowppingcard1.setVisibility(View.GONE);
			//清除margins
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCoordinatorLayout.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			mCoordinatorLayout.setLayoutParams(layoutParams);
		}

		// Brand and category come last, so without activity pages they are tabs 0 and 1.
		mFragments.add(mBrandFragment);
		mFragments.add(mClassFragment);
		mViewPager.setAdapter(mAdapter);
		mAdapter.setViewPage(mViewPager);

		mTabPageIndicator.setVisibility(View.VISIBLE);
		mTabPageIndicator.setViewPager(mViewPager);
		mTabPageIndicator.setCurrentTab(0);
		mTabPageIndicator.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				mCurrentFragmentPositon = position;

				// Choosing the category tab also hides the promotion bar, since promotion tips
				// come from brand switches.
				if (mFragments.get(position) instanceof WareHouseClassFragment) {
					addEvent("click_warehouse_fenleilanmu", getString(R.string.WAREHOUSE_ALL_KIND_CLICK));
					isShowPromotion(false);
				} else if (mFragments.get(position) instanceof WareHouseBrandFragment) {
					addEvent("click_warehouse_pinpailanmu", getString(R.string.WAREHOUSE_ALL_BRAND_CLICK));
				}
				//首个tab为活动页时隐藏底部购物车栏,否则留出底部栏的高度
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCoordinatorLayout.getLayoutParams();
				if (position == 0 && mIsShowAct) {
					mShowppingcard1.setVisibility(View.GONE);
					layoutParams.setMargins(0, 0, 0, 0);
					mCoordinatorLayout.setLayoutParams(layoutParams);
				} else {
					mShowppingcard1.setVisibility(View.VISIBLE);
					// Reserves 50 dp at the bottom so the visible cart bar does not cover the
					// list.
					layoutParams.setMargins(0, 0, 0, UtilsScreen.dp2px(mActivity, 50));
					mCoordinatorLayout.setLayoutParams(layoutParams);
				}
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
	}

	/**
	 * 重写订单填写返回
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SET_DEFAULT_DEALER:
				if (resultCode == Activity.RESULT_OK && data != null) {
					// The picker returns the dealer under "resout_data". A missing dealer or an
					// empty id leaves the page, because there is no dealer to show.
					Dealer temp = (Dealer) data.getSerializableExtra("resout_data");
					String brandCode = data.getStringExtra("brandCode");
					if (temp != null && !TextUtils.isEmpty(temp.dealerId)) {
						setDefaultDealer(temp, brandCode, true);
					} else {
						NaviEngine.doJumpBack(mActivity);
					}
				} else {
					NaviEngine.doJumpBack(mActivity);
				}
				break;
			case ORDER_REQUEST_CODE:
				// RESULT_OK from the cart flow also closes the warehouse. Any other result clears
				// both product caches.
				if (resultCode == Activity.RESULT_OK) {
					NaviEngine.doJumpBack(mActivity);
				} else if (mBrandFragment != null && mClassFragment != null) {
					mBrandFragment.cleareProdCache();
					mClassFragment.cleareProdCache();
				}
				break;
			// Request code 2 clears both product caches regardless of the result code.
			case 2:
				if (mBrandFragment != null && mClassFragment != null) {
					mBrandFragment.cleareProdCache();
					mClassFragment.cleareProdCache();
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {
		// Every click needs a selected dealer, so clicks made before the dealer loads are dropped.
		if (mSelectedDealer == null) {
			return;
		}

		int id = v.getId();
		if (id == R.id.tv_discount) { //点击活动信息
			addEvent("click_warehouse_cxxx", getString(R.string.WAREHOUSE_PROMOTION_CLICK));
			showDealerTipsDialog(mDiscountInfo.getText().toString());
		} else if (id == R.id.img_shoppingcart) { //购物车点击
			addEvent("click_warehouse_gwctz", getString(R.string.WAREHOUSE_CART_CLICK));
			if (mIsFromShoppingcart) {
				setResult(Activity.RESULT_OK);
				NaviEngine.doJumpBack(mActivity);
			} else {
				jumpToShopCart();
			}
		} else if (id == R.id.btn_ok) { //完成
			addEvent("click_warehouse_finished", getString(R.string.WAREHOUSE_FINISH_CLICK));
			if (mIsFromShoppingcart) {
				setResult(Activity.RESULT_OK);
				NaviEngine.doJumpBack(mActivity);
			} else {
				jumpToShopCart();
			}
		} else if (id == R.id.coupon_layout) {
			// The list arrives in getCouponListSuccess, which shows it in a popup.
			mPresenter.getCouponList(mUserInfo.getString("storeid"),
					mSelectedDealer.dealerId);
		}
	}

	@Override
	public void finishing() {
		// The result is set before the base class finishes, so the caller receives RESULT_OK
		// whenever the page closes through this path.
		setResult(Activity.RESULT_OK);
		super.finishing();
	}

	/**
	 * 跳转购物车
	 */
	private void jumpToShopCart() {
		// Without a selected dealer with an id, the jump is skipped.
		if (mSelectedDealer != null &&
				!TextUtils.isEmpty(mSelectedDealer.dealerId)) {
			if (mExtraBundle == null) {
				mExtraBundle = new Bundle();
			}
			mExtraBundle.putString("key_dealer", mSelectedDealer.dealerId);
			mExtraBundle.putString("CustSapid", mCustSapId);
			mExtraBundle.putBoolean("isOfflineOrder", mIsOfflineOrder);
			mExtraBundle.putString("taskId", mTaskId);
			// The launch bundle's treecode and title entries are removed before the bundle goes to
			// the jump, whose target is the resource's serial description.
			mExtraBundle.remove("treecode");
			mExtraBundle.remove("title");
			NaviTreecodeJump treecodeJump = new NaviTreecodeJump(mActivity);
			treecodeJump.setExtraBundle(mExtraBundle);
			treecodeJump.doJump(mResObj.getResData().getSerialDesc(),
					ORDER_REQUEST_CODE);
		}
	}

	/**
	 * 内容展示dialog
	 *
	 * @param content
	 */
	public void showDealerTipsDialog(String content) {
		ScrollView sv = new ScrollView(mActivity);
		sv.setVerticalScrollBarEnabled(false);
		TextView contentTv = new TextView(mActivity);
		contentTv.setText(content);
		contentTv.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color
				.C11));
		contentTv.setTextSize(14);
		// The padding is in pixels: 20 left and top, 10 right and bottom.
		contentTv.setPadding(20, 20, 10, 10);

		sv.addView(contentTv);
		mActivity.createDialog(new WinDialogParam(11)
				.setmMainView(sv)
				.setOkBtnTxt(getResources().getString(R.string.close_m))
				.setmOkBtnTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color
						.C0))).show();
	}

	@Override
	public void onDestroy() {
		// The presenter is released before the base class is destroyed.
		mPresenter.onDestroy();
		mPresenter = null;
		super.onDestroy();
	}

	@Override
	public void onOffsetChanged(final AppBarLayout appBarLayout, int verticalOffset) {
		// Gives the header height still visible above the toolbar and tabs. For example, with an
		// app bar of 600, a toolbar of 150 and tabs of 100, offsetMax is 350: fully expanded
		// (verticalOffset 0) gives 350, and verticalOffset -350 gives 0.
		int offset = appBarLayout.getHeight() - mToolbar.getHeight() - mTabPageIndicator
				.getHeight() + verticalOffset;

		int offsetMax = appBarLayout.getHeight() - mToolbar.getHeight() - mTabPageIndicator
				.getHeight();

		// Both lists get a bottom padding equal to the visible header height, so their ends stay
		// reachable while the header takes up space.
		mBrandFragment.setKindListViewPaddingBottom(offset);
		mClassFragment.setKindListViewPaddingBottom(offset);

		//根据AppBar偏移切换下拉刷新与加载更多
		if (!UtilsCollections.isEmpty(mFragments)) {
			for (WinResBaseFragment fragment : mFragments) {
				if (fragment != null) {
					if (fragment instanceof WareHouseBaseFragment) {
						WareHouseBaseFragment warefragment = (WareHouseBaseFragment) fragment;
						// Collapsed (0) enables load-more only; partly open disables both; fully
						// open or negative enables refresh only.
						if (offset == 0) {
							warefragment.closeRefresh();
							warefragment.openLoadMore();
						} else if (offset > 0 && offset < offsetMax) {
							warefragment.closeRefresh();
							warefragment.closeLoadMore();
						} else if ((offset < 0 || offset >= offsetMax)) {
							warefragment.openRefresh();
							warefragment.closeLoadMore();
						}
					}
				}
			}
		}


		//品牌tab且头部未完全收起时显示品牌提示
		if (offset > 0) {
			// The brand tip shows only while the brand tab is current; indexOf finds the brand tab
			// after any activity pages.
			if (mCurrentFragmentPositon == mFragments.indexOf(mBrandFragment)) {
				mBrandFragment.showBrandTips();
			}
		}

	}

	private void isShowPromotion(boolean isShow) {
		if (isShow) {
			mPromotionLayout.setVisibility(View.VISIBLE);
		} else {
			mPromotionLayout.setVisibility(View.GONE);
		}
	}

	private void addEvent(String btnName, String funcName) {
		// Every click event is logged under the warehouse page name with an empty third value.
		addClickEvent(mActivity, btnName, "page_warehouse_cangku", "", funcName);
	}

	@Override
	public ResultJsModel jsBridge(BridgeModel bridgeModel) {
		// Type 1 opens the coupon list and type 2 moves the pager to the brand tab and calls
		// setCompositeList; both return null. Other types are ignored.
		if (bridgeModel != null) {
			switch (bridgeModel.getType()) {
				case 1:
					mPresenter.getCouponList(mUserInfo.getString("storeid"),
							mSelectedDealer.dealerId);
					break;
				case 2:
					if (mBrandFragment != null) {
						int index = mFragments.indexOf(mBrandFragment);
						mViewPager.setCurrentItem(index);
						mBrandFragment.setCompositeList();
					}
					break;
			}
		} else {
			ResultJsModel model = new ResultJsModel();
			// With a null model, the dealer id is returned instead, preferring the launch or
			// user-info id over the selected dealer.
			if (!TextUtils.isEmpty(mDealerId)) {
				model.setResult(mDealerId);
			} else {
				model.setResult(mSelectedDealer.dealerId);
			}
			return model;
		}
		return null;
	}
}
