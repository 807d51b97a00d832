/*
 * Binds warehouse product rows in a RecyclerView and sends their taps either to a product detail
 * screen or to a shared add-to-cart dialog. The constructor builds one AddItemToCartDialog and
 * every holder uses it, so setPreOrderNo and setCartListener reach all rows at once. Because
 * holders are reused, fillData sets or resets each view it touches on every bind. It then tags the
 * count, row and plus/minus buttons with the bound item. onClick reads that tag back to find the
 * tapped product and passes a new cart quantity to the dialog.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.protocol.datamodle.ProdGift;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsStringSpannable;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wincrm.frame.presenter.WareFragmentPresenter;
import zct.hsgd.wincrm.frame.view.AddItemToCartDialog;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * 商品适配器
 */

public class WareHouseProdAdapter extends BaseRecyclerAdapter<WareHouseProdAdapter.ViewHolder, ProductItem>{

	/**
	 * Seckill codes compared with getSecKill(). Only these two values show the sold-percent bar;
	 * any other value hides it.
	 */
	private static final String SEC_KILL_PLAT = "1";
	private static final String SEC_KILL_DEALER = "2";
	private Context mContext;
	private ImageManager mImageManager;

	private Activity mActivity;
	private WareFragmentPresenter mPresenter;
	private String mDealerId;
	private String mProxiedStoreCustomerId;
	private String mTaskId;

	private AddItemToCartDialog mDialog;
	private String mPreOrderNo;
	/**
	 * Creates the single cart dialog with the same store, dealer and task ids. initProdAdapter
	 * runs here because createViewHolder and fillData read mContext and mImageManager.
	 */
	public WareHouseProdAdapter(Activity activity, String proxiedStoreCustomerId,
			String dealerId, List<ProductItem> list, WareFragmentPresenter presenter, String taskId) {
		super(list); 
		mActivity = activity;
		mPresenter = presenter;
		mDealerId = dealerId;
		mProxiedStoreCustomerId = proxiedStoreCustomerId;
		mTaskId = taskId;
		mDialog = new AddItemToCartDialog(mActivity,proxiedStoreCustomerId,dealerId,mTaskId);
		initProdAdapter();
	}

    /**
     * Also forwards the number to the shared dialog, so later cart changes from any row carry it.
     */
    public void setPreOrderNo(String preOrderNo){
        mPreOrderNo = preOrderNo;
        mDialog.setPreOrderNo(mPreOrderNo);
    }

	public void setCartListener(AddItemToCartDialog.IAddProductListener listener){
		mDialog.setListener(listener);
	}

	/**
	 * 初始化商品适配器数据
	 */
	private void initProdAdapter(){
		// The application context is used for inflation and most strings. Only the set-meal label
		// and the detail screen go through mActivity.
		mContext = WinBase.getApplicationContext();
		mImageManager = ImageManager.getInstance();
	}


	@Override
	public void onBindViewHolder(BaseRecyclerViewHolder baseViewHolder,int position, ProductItem obj) {
		((ViewHolder)baseViewHolder).fillData(obj);
	}

