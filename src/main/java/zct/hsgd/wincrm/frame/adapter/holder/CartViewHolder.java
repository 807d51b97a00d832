/*
 * Binds one cart product row: its name, image, promotion text, detail arrow, selection checkbox
 * and a nested price/quantity view. fillData must run before any check change, because
 * onCheckedChanged reports the most recently bound ProdInfo to the listener given at construction.
 * The checkbox is created on the first bind and reused afterwards. The price/quantity section is
 * rebuilt on every bind from a new UnityAdapter that carries the saler, pre-order, task and driver
 * ids.
 */
package zct.hsgd.wincrm.frame.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.component.protocol.datamodle.ProdGift;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.adapter.listener.ICartAdapterListener;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.util.StrUtils;
import zct.hsgd.wincrm.frame.view.UnityAdapter;

/**
 * 购物车商品项的 item holder
 * 
 */
public class CartViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

	private ImageManager mImageManager = ImageManager.getInstance();
	private Context mActivity;

	protected ImageView mProductIV;
	protected TextView mProductNameTV;
	protected LinearLayout mProductUnitPriceCountLV;
	private ProdInfo mProdInfo;
	private UnityAdapter mUnityAdapter;
	private LinearLayout mChoiceLayout;
	private LinearLayout mPromotionLayout;
	private TextView mPromotion;
	private TextView mPromotionTitle;
	private ImageView mArrowImg;

	private ICartAdapterListener mUpdatepriceListener;

	private String mSalerId;

	private String mPreOrderNo;

	private String mTaskId;
	private String mDriverId;


	public CartViewHolder(Activity activity,View view, String salerId, String
			preOrderNo, String taskId, String driverId, ICartAdapterListener listener) {
		super(view);
		mActivity = activity;
		mPreOrderNo = preOrderNo;
		mSalerId = salerId;
		mDriverId = driverId;
		mTaskId = taskId;
		mUpdatepriceListener = listener;
		mProductIV = (ImageView) view.findViewById(R.id.item_img);
		mProductNameTV = (TextView) view.findViewById(R.id.item_title);
		mProductUnitPriceCountLV = (LinearLayout) view.findViewById(R.id.item_list);
		mChoiceLayout = (LinearLayout) view.findViewById(R.id.choice_layout);
		mPromotionLayout = (LinearLayout) view.findViewById(R.id.promotion_layout);
		mPromotion = (TextView) view.findViewById(R.id.promotion);
		mPromotionTitle = (TextView) view.findViewById(R.id.promotion_title);
		mArrowImg = (ImageView) view.findViewById(R.id.img_next);
	}

	@SuppressWarnings("deprecation")
	public void fillData(ProdInfo prodInfo) {
		mProdInfo = prodInfo;
		if (!TextUtils.isEmpty(mProdInfo.getProdName())) {
			mProductNameTV.setText(mProdInfo.getProdName());
		} else {
			mProductNameTV.setText("");
		}
		if (!TextUtils.isEmpty(mProdInfo.getImageUrl())) {
			mImageManager.displayImage(mProdInfo.getImageUrl(), mProductIV);
		}

		if(!UtilsCollections.isEmpty(prodInfo.getProdGifts())){
			ProdGift prodGift = (ProdGift) prodInfo.getProdGifts().get(0);
			if(!TextUtils.isEmpty(prodGift.getPromotionNameNew())){
				// The new promotion name is split by getStrFromTip. A non-empty first part becomes
				// the badge, otherwise the generic promotion label is used. The second part
				// becomes the title.
				String []strs = StrUtils.getStrFromTip(prodGift.getPromotionNameNew());
				if(!TextUtils.isEmpty(strs[0])){
					mPromotion.setText(strs[0]);
				}else{
					mPromotion.setText(mActivity.getString(R.string.retail_promotion));
				}
				mPromotionTitle.setText(strs[1]);
				mPromotionLayout.setVisibility(View.VISIBLE);
			}else if(!TextUtils.isEmpty(prodGift.getPromotionName())){
				mPromotion.setText(mActivity.getString(R.string.retail_promotion));
				mPromotionTitle.setText(prodGift.getPromotionName());
				mPromotionLayout.setVisibility(View.VISIBLE);
			}else{
				// Gifts whose two promotion names are both empty hide the section, the same as
				// having no gifts.
				mPromotionLayout.setVisibility(View.GONE);
			}
		}else{
			mPromotionLayout.setVisibility(View.GONE);
		}
		// && binds tighter than ||, so the arrow shows when appShow is "1", or when there is a
		// real dealer and sonProd is "1". A null appShow counts as not "1".
		if("1".equals(mProdInfo.getAppShow()) || !TextUtils.isEmpty(mProdInfo.getRealDealerId()) &&
				"1".equals(mProdInfo.getSonProd())){
			mArrowImg.setVisibility(View.VISIBLE);
		}else{
			mArrowImg.setVisibility(View.INVISIBLE);
		}
		// Only one CheckBox is ever added. On later binds, setChecked runs on the existing box
		// while this holder is still its listener. If the state differs, checkChange fires with
		// the newly bound item, since mProdInfo was already replaced above.
		if(mChoiceLayout.getChildCount() == 0){
			CheckBox checkBox = new CheckBox(mActivity);
			checkBox.setChecked(mProdInfo.isCheckLocakState());
			checkBox.setButtonDrawable(R.drawable.preorder_select_general_checkbox);
			checkBox.setOnCheckedChangeListener(this);
			mChoiceLayout.addView(checkBox);
		}else{
			CheckBox checkBox = (CheckBox) mChoiceLayout.getChildAt(0);
			checkBox.setChecked(mProdInfo.isCheckLocakState());
		}
		// Each bind builds a new UnityAdapter, and its view replaces whatever the list layout
		// held.
		mUnityAdapter = new UnityAdapter(mActivity, mProdInfo, mSalerId,mPreOrderNo, mTaskId,mDriverId);
		mUnityAdapter.setAdapterListener(mUpdatepriceListener);
		mProductUnitPriceCountLV.removeAllViews();
		mProductUnitPriceCountLV.addView(mUnityAdapter.getView());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The listener is called without a null check, so a holder whose checkbox can change needs
		// a non-null listener.
		mUpdatepriceListener.checkChange(mProdInfo, isChecked);
	}
}
