/*
 * Builds one cart row for a product and keeps it in step with the server cart. It inflates a
 * layout, shows stock state, prices and quantity, and turns increase, decrease and remove taps
 * into cart requests. Quantities move in steps of the minimum order ratio and stay within the min
 * and max order counts. Each change sends a one-item M704Request through MallRetailSalerManager,
 * and a weakly held callback then updates the count view, the global cart count and the listener.
 * The Context is cast to Activity, IActivityProgressDialog and IActivityDialog, so it must be all
 * three.
 */
package zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.LocHelper;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.adapter.listener.ICartAdapterListener;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class UnityAdapter implements View.OnClickListener{

	/**
	 * Op codes handed to M704Callback; removal uses the literal 2, and m704CallbackSuccess
	 * branches on all three.
	 */
	private static final int INCREASE = 1, DECREASE = -1;
	private Context mContext;
	private ICartAdapterListener mAdapterListener;
	private M704Callback mM704Callback;
	public ProdInfo mProdInfo;
	private TextView mMarketpriceView, mDiscountPriceView;
	private TextView mMarketpriceViewYuan, mDiscountPriceViewYuan;
	private TextView mState;
	private View mBtnIncrease, mBtnDecrease;
	private TextView mCountView;
	/**
	 * Minimum order count after rounding up to a multiple of mDouble; mMaxCount 0 means no upper
	 * limit, and mDouble is the step ratio.
	 */
	private int mMinCount = 1;
	private int mMaxCount = 0;
	private int mDouble = 1;
	private TextView mRetailbuywarnTv;
	private String mPreOrderNo;
	private View mLayout;
	public String mDealerId;
	private TextView mSaleInLimitTimeTV; //限时抢购标识
	private String mSalerId;
	private IWinUserInfo mUserInfo;
	private AddProdInfoToCartDialog mDialog;
	private String mTaskId;
	private String mDriverId;

	public void setDialog(AddProdInfoToCartDialog mDialog) {
		this.mDialog = mDialog;
	}

	/**
	 * All fields initViews reads are assigned before it is called last. mCartListener is already
	 * set here, because field initializers run before the constructor body.
	 */
	public UnityAdapter(Context context, ProdInfo info, String t_salerId, String preOrderNo, String taskId, String driverId) {
		IWinUserManager userManager = WinUserManagerHelper.getUserManager(context);
		if (userManager != null)
			mUserInfo = userManager.getUserInfo();
		mDialog = new AddProdInfoToCartDialog((Activity)context,t_salerId,taskId,driverId);
		mDialog.setListener(mCartListener);
		mLayout = LayoutInflater.from(context).inflate(R.layout.preorder_item_prod_unity_for_list, null);
		mProdInfo = info;
		mContext = context;
		mDealerId = info.getDealId();
		mPreOrderNo = preOrderNo;
		mDialog.setPreOrderNo(mPreOrderNo);
		mSalerId = t_salerId;
		mTaskId = taskId;
		mDriverId = driverId;
		initViews();
	}
	/**
	 * Calls mAdapterListener without a null check, so setAdapterListener must come before the
	 * dialog reports a successful add.
	 */
	private AddProdInfoToCartDialog.IAddProductListener mCartListener = new AddProdInfoToCartDialog.IAddProductListener(){
		@Override
		public void addProductSucc() {
			mAdapterListener.updatePrice();
		}
	};
	private void initViews() {
		mState = (TextView)mLayout.findViewById(R.id.tv_state);
		mDiscountPriceView = (TextView)mLayout.findViewById(R.id.tv_discountprice);
		mDiscountPriceViewYuan = (TextView)mLayout.findViewById(R.id.tv_discountprice_yuan);
		mCountView = (TextView)mLayout.findViewById(R.id.tv_count);
		mRetailbuywarnTv = (TextView)mLayout.findViewById(R.id.retail_buy_warn_tv);
		mBtnIncrease = mLayout.findViewById(R.id.btn_increase);
		mBtnDecrease = mLayout.findViewById(R.id.btn_decrease);
		mMarketpriceView = (TextView)mLayout.findViewById(R.id.tv_marketprice);
		mMarketpriceViewYuan = (TextView)mLayout.findViewById(R.id.tv_marketprice_yuan);
		mSaleInLimitTimeTV = (TextView)mLayout.findViewById(R.id.sale_in_limit_time_tv);
		setData();
	}
	/**
	 * Reads order limits from the product and wires the controls. Non-numeric limit strings make
	 * Integer.parseInt throw. Example: min 5 with ratio 3 becomes 6 through getSuitCount.
	 */
	public void setData() {
		if (!TextUtils.isEmpty(mProdInfo.getMinOrderQuantity()))
			mMinCount = Integer.parseInt(mProdInfo.getMinOrderQuantity());
		if (!TextUtils.isEmpty(mProdInfo.getMaxOrderQuantity()))
			mMaxCount = Integer.parseInt(mProdInfo.getMaxOrderQuantity());
		if (!TextUtils.isEmpty(mProdInfo.getMinOrderRatio()))
			mDouble = Integer.parseInt(mProdInfo.getMinOrderRatio());
		//防止出错
		if (mMinCount == 0)
			mMinCount = 1;
		if (mDouble == 0)
			mDouble = 1;
		mMinCount = getSuitCount(mMinCount, mDouble);

		mBtnDecrease.setOnClickListener(this);
		mBtnIncrease.setOnClickListener(this);
		// Returns false so the touch is only counted for statistics and the click listener below
		// still fires.
		mCountView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_UP:
						WinStatHelper.getInstance().addClickEvent("click_cart_number", "page_cart",
								"",mContext.getString(R.string.CLICK_CART_NUMBER));
						break;
					default:
						break;
				}
				return false;
			}
		});
		// Tapping the number opens the add-to-cart dialog for direct entry instead of stepping.
		mCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mDialog != null) {
					mDialog.showDialog(mProdInfo);
				}
			}
		});

		fillData();
	}

	public View getView() {
		return mLayout;
	}

	@Override
	public void onClick(View view) {
		// Out-of-stock products ignore both buttons after a toast.
		if (!checkStockState())
			return;
		// The step starts from the model's quantity, not the displayed text; the parsed text value
		// in tem is overwritten in both branches.
		int count = mProdInfo.getProdNum();
		int id = view.getId();
		int tem = 0;
		if (!TextUtils.isEmpty(mCountView.getText())) {
			tem = Integer.parseInt(mCountView.getText().toString());
		}
		if (id == R.id.btn_increase) {         //每次点击,增加到最小购买量的倍数
			WinStatHelper.getInstance().addClickEvent("click_cart_add", "page_cart", "",
					mContext.getString(R.string.CLICK_CART_ADD));
			// Moves to the next multiple of the ratio above count. Example: count 7, ratio 3 gives
			// 7-1+3=9; count 6 gives 6-0+3=9. Then it is raised to the minimum if below it.
			tem = count - (count % mDouble) + mDouble;
			if (tem < mMinCount)
				tem = mMinCount;
			//超过最大购买量时，提示
			if (mMaxCount != 0 && tem > mMaxCount) {
				// Over the limit only shows the warning text; no request is sent and the count
				// stays.
				mRetailbuywarnTv.setVisibility(View.VISIBLE);
				mRetailbuywarnTv.setText(String.format(
						mContext.getString(R.string.retail_buy_max_num_limit), "" + mMaxCount));

				return;
			} else {
				// Only quantities of at most four digits are sent; larger values are dropped
				// without feedback.
				if (("" + tem).length() < 5) {
					mM704Callback = new M704Callback(this, INCREASE, mCountView);
					((IActivityProgressDialog) mContext).showProgressDialog(R.string.retial_join2cart);
					addItemToCart(1, "" + tem, mM704Callback);
				}
			}
		} else if (id == R.id.btn_decrease) {
			WinStatHelper.getInstance().addClickEvent("click_cart_reduce", "page_cart", "",
					mContext.getString(R.string.CLICK_CART_REDUCE));
			// Steps down to the previous multiple. Example: count 7, ratio 3 removes the remainder
			// 1 and gives 6; count 6 has remainder 0, so a full 3 is removed, giving 3.
			int tempcount = count % mDouble == 0 ? mDouble : count % mDouble;
			tem = count - tempcount;
			// Going below the minimum asks to remove the product rather than sending a smaller
			// count.
			if (tem < mMinCount) {
				showDelProdDialog();//删除对话款
				return;
			}
			if (mMaxCount != 0 && tem > mMaxCount) {//防止产品的最大限制小于购物车设置的最大限制
				tem = mMaxCount;
			}
			((IActivityProgressDialog) mContext).showProgressDialog(R.string.retial_join2cart);
			mM704Callback = new M704Callback(this, DECREASE, mCountView);
			addItemToCart(1, "" + tem, mM704Callback);
		}
	}

	/**
	 * Only stock status "-1" blocks changes; other non-zero statuses are shown in fillData but
	 * still allow edits.
	 */
	private boolean checkStockState() {
		if ("-1".equals(mProdInfo.getStockStatus())) {
			WinToast.show(mContext, R.string.retail_have_no_prod);
			return false;
		}
		return true;
	}

	/**
	 * Recommended (main) products return silently, so their count stays as it was.
	 */
	private void showDelProdDialog() {
		//主商品无法删除
		if (mProdInfo.isRecProd())
			return;
		TextView tv = new TextView(mContext);
		tv.setText(R.string.sure_to_del_prod);
		tv.setTextSize(20);
		tv.setTextColor(Color.BLACK);
		tv.setPadding(10, 10, 10, 10);

		//显示对话框
		((IActivityDialog) mContext)
				.createDialog(
						new WinDialogParam(21)
								.setmMainView(tv)
								.setOkBtnTxt(mContext.getString(R.string.ok))
								.setCancelOnClick(
										new WinDialog.IWinDialogOnClick() {
											@Override
											public void onClick(WinDialog dialog) {
												// Cancel restores the view to the model's quantity
												// and clears any tag set on the count view.
												mCountView.setText("" + mProdInfo.getProdNum());
												mCountView.setTag(null);
												dialog.dismiss();
											}
										}).setOkOnClick(new WinDialog.IWinDialogOnClick() {
									@Override
									public void onClick(WinDialog dialog) {
										((IActivityProgressDialog) mContext).showProgressDialog(R.string.retial_remove_from_cart);
										// Op type 2 with quantity "0" removes the item; on success
										// the callback refreshes the whole cart instead of the
										// price.
										mM704Callback = new M704Callback(
												UnityAdapter.this, 2,
												mCountView);
										addItemToCart(2,
												"0", mM704Callback);
										dialog.dismiss();
									}
								})).show();
	}

	/**
	 * Rounds count up to the next multiple of ratio. Example: count 5, ratio 3: remainder 2,
	 * result 5+3-2=6. Ratio must not be zero.
	 */
	private int getSuitCount(int count, int ratio) {
		int r = count % ratio;
		if (r == 0) {
			return count;
		} else {
			return count + ratio - r;
		}
	}

	/**
	 * Sends one cart change. opType 1 sets the quantity given in num and 2 removes; num must parse
	 * as an integer.
	 */
	public void addItemToCart(int opType, String num,
	                          IOnResultCallback callback) {
		WinLocation winLocation = BaiduMapHelper.getWinLocation();
		// Without a location fix the progress dialog is hidden and the location service started,
		// but the request below is still built and sent with the current winLocation.
		if (!LocHelper.isLocation(winLocation)) {
			((IActivityProgressDialog) mContext).hideProgressDialog();
			BaiduMapHelper.startLocationService(mContext);
		}
		mProdInfo.setDealId(mDealerId);
//      开通定位后才有经纬度
		ProdInfo temProdInfo = new ProdInfo();
		temProdInfo.setBrandCode(mProdInfo.getBrandCode());
		temProdInfo.setCarId(mProdInfo.getCarId());
		temProdInfo.setProdCode(mProdInfo.getProdCode());
		temProdInfo.setProdId(mProdInfo.getProdId());
		temProdInfo.setDealId(mDealerId);
		temProdInfo.setProdNum(Integer.parseInt(num));

		temProdInfo.setRealDealerId(mProdInfo.getRealDealerId());
		temProdInfo.setSonProd(mProdInfo.getSonProd());

		List<ProdInfo> infos = new ArrayList<ProdInfo>();
		infos.add(temProdInfo);

		M704Request m704Request = new M704Request(infos);
		m704Request.setOpType("" + opType);
		m704Request.setIsShow("1");
		m704Request.setCarType("2");
		if (mUserInfo != null) {
			m704Request.setCustId(mUserInfo.getId());
		}
		// Latitude and longitude come from the location read at the start of this method.
		m704Request.setIsShow("1");
		m704Request.setmLat("" + winLocation.getLatitude());
		m704Request.setmLon("" + winLocation.getLongitude());
		m704Request.setPreOrderNo(mPreOrderNo);
		m704Request.setProxiedStoreCustomerId(mSalerId);
		m704Request.setFilterDealerId(mDealerId);
		m704Request.setTaskId(mTaskId);
		m704Request.setDriverCustomerId(mDriverId);

		// The callback receives the result; the caller shows the progress dialog before this call.
		MallRetailSalerManager.prod2ShoppingCart(mContext, m704Request, callback);

	}

	/**
	 * Holds the adapter weakly so a pending request does not keep it alive; results arriving after
	 * it is collected are dropped.
	 */
	private static class M704Callback implements IOnResultCallback {

		private WeakReference<UnityAdapter> mWrf;
		private int mItemOpType = 0;
		private TextView mEdCount;

		public M704Callback(UnityAdapter unityAdapter, int itemOpType, TextView edCount) {
			mWrf = new WeakReference<UnityAdapter>(unityAdapter);
			mItemOpType = itemOpType;
			mEdCount = edCount;
		}

		@Override
		public void onProtocolResult(int code, final Response response,
		                             String callbackId) {
			// Result handling runs in a ForeTask's onFore, where the progress dialog and views are
			// touched.
			new ForeTask() {
				@Override
				public void onFore() {
					UnityAdapter adapter = mWrf.get();
					if (adapter == null)
						return;
					((IActivityProgressDialog) adapter.mContext).hideProgressDialog();
					if (response.mError == 0) {
						adapter.m704CallbackSuccess(response.mContent, mItemOpType);
					} else {
						WinToast.show(adapter.mContext, ErrorInfoConstants.getErrMsg(response.mError));
						// On a server error the view is reset to the model's quantity, undoing
						// nothing else since the model was not changed.
						mEdCount.setText("" + adapter.mProdInfo.getProdNum());
					}
				}
			}.start();
		}
	}

	/**
	 * Updates the global cart count first, then shows the quantity the server returned for the
	 * first item rather than the requested one.
	 */
	private void m704CallbackSuccess(String responseStr, int optype) {
		updateCartNum(responseStr);
		M704Response m704Response = new M704Response();
		m704Response.instance(responseStr);
		if (optype == DECREASE) {
			//减少数量
			if (m704Response.getProdInfos() != null && m704Response.getProdInfos().size() > 0
					&& mCountView != null) {
				ProdInfo prodInfo = (ProdInfo) m704Response.getProdInfos().get(0);
				mCountView.setText("" + prodInfo.getProdNum());
			}
		} else if (optype == INCREASE) {
			if (m704Response.getProdInfos() != null
					&& m704Response.getProdInfos().size() > 0) {
				ProdInfo prodInfo = (ProdInfo) m704Response.getProdInfos().get(0);
				mCountView.setText("" + prodInfo.getProdNum());
			} else {
				// An increase with no items in the response only shows a toast and skips the
				// listener, so prices are not recomputed.
				WinToast.show(mContext, R.string.cart_add_err_nonecartid);
				return;
			}
		}
		if (mAdapterListener != null) {
			// For steps, the displayed count is copied back into mProdInfo before the price is
			// recomputed, making it the base for the next tap.
			if (optype == 2) {
				mAdapterListener.updateShoppingCart();
			} else {
				if (mCountView != null) {
					mProdInfo.setProdNum(Integer.parseInt(mCountView.getText().toString()));
				}
				mAdapterListener.updatePrice();
			}
		}
	}

	/**
	 * The parameter holds the response body, not an id. The "prodcatnum" value is stored in
	 * TempData, announced by a local broadcast and saved through MallLocalizeUtil.
	 */
	private void updateCartNum(String callbackId) {
		try {
			JSONObject json = new JSONObject(callbackId);
			String prodcatnum = json.getString("prodcatnum");
			int num = Integer.parseInt(prodcatnum);
			TempData.put("SHOPPING_CART_COUNT", num);
			Intent intentcartnum = new Intent("SHOPPING_CART_COUNT");
			LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intentcartnum);
			MallLocalizeUtil.setShopCartCount(num);

		} catch (JSONException e) {
		    WinLog.e(e);
		}

	}

	/**
	 * Fills the row from mProdInfo. Any non-zero stock status shows its remark: status 2 in one
	 * color, all others in C13.
	 */
	private void fillData() {
		double market = 0;
		double discount = 0;
		//商品不可售状态
		if (!TextUtils.isEmpty(mProdInfo.getStockStatus()) && Integer.parseInt(mProdInfo.getStockStatus()) != 0) {
			mState.setText(mProdInfo.getStockRemark());
			mState.setVisibility(View.VISIBLE);
			int stock = Integer.parseInt(mProdInfo.getStockStatus());
			if (stock == 2) {
				mState.setTextColor(mContext.getResources().getColor(R.color.C130));
			} else if (stock == -1) {
				mState.setTextColor(mContext.getResources().getColor(R.color.C13));
			} else {
				mState.setTextColor(mContext.getResources().getColor(R.color.C13));
			}
		} else {
			mState.setText("");
		}

		//会员价(折扣价)
		if (!TextUtils.isEmpty(mProdInfo.getMemberPrice()) && !"null".equals(mProdInfo.getMemberPrice())) {
			discount = Double.parseDouble(mProdInfo.getMemberPrice());
			mDiscountPriceView.setText(String.format("%1$.2f", Float.valueOf(mProdInfo.getMemberPrice())));
			mDiscountPriceViewYuan.setVisibility(View.VISIBLE);
		} else {
			mDiscountPriceView.setText("");
			mDiscountPriceViewYuan.setVisibility(View.GONE);
		}
		//市场价高于会员价时才显示
		if (!TextUtils.isEmpty(mProdInfo.getMarketPrice()) && !"null".equals(mProdInfo.getMarketPrice())) {
			market = Double.parseDouble(mProdInfo.getMarketPrice());
			// discount stays 0 without a member price, so any positive market price then shows.
			// Example: member 8.5 and market 10 show "10.00" struck through; member 12 and market
			// 10 hide it.
			if (market > discount) {
				mMarketpriceView.setText(String.format("%1$.2f", Float.valueOf(mProdInfo.getMarketPrice())));
				mMarketpriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
				mMarketpriceView.getPaint().setAntiAlias(true);//抗锯齿
				mMarketpriceViewYuan.setVisibility(View.VISIBLE);
			} else {
				mMarketpriceView.setText("");
				mMarketpriceViewYuan.setVisibility(View.GONE);
			}

		} else {
			mMarketpriceView.setText("");
			mMarketpriceViewYuan.setVisibility(View.GONE);
		}

		mCountView.setText("" + mProdInfo.getProdNum());
		// The limited-time badge shows only when the product has a promotion activity id.
		mSaleInLimitTimeTV.setVisibility(TextUtils
				.isEmpty(mProdInfo.getPromotionActivityProdId()) ? View.GONE : View.VISIBLE);
	}

	public void setAdapterListener(ICartAdapterListener adapterListener) {
		mAdapterListener = adapterListener;
	}

	/**
	 * Hides a progress dialog that a pending request may have left open.
	 */
	public void onDestroy() {
		((IActivityProgressDialog) mContext).hideProgressDialog();
	}

}