	@Override
	public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType)  {
		// The passed inflater is not used. Inflating against parent with attachToRoot false leaves
		// attaching the row to the RecyclerView.
		View view = LayoutInflater.from(mContext).inflate(R.layout.preorder_item_ware_house, parent, false);
		return new ViewHolder(view);
	}

	
	class ViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener{
		private RelativeLayout mProdItemRel;
		private ImageView mProdImage;
		private TextView mProdName;
		private TextView mProdPrice;
		private TextView mProdCount;
		private TextView mProdShort;
		private TextView mProdNo;
		private TextView  mSecKill;
		private TextView mEmptyPrice;
		private ProgressBar mProgressBar;
		private TextView mSellPercent;
		private LinearLayout mSeckillLayout;
		private ImageView mIcSeckill;
		private TextView mBtnDecrease;
		private TextView mBtnIncrease;

		public ViewHolder(View itemView) {
			super(itemView);
			mProdItemRel = (RelativeLayout) findView(R.id.rel_proditem);
			mProdImage = (ImageView) findView(R.id.prod_img);
			mProdName = (TextView) findView(R.id.prod_title);
			mProdPrice = (TextView) findView(R.id.prod_price);
			mProdCount = (TextView) findView(R.id.tv_count);
			mProdShort = (TextView) findView(R.id.prod_short);
			mProdNo = (TextView) findView(R.id.no_prod);
			mSecKill = (TextView) findView(R.id.sec_kill);
			mEmptyPrice = (TextView) findView(R.id.empty_price);
			mProgressBar = (ProgressBar) findView(R.id.progress_bar);
			mSellPercent = (TextView) findView(R.id.tv_sell_percent);
			mSeckillLayout = (LinearLayout) findView(R.id.seckill_layout);
			mIcSeckill = (ImageView) findView(R.id.ic_seckill);
			mBtnDecrease = (TextView) findView(R.id.btn_decrease);
			mBtnIncrease = (TextView) findView(R.id.btn_increase);

			//设置空价格的样式
			mEmptyPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// 抗锯齿
			mEmptyPrice.getPaint().setAntiAlias(true);
		}

		/**
		 * Works from top to bottom: promotion badge, seckill bar, cart count, name, image, member
		 * price, stock labels, market price, then tags and listeners.
		 */
		public void fillData(ProductItem obj) {

			//有促销信息也要显示促销标识
			if(!UtilsCollections.isEmpty(obj.getProdGifts())){
				ProdGift prodGift = (ProdGift) obj.getProdGifts().get(0);
				// The badge is shown when either the new or the old promotion name of the first
				// gift is non-empty. It is hidden only when both are empty or there are no gifts.
				if( !(TextUtils.isEmpty(prodGift.getPromotionNameNew()) && TextUtils.isEmpty(prodGift.getPromotionName()))){
					mSecKill.setVisibility(View.VISIBLE);
					mSecKill.setText(mContext.getString(R.string.retail_promotion));
				}else{
					mSecKill.setVisibility(View.GONE);
				}
			}else{
				mSecKill.setVisibility(View.GONE);
			}

			if(!TextUtils.isEmpty(obj.getSeckillPercent())){
				if(SEC_KILL_PLAT.equals(obj.getSecKill()) ||
						SEC_KILL_DEALER.equals(obj.getSecKill())){
					// The cast truncates toward zero: "37.8" gives progress 37 while the label
					// still shows 37.8%. A non-numeric string throws NumberFormatException here.
					int sellPercent = (int) Float.parseFloat(obj.getSeckillPercent());
					mProgressBar.setProgress(sellPercent);
					mSellPercent.setText(WinBase.getApplicationContext().getString(R.string.have_sold)+
							obj.getSeckillPercent()+"%");
					mSeckillLayout.setVisibility(View.VISIBLE);
					mIcSeckill.setVisibility(View.VISIBLE);
				}else{
					mSellPercent.setText("");
					mSeckillLayout.setVisibility(View.INVISIBLE);
					mIcSeckill.setVisibility(View.GONE);
				}
			}else{
				mSellPercent.setText("");
				mIcSeckill.setVisibility(View.GONE);
				mSeckillLayout.setVisibility(View.INVISIBLE);
			}

			// A positive count shows the count and the minus button. Zero or below hides both,
			// leaving only the plus button.
			if(obj.getProdCartNum() > 0){
				mProdCount.setVisibility(View.VISIBLE);
				mProdCount.setText(obj.getProdCartNum() + "");
				mBtnDecrease.setVisibility(View.VISIBLE);
			}else{
				mProdCount.setVisibility(View.GONE);
				mBtnDecrease.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(obj.getProdName())) {
				// For a combination SKU the set-meal label is prefixed, and replaceStrByImg is
				// given the set-meal drawable with range 0 to 2. A trailing newline is added in
				// every branch, even for an empty name.
				if ("1".equals(obj.getIsCombinationSku())) {
					mProdName.setText(UtilsStringSpannable.replaceStrByImg(mActivity.getString(R.string.set_meal) + obj.getProdName() + "\n", R.drawable.preorder_ic_set_meal, 0, 2));
				}else {
					mProdName.setText(obj.getProdName() + "\n");
				}
			} else {
				mProdName.setText("\n");
			}
			
			mImageManager.displayImage(obj.getProdSmallImgUrl(), mProdImage, HomeDisplayImageOption.getRountDisplayImageOptions(),10);
			String prdShowPrice = obj.getMemberPrice();
			String formatPrice = mContext.getString(R.string.winretail_prod_price_format);
			double memberPrice = 0;
			// The literal "null" is treated like empty. memberPrice then stays 0, so any positive
			// market price below will show as the struck-through price.
			if(!TextUtils.isEmpty(prdShowPrice) && !"null".equals(prdShowPrice)){
				mProdPrice.setText(String.format(formatPrice, Float.valueOf(prdShowPrice)));
				memberPrice = Double.parseDouble(prdShowPrice);
			}else{
				mProdPrice.setText("");
			}
	
			// Holders are reused, so both stock labels are hidden and the count enabled first, and
			// changed again only when the status asks for it.
			mProdShort.setVisibility(View.GONE);
			mProdNo.setVisibility(View.GONE);
			mProdCount.setEnabled(true);
			if (!TextUtils.isEmpty(obj.getStockStatus())) {
				// Status 2 shows the short-stock label. Status -1 shows the out-of-stock label and
				// disables the count. Every other value leaves both labels hidden. A non-integer
				// status throws NumberFormatException.
				int stockStatus = Integer.parseInt(obj.getStockStatus());
				if (stockStatus != 0) {
					if (stockStatus == 2) {
						mProdShort.setVisibility(View.VISIBLE);
					} else if ( stockStatus == -1 ) {
						mProdNo.setVisibility(View.VISIBLE);
						// 当没货的时候，无法添加到购物车
						mProdCount.setEnabled(false);
					}
				}
			}
			String originPrice = obj.getMarketPrice();
			if(!TextUtils.isEmpty(originPrice) && !"null".equals(originPrice)){
				// The struck-through price is shown only when the market price is strictly
				// greater. For example, 12.5 over a member price of 10 shows it, while equal
				// prices clear it.
				if(Double.parseDouble(originPrice) > memberPrice){
					mEmptyPrice.setText(String.format(formatPrice, Float.valueOf(originPrice)));
				}else{
					mEmptyPrice.setText("");
				}
			}else{
				mEmptyPrice.setText("");
			}

			// The views are re-tagged on every bind, so a reused holder's clicks act on the newly
			// bound product.
			mProdCount.setTag(obj);
			mProdCount.setOnClickListener(this);
			mProdItemRel.setTag(obj);
			mProdItemRel.setOnClickListener(this);
			mBtnDecrease.setTag(obj);
			mBtnIncrease.setTag(obj);
			mBtnIncrease.setOnClickListener(this);
			mBtnDecrease.setOnClickListener(this);
		}


		@Override
		public void onClick(View v) {
			// Untagged views are ignored, since every branch below needs the product.
			if (v.getTag() == null) {
				return;
			}
			ProductItem prodItem = (ProductItem) v.getTag();
			int resId = v.getId();
			if(resId == R.id.tv_count){
				// The presenter's dealer id is filled in only when the item has none. This happens
				// before the click is logged and the dialog opens with the item.
				if (mPresenter != null && TextUtils.isEmpty(prodItem.getDealerId())) {
					prodItem.setDealerId(mPresenter.getDealerId());
				}
				JSONObject ja = new JSONObject();
				UtilsEvent.getEventExtra(ja, "memberPrice", prodItem.getMemberPrice());
				UtilsEvent.getEventExtra(ja, "prodId", prodItem.getProdId());
				UtilsEvent.getEventExtra(ja, "prodCode", prodItem.getProdCode());
				WinStatHelper.getInstance().addClickEvent(mContext,"click_warehouse_jgan",null,null,
						mContext.getString(R.string.WAREHOUSE_CART_ADD_CLICK), ja);
				mDialog.showDialog(prodItem);
			}else if(resId == R.id.rel_proditem){
				// With no related dealer the flag is cleared. It is set only when sonProd is "1"
				// and is left unchanged otherwise.
				if (TextUtils.isEmpty(prodItem.getRelDealerId())) {
					prodItem.setIsHph(false);
				} else if ("1".equals(prodItem.getSonProd())) {
					prodItem.setIsHph(true);
				}
				String eventType = WinBase.getApplication().getString(R.string.WAREHOUSE_PROD_CLICK);
				mPresenter.addClickEvent("click_warehouse_spxq", eventType);
				OrderDetailManager.showProDetail(mActivity, prodItem);
			}else if(resId == R.id.btn_increase){

				// Sends type 1 with the count plus one; with 3 in the cart it sends 4. The item's
				// own count is not changed here.
				mDialog.addItemToCart(1,mDealerId,prodItem,prodItem.getProdCartNum()+1);
			}else if(resId == R.id.btn_decrease){

				// 数量减到0时移出购物车
				if((prodItem.getProdCartNum()-1) < 1){
					mDialog.addItemToCart(2,mDealerId,prodItem,prodItem.getProdCartNum()-1);
				}else{
					// With 5 in the cart this sends type 1 with 4. With 1 in the cart the branch
					// above sends type 2 with 0.
					mDialog.addItemToCart(1,mDealerId,prodItem,prodItem.getProdCartNum()-1);
				}
			}
		}
	}

}
