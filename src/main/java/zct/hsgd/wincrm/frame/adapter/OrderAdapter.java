/*
 * Binds each ProdClass, one dealer's group of products, to a list row, and handles that row's
 * callbacks: choosing coupons, opening the product list, switching pay mode, opening the dealer
 * page, and passing offline-order events to an IViewListener. Coupons for each dealer arrive
 * through addCoupons and are kept in mCoupons. The dealer's chosen coupons live in
 * mSelectedCouponMap, the caller's own map, which is changed in place so the caller sees every
 * update. Coupon choosing works only after addCoupons has run for that dealer; until then
 * jumpToCoup just shows a loading toast. resetSelectedCoupons takes an edited coupon list, copies
 * its selection flags onto the stored coupon objects and rebuilds the dealer's selected list.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wincrm.frame.order.PreCouponsChooseFragment;
import zct.hsgd.wincrm.frame.order.PreOrderDetailFragment;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.view.PreOrderProductInfoView;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class OrderAdapter extends CommAdapter<ProdClass> {

	/**
	 * Request code for the coupon chooser jump; the code that handles that jump's result has to
	 * check for this same value.
	 */
	private static final int COUPON_REQ_CODE = 1;

	private Activity mActivity;
	private LayoutInflater mInflater;

	private IViewListener mViewListener;
	private boolean mIsOfflineOrder;

	/**
	 * Coupon lists keyed by dealer id, exactly as passed to addCoupons. A missing entry means the
	 * dealer's coupons have not been loaded yet; an empty list means they loaded and there are
	 * none.
	 */
	private Map<String, ArrayList<M763Response>> mCoupons;
	/**
	 * Same map object the constructor received, keyed by dealer id. After resetSelectedCoupons
	 * each list holds only coupons whose isSelected is 1.
	 */
	private HashMap<String, ArrayList<M763Response>> mSelectedCouponMap;

	/**
	 * Last js value given to addCoupons. There is one value for all dealers, replaced on every
	 * call, and it is sent to the chooser as the "js" extra.
	 */
	private String mJsUrl;
	/**
	 * Set by jumpToCoup just before the chooser opens, so getCurrentProdClass returns the row
	 * whose coupon action was used last.
	 */
	private ProdClass mCurrentProdClass;

	public OrderAdapter(Activity activity, List<ProdClass> objects,
			HashMap<String, ArrayList<M763Response>> selectedCoupons) {
		super(objects);
		this.mActivity = activity;
		this.mSelectedCouponMap = selectedCoupons;
		mInflater = LayoutInflater.from(activity);
		mCoupons = new HashMap<String, ArrayList<M763Response>>();
	}

	public void setIsOfflineOrder(boolean is) {
		this.mIsOfflineOrder = is;
	}

	public void setListener(IViewListener viewListener) {
		this.mViewListener = viewListener;
	}

	private class ViewHolder {

		public PreOrderProductInfoView mSrOrderProductInfoView;

		/**
		 * Pushes the row data, the shared jump listener and the offline flag into the view on
		 * every bind, because a recycled view still carries the previous row's state.
		 */
		public void fillData(String dealerid, ProdClass prodClass,
				ArrayList<M763Response> coupons, int position) {
			mSrOrderProductInfoView.fillData(prodClass, coupons, position);
			mSrOrderProductInfoView.lsetListner(mListener);
			mSrOrderProductInfoView.setViewOfflineOrder(mIsOfflineOrder);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view;
		// A new row is inflated and its holder stored in the view tag; a recycled row gets its
		// holder back from that tag.
		if (convertView == null) { // 构建
			view = getConvertView();
			holder = new ViewHolder();
			holder.mSrOrderProductInfoView = (PreOrderProductInfoView) view
					.findViewById(R.id.retailSalerProductInfoView);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		view.setId(position);
		DealerInfo dealerInfo = mObjects.get(position).getDealerInfo();
		// Makes sure each dealer has a selected list, possibly empty, before binding, so fillData
		// never gets null. As a side effect, binding a row adds an entry to the caller's map.
		if (!mSelectedCouponMap.containsKey(dealerInfo.getDealerid())) {
			mSelectedCouponMap.put(dealerInfo.getDealerid(),
					new ArrayList<M763Response>());
		}
		holder.fillData(dealerInfo.getDealerid(), mObjects.get(position),
				mSelectedCouponMap.get(dealerInfo.getDealerid()), position);
		return view;
	}

	protected View getConvertView() {
		return mInflater
				.inflate(R.layout.preorder_item_order_products_list, null);
	}

	/**
	 * Returns a new list holding the same coupon objects, so callers can add or drop entries
	 * without touching mCoupons. Before addCoupons has run for dealerId, the returned list is
	 * empty.
	 */
	public ArrayList<M763Response> getAvailableCoupons(String dealerId,
			ProdClass prodClass) {
		ArrayList<M763Response> coupons = new ArrayList<M763Response>();
		if (mCoupons.get(dealerId) != null) {
			coupons.addAll(mCoupons.get(dealerId));
		}
		return coupons;
	}

	/**
	 * A null list clears the dealer's selected list but keeps its key. Otherwise each stored
	 * coupon that equals an entry in coupons (indexOf uses equals) takes that entry's flag, with
	 * -1 first turned into 0. Example: stored [A, B], edited [A' flag 1, B' flag -1] gives A=1,
	 * B'=0, B=0 and a selected list of [A']. Note that the selected list holds the objects from
	 * coupons, not the stored ones.
	 */
	public void resetSelectedCoupons(String dealerId,
			ArrayList<M763Response> coupons) {
		if (coupons == null) {
			if (mSelectedCouponMap.containsKey(dealerId)) {
				ArrayList<M763Response> selectedCoupons = mSelectedCouponMap
						.get(dealerId);
				if (selectedCoupons != null && !selectedCoupons.isEmpty()) {
					selectedCoupons.clear();
				}
			}
		} else {
			ArrayList<M763Response> orignalCoupons = mCoupons.get(dealerId);
			if (orignalCoupons != null) {
				for (M763Response mCoupon : orignalCoupons) {
					int index = coupons.indexOf(mCoupon);
					if (index < 0) {
						continue;
					}
					M763Response c = coupons.get(index);
					// When coupons came from getAvailableCoupons it holds the very same objects,
					// so the flag is already shared and there is nothing to copy.
					if (mCoupon == c)
						continue;
					if (c.getIsSelected() == -1) {
						c.setIsSelected(0);
					}
					mCoupon.setIsSelected(c.getIsSelected());
				}
			}

			if (!mSelectedCouponMap.containsKey(dealerId)) {
				mSelectedCouponMap.put(dealerId, new ArrayList<M763Response>());
			}
			ArrayList<M763Response> selectedCoupons = mSelectedCouponMap
					.get(dealerId);
			selectedCoupons.clear();
			for (M763Response mCoupon : coupons) {
				if (mCoupon.getIsSelected() == 1) {
					selectedCoupons.add(mCoupon);
				}
			}
		}
	}

	/**
	 * Splits every dealer's selected coupons into this dealer's and the others', adds up the cart
	 * total, then opens the chooser. The coupon list goes through TempData under "coupon" rather
	 * than as an intent extra.
	 */
	private void toSelectCoupon(String dealerId,
			ArrayList<M763Response> coupons, ProdClass prodClass) {
		WinStatHelper.getInstance().addClickEvent(
				"click_preorder_coupon",
				"page_preorder", "",
				mActivity.getString(R.string.CLICK_PREORDER_COUPON));
		if (coupons.isEmpty()) {
			WinToast.show(mActivity, R.string.retial_no_coupons);
		} else {
			ArrayList<M763Response> otherSelectedCoupons = new ArrayList<M763Response>();
			ArrayList<M763Response> sameDealerSelectedCoupons = new ArrayList<M763Response>();
			Set<String> keys = mSelectedCouponMap.keySet();
			for (String key : keys) {
				if (key.equals(dealerId)) {
					sameDealerSelectedCoupons
							.addAll(mSelectedCouponMap.get(key));
				} else {
					otherSelectedCoupons.addAll(mSelectedCouponMap.get(key));
				}
			}

			// Total is memberPrice times prodNum for each product. Example: "12.5" x 2 plus "3" x
			// 1 gives 28.0. A price that Double.parseDouble cannot read throws
			// NumberFormatException, and a null price throws NullPointerException.
			double total_price = 0.0D;
			List<ProdInfo> prods = prodClass.getProdInfos();
			for (ProdInfo prod : prods) {
				total_price += Double.parseDouble(prod.getMemberPrice())
						* prod.getProdNum();
			}
			Intent intent = new Intent(mActivity,
					PreCouponsChooseFragment.class);
			TempData.put("coupon", coupons);
			intent.putExtra("total_price", total_price);
			intent.putParcelableArrayListExtra("selected_all",
					otherSelectedCoupons);
			intent.putParcelableArrayListExtra("current_owner_selected",
					sameDealerSelectedCoupons);
			intent.putExtra("js", this.mJsUrl);
			NaviEngine.doJumpForwardWithResult(mActivity, intent,
					COUPON_REQ_CODE);
		}
	}

	/**
	 * One listener instance is shared by every row; each callback receives that row's ProdClass.
	 */
	private PreOrderProductInfoView.IJumpListener mListener = new PreOrderProductInfoView.IJumpListener() {
		@Override
		public void jumpToCoup(ProdClass prodClass) {
			DealerInfo dealerInfo = prodClass.getDealerInfo();
			// A row with no dealer info or an empty dealer id cannot take coupons, so only a toast
			// is shown.
			if (dealerInfo == null
					|| TextUtils.isEmpty(prodClass.getDealerInfo()
							.getDealerid())) {
				WinToast.show(mActivity,
						mActivity.getString(R.string.winretail_coupon_no_to_order));
			} else {
				String dealerid = prodClass.getDealerInfo().getDealerid();
				mCurrentProdClass = prodClass;
				// A null entry means addCoupons has not run yet for this dealer. An entry that was
				// added but is empty gets through here, and toSelectCoupon then shows the
				// no-coupons toast.
				if (mCoupons.get(dealerid) == null) {
					WinToast.show(mActivity,
							mActivity.getString(R.string.winretail_coupon_to_load));
					return;
				} else {
					toSelectCoupon(dealerid,
							getAvailableCoupons(dealerid, prodClass),
							prodClass);
				}
			}
		}

		@Override
		public void jumpToOrderDetail(ProdClass prodClass) {
			// 统计：清单 点击
			WinStatHelper.getInstance().addClickEvent(
					"click_preorder_goodslist",
					"page_preorder", "",
					mActivity.getString(R.string.CLICK_PREORDER_GOODSLIST));
			Intent intent = new Intent(mActivity, PreOrderDetailFragment.class);
			intent.putExtra("extra_dealer_id", prodClass
					.getDealerInfo().getDealerid());
			intent.putParcelableArrayListExtra(
					"extra_prod_list",
					(ArrayList) prodClass.getProdInfos());
			NaviEngine.doJumpForward(mActivity, intent);
		}

		@Override
		public void switchPayMode(ProdClass prodClass) {
			// Clears this dealer's choice: each stored coupon that is in the selected list gets
			// flag 0, and the map entry is removed. The entry is removed only when both lists
			// exist.
			String dealerid = prodClass.getDealerInfo().getDealerid();
			if (mSelectedCouponMap.containsKey(dealerid)) {
				ArrayList<M763Response> orignalCoupons = mCoupons.get(dealerid);
				ArrayList<M763Response> selectedCoupons = mSelectedCouponMap
						.get(dealerid);
				if (orignalCoupons != null && selectedCoupons != null) {
					for (M763Response mCoupon : orignalCoupons) {
						int index = selectedCoupons.indexOf(mCoupon);
						if (index < 0) {
							continue;
						}
						mCoupon.setIsSelected(0);
					}
					mSelectedCouponMap.remove(dealerid);
				}
			}

			// Reloads the dealer's coupons. resetSelectedCoupons recreates the map entry, holding
			// only coupons still flagged 1.
			ArrayList<M763Response> coupons = getAvailableCoupons(dealerid,
					prodClass);
			resetSelectedCoupons(dealerid, coupons);
			// The row's count becomes the number of available coupons as text; for example 3
			// coupons gives "3".
			prodClass.setNum(coupons.size() + "");
			// mViewListener is used here without a null check, so setListener must have been
			// called before any pay-mode switch.
			mViewListener.refreshCoupon(prodClass, coupons);

			if (prodClass.getPayMode().equals("2")) {
				// The preference is set to 1 before the dialog is shown, so this message appears
				// only once for as long as the stored setting lasts. mActivity must implement
				// IActivityDialog, or the cast inside run throws ClassCastException.
				if (UtilsSharedPreferencesCommonSetting.getIntValue(
						"saler_pay_online_msg") != 1) {
					UtilsSharedPreferencesCommonSetting.setIntValue(
							"saler_pay_online_msg",
							1);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							WinDialogParam param = new WinDialogParam(11)
									.setMsgTxt(mActivity
											.getString(R.string.order_commit_pay_online_msg));
							IActivityDialog mActivityDialog = (IActivityDialog) mActivity;
							mActivityDialog.createDialog(param).show();
						}
					});
				}
			}
		}

		@Override
		public void checkDealerMore(ProdClass prodClass) {
			// Sends the dealer id and name in a bundle; the tree code string picks the target
			// screen.
			String key = prodClass.getDealerInfo().getDealerid();
			String key_name = prodClass.getDealerInfo().getDealername();

			Bundle bundle = new Bundle();
			bundle.putString("key_dealer", key);
			bundle.putString("key_dealer_name", key_name);
			new NaviTreecodeJump(mActivity).setExtraBundle(bundle).doJump(
					"jxszizhushangjiapinpai");
		}

		@Override
		public void datalist(ArrayList<String> coupons, int position) {
			// Forwarded only once a listener is set; otherwise the event is dropped.
			if (mViewListener != null)
				mViewListener.datalist(coupons, position);
		}

		@Override
		public void onOfflineOrderTypeClick(TextView view) {
			if (mViewListener != null)
				mViewListener.onOrderTypeClick(view);
		}
	};

	/**
	 * Stores the list itself, so flag changes made by resetSelectedCoupons and switchPayMode reach
	 * the caller's coupon objects. This call also replaces mJsUrl for all dealers.
	 */
	public void addCoupons(String dealerId, ArrayList<M763Response> coupons,
			String js) {
		mCoupons.put(dealerId, coupons);
		this.mJsUrl = js;
	}

	public ProdClass getCurrentProdClass() {
		return mCurrentProdClass;
	}

	/**
	 * Host callbacks: refreshCoupon after a pay-mode switch, plus the offline order-type tap and
	 * the datalist events passed on from rows.
	 */
	public interface IViewListener {

		void refreshCoupon(ProdClass prod,
						   ArrayList<M763Response> coupons);

		void onOrderTypeClick(TextView view);

		void datalist(ArrayList<String> coupons, int position);
	}
}
