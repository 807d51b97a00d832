/*
 * Feeds an expandable list in which each group is a brand and each child row is one of that
 * brand's products, and keeps the checked state in step at three levels: each product's own flag,
 * each brand's show flag, and the shared mAllCheckedProd list. Group and child clicks update these
 * flags and the list, refresh the views through notifyDataSetChanged, and pass the same list to
 * the listener. mType chooses how a product row looks: in mode 1 it shows up to three prices and a
 * stock status, and in mode 0 it shows one guiding price, and a row tap can open a detail page.
 */
package zct.hsgd.shelfmanagement.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.component.protocol.p7xx.model.ProdPriceResponse;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.domain.BrandProdModel;
import zct.hsgd.shelfmanagement.impl.IGoodsListImpl;
import zct.hsgd.shelfmanagement.utils.ImageOptionUtils;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;

public class ShelvesProdAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private IGoodsListImpl mListener;
	/**
	 * Brand groups shown by the adapter; each group's getProductItems supplies its child rows, and
	 * setDataSource can replace the whole list.
	 */
	private List<BrandProdModel> mBpModel;
	private ImageManager mImageManager;
	// 记录下所有选中的商品信息
	private List<ProductItem> mAllCheckedProd;
	private Activity mContext;
	/**
	 * 0为购货单那进入,1为库存盘点
	 */
	private int mType;
	/**
	 * 图片布局参数
	 */
	private LayoutParams mParams;
	/**
	 * Wrap-content width with the same height as the square product image, applied to each row's
	 * check icon.
	 */
	private LayoutParams mCparams;
	/**
	 * 图片显示参数
	 */
	private ImageOptions mImageOptions;

	public ShelvesProdAdapter(Activity context, LayoutInflater inflater,
			List<BrandProdModel> bpModel, int type) {
		mContext = context;
		this.mInflater = inflater;
		this.mBpModel = bpModel;
		mImageManager = ImageManager.getInstance();
		this.mAllCheckedProd = new ArrayList<ProductItem>();
		this.mType = type;
		this.mImageOptions = ImageOptionUtils.getGoodsListImOp();
		// Image side scales with screen width at a ratio of 83/375 using integer division, e.g. a
		// 1080 px wide screen gives 1080*83/375 = 239 px.
		int size = (UtilsScreen.getScreenWidth(mContext) * 83) / 375;
		mParams = new LayoutParams(size, size);
		mCparams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, size);
	}

	/**
	 * 获取所有选中的商品
	 */
	public List<ProductItem> getmAllCheckedProd() {
		// Returns the live list the click handlers change, not a copy, so callers see later checks
		// and unchecks.
		return mAllCheckedProd;
	}

	public void setListener(IGoodsListImpl listener) {
		this.mListener = listener;
	}

	@Override
	public int getGroupCount() {
		if (!UtilsCollections.isEmpty(mBpModel)) {
			return mBpModel.size();
		} else {
			return 0;
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A brand whose product list is empty shows no child rows.
		if (!UtilsCollections.isEmpty(mBpModel.get(groupPosition)
				.getProductItems())) {
			return mBpModel.get(groupPosition).getProductItems().size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (!UtilsCollections.isEmpty(mBpModel)) {
			return mBpModel.get(groupPosition);
		} else {
			return null;
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (!UtilsCollections.isEmpty(mBpModel.get(groupPosition)
				.getProductItems())) {
			return mBpModel.get(groupPosition).getProductItems()
					.get(childPosition);
		} else {
			return null;
		}
	}

	/**
	 * Ids are plain positions, reported as not stable through hasStableIds.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = mInflater.inflate(R.layout.shelf_item_prod_shelves_group, null);

			holder.mBrandCb = (ImageView) convertView
					.findViewById(R.id.brand_cb);
			holder.mBrandTv = (TextView) convertView
					.findViewById(R.id.brand_tv);
			holder.mBrandImg = (ImageView) convertView
					.findViewById(R.id.brand_img);
			holder.mBgLL = (LinearLayout) convertView
					.findViewById(R.id.lin_bg);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// The data is bound first, and then the expand state picks the arrow and background:
		// top-rounded when expanded so it joins the child rows, plain when collapsed.
		holder.fillData(groupPosition);
		if (isExpanded) {
			holder.mBrandImg.setImageResource(R.drawable.shelf_ic_mmbr_arrow_up);
			holder.mBgLL.setBackgroundResource(R.drawable.shelf_goods_item_top_bg);
		} else {
			holder.mBrandImg.setImageResource(R.drawable.shelf_ic_mmbr_arrow_down);
			holder.mBgLL.setBackgroundResource(R.drawable.shelf_goods_item_bg);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		SubViewHolder holder = null;
		if (convertView == null) {
			holder = new SubViewHolder();
			convertView = mInflater.inflate(R.layout.shelf_item_prod_shelves_sub, null);
			holder.mProdCb = (ImageView) convertView.findViewById(R.id.prod_cb);
			holder.mProdImg = (ImageView) convertView
					.findViewById(R.id.prod_img);
			holder.mProdTitle = (TextView) convertView
					.findViewById(R.id.prod_title);
			holder.mProdPrice = (TextView) convertView
					.findViewById(R.id.priceInitTV);
			holder.mBrandPriceTV = (TextView) convertView
					.findViewById(R.id.brandPriceTV);
			holder.mStorePriceTV = (TextView) convertView
					.findViewById(R.id.storePriceTV);
			holder.mOtherPriceTV = (TextView) convertView
					.findViewById(R.id.otherPriceTV);
			holder.mStockStateTV = (TextView) convertView
					.findViewById(R.id.stockstateTV);
			holder.mEditImg = (ImageView) convertView
					.findViewById(R.id.dragItemIV);
			holder.mEditRL = (RelativeLayout) convertView
					.findViewById(R.id.prod_layout);
			holder.mItemRL = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			holder.mProdImg.setLayoutParams(mParams);
			convertView.setTag(holder);
		} else {
			holder = (SubViewHolder) convertView.getTag();
		}
		// Only the brand's last product gets the bottom background, which closes the group's card;
		// every other row gets a flat colour because recycled views may carry the old one.
		if(childPosition == mBpModel.get(groupPosition).getProductItems().size() - 1){
			holder.mItemRL.setBackgroundResource(R.drawable.shelf_goods_item_bottom_bg);
		} else {
			holder.mItemRL.setBackgroundResource(R.color.C16);
		}
		holder.fillData(mBpModel.get(groupPosition), mBpModel.get(groupPosition)
				.getProductItems().get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// ViewHolder
	class SubViewHolder {

		private ImageView mProdCb;
		private TextView mProdTitle;
		private TextView mProdPrice;
		private TextView mBrandPriceTV;
		private TextView mStorePriceTV;
		private TextView mOtherPriceTV;
		private TextView mStockStateTV;
		private ImageView mProdImg;
		private ImageView mEditImg;
		private RelativeLayout mEditRL;
		private RelativeLayout mItemRL;

		private void fillData(BrandProdModel bpModel,
				ProductItem productItem) {

			// Binds the product image and title on every call, for both modes.
			mImageManager.displayImage(productItem.getProdSmallImgUrl(), mProdImg, mImageOptions, 10);
			mProdTitle.setText(productItem.getProdName());
			mProdCb.setLayoutParams(mCparams);
            // 库存盘点进入，显示商品价格相关信息
			if (mType == 1) {
				List<ProdPriceResponse> list = productItem.getPriceList();
				// Clears the price text and hides the extra price views first, since a recycled
				// row may still show another product's prices.
				mProdPrice.setText("");
				mBrandPriceTV.setVisibility(View.GONE);
				mStorePriceTV.setVisibility(View.GONE);
				mOtherPriceTV.setVisibility(View.GONE);
				for(int i = 0; i < list.size(); i++){
					ProdPriceResponse price = list.get(i);
					String type = price.getPricetype();
					if(type == null){
						type = mContext.getString(R.string.shelf_total_price);
					}
					String prodPrice = price.getProdprice();
					// Money string plus the price to two decimals, e.g. "12.5" becomes the money
					// string followed by "12.50"; an empty price leaves only the money string.
					String priceInfo = mContext.getString(R.string.money) + (TextUtils.isEmpty(prodPrice)?"": String.format("%.2f", Float.parseFloat(prodPrice)));
					String priceDetail = priceInfo + "\t" + type;
					SpannableString ss = new SpannableString(priceDetail);  
					// Colours the part after the amount, which is the tab and the price type
					// label.
					ss.setSpan(new ForegroundColorSpan(WinBase.getApplicationContext().getResources().getColor(R.color.C901)), priceInfo.length(), ss.length(),
					           Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体颜色
					// Sets 15 dip from index 1 to the end, so the first character keeps its
					// default size.
					ss.setSpan(new AbsoluteSizeSpan(15, true), 1, priceDetail.length(),
					           Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体大小
					// Position in the price list picks the view: index 0 goes to the main price, 1
					// to the brand price, 2 to the store price, and any later entry only shows
					// "..." in the other view. For example, a list of four fills all three extra
					// views, with the fourth shown as "...".
					switch (i) {
						case 0:
							mProdPrice.setText(ss);
							mBrandPriceTV.setVisibility(View.GONE);
							mStorePriceTV.setVisibility(View.GONE);
							mOtherPriceTV.setVisibility(View.GONE);
							break;
						case 1:
							mBrandPriceTV.setVisibility(View.VISIBLE);
							mBrandPriceTV.setText(ss);
           					break;
						case 2:
							mStorePriceTV.setVisibility(View.VISIBLE);
							mStorePriceTV.setText(ss);
							break;
						default:
							mOtherPriceTV.setVisibility(View.VISIBLE);
							mOtherPriceTV.setText("...");
							break;
					}
				}
				// The stock status comes only from the first price entry. "0" means normal, "-1"
				// out of stock, "2" low stock, and any other value, null included, shows the
				// unsale text.
				if(list.size() < 1){
					mStockStateTV.setText("");
				} else {
					String stock = list.get(0).getStockstatus();
					if("0".equals(stock)){
						mStockStateTV.setText(mContext.getString(R.string.stock_normal));
						mStockStateTV.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C12));
					} else if("-1".equals(stock)){
						mStockStateTV.setText(mContext.getString(R.string.out_of_stock));
						mStockStateTV.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C413));
					} else if("2".equals(stock)){
						mStockStateTV.setText(mContext.getString(R.string.low_stock));
						mStockStateTV.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C415));
					} else {
						mStockStateTV.setText(mContext.getString(R.string.unsale));
						mStockStateTV.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C12));
					}
				}
			} else if(mType == 0){
				// In mode 0 the edit icon, stock state and extra price views are hidden, leaving
				// only the guiding price.
				mEditImg.setVisibility(View.GONE);
				mStockStateTV.setVisibility(View.GONE);
				mBrandPriceTV.setVisibility(View.GONE);
				mStorePriceTV.setVisibility(View.GONE);
				mOtherPriceTV.setVisibility(View.GONE);
				String guideInfo = mContext.getString(R.string.money)+productItem.getMarketPrice();
				String guildeDetail = guideInfo + "\t" + mContext.getString(R.string.shelf_guiding_price);
				SpannableString ss = new SpannableString(guildeDetail);  
				ss.setSpan(new ForegroundColorSpan(WinBase.getApplicationContext().getResources().getColor(R.color.C10)), guideInfo.length(), ss.length(),
				           Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体颜色
				// Unlike mode 1, the size span stops at the end of the amount, so the
				// guiding-price label keeps its default size.
				ss.setSpan(new AbsoluteSizeSpan(15, true), 1, guideInfo.length(),
				           Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置字体大小
				mProdPrice.setText(ss);
			}
			// New listeners are made on each bind so they hold the product and brand of this bind,
			// not those of a recycled row.
			mProdCb.setOnClickListener(new ChildCheckListener(bpModel, productItem));
			mEditRL.setOnClickListener(new ChildCheckListener(bpModel, productItem));
			if (productItem.isProdIsCheck()) {
				mProdCb.setImageResource(R.drawable.component_ic_wr_checked);
			} else {
				mProdCb.setImageResource(R.drawable.component_ic_wr_unchecked);
			}
			// A checked brand forces the checked icon even when the product's own flag is false.
			if(bpModel.getBrand().show){
				mProdCb.setImageResource(R.drawable.component_ic_wr_checked);
			}
		}
	}

    // ViewHolder
    class GroupViewHolder {
        private ImageView mBrandCb;
        private TextView mBrandTv;
        private ImageView mBrandImg;
        private LinearLayout mBgLL;

        private void fillData(int position) {

            BrandProdModel bpModel = mBpModel.get(position);
            mBrandTv.setText(bpModel.getBrand().brandName);
            // The view's tag holds the bound brand model, and the listener is given this group's
            // position.
            mBrandCb.setTag(bpModel);
            mBrandCb.setOnClickListener(new GroupOnclickListener(position));
            if (bpModel.getBrand().show) {
                mBrandCb.setImageResource(R.drawable.component_ic_wr_checked);
            } else {
                mBrandCb.setImageResource(R.drawable.component_ic_wr_unchecked);
            }
        }
    }

	private class GroupOnclickListener implements View.OnClickListener{
		private int mPosition;

		public GroupOnclickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			BrandProdModel bpModel = mBpModel.get(mPosition);
			// For a brand with no products, the click goes to the listener's groupChecked when a
			// listener is set; nothing is toggled here.
			if(mListener != null && UtilsCollections.isEmpty(bpModel.getProductItems())){
				mListener.groupChecked(mPosition);
			} else {
				M758Response.Brand brand = bpModel.getBrand();
				// Flips the brand flag, then copies it to every product. Checking adds each
				// product only if the list does not already contain it, and unchecking removes it
				// by list equality.
				brand.show = !brand.show;
				if(bpModel.getProductItems() != null) {
					for (ProductItem p : bpModel.getProductItems()) {
						p.setProdIsCheck(brand.show);
						if (brand.show) {
							if (!mAllCheckedProd.contains(p)) {
								mAllCheckedProd.add(p);
							}
						} else {
							mAllCheckedProd.remove(p);
						}
					}
				}
				if(mListener != null){
					// The listener receives the shared list itself after each change.
					mListener.addGoods(mAllCheckedProd);
				}
				notifyDataSetChanged();
			}
        }
    }

	/**
	 * 商品勾选及点击监听
	 */
	private class ChildCheckListener implements View.OnClickListener {
		/* 所属品牌产品数据 */
		private BrandProdModel mBpm;
		private ProductItem mProductItem;

		public ChildCheckListener(BrandProdModel brandProdModel,
				ProductItem productItem) {
			this.mBpm = brandProdModel;
			this.mProductItem = productItem;
		}

		@Override
		public void onClick(View v) {
			 // One listener class serves both the check icon and the row layout, and the id of the
			 // clicked view picks the action.
			 if(v.getId() == R.id.prod_cb){
				mProductItem.setProdIsCheck(!mProductItem.isProdIsCheck());
				// The brand counts as checked only if every product is checked, e.g. with two of
				// three checked the brand flag becomes false.
				boolean isBrandCheck = true;
				for (ProductItem p : mBpm.getProductItems()) {
					if (!p.isProdIsCheck()) {
						isBrandCheck = false;
						break;
					}
				}
				mBpm.getBrand().show = isBrandCheck;

				if (mProductItem.isProdIsCheck()) {// 选上状态,加入
					mAllCheckedProd.add(mProductItem);
				} else {// 非选状态，移除
					// Removal matches by product id and drops every entry with that id. Stepping i
					// back after a removal makes the loop check the element that moved into the
					// freed slot.
					for (int i = 0; i < mAllCheckedProd.size(); i++) {
						if (mProductItem.getProdId().equals(
								mAllCheckedProd.get(i).getProdId())) {
							mAllCheckedProd.remove(i);
							i--;
						}
					}
				}
				// Views are refreshed before the listener is told, so the brand icon shows the
				// recomputed flag.
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.addGoods(mAllCheckedProd);
				}
			} else if(v.getId() == R.id.prod_layout){
				// A row tap in mode 0 opens the product's detail page when it has a detail url;
				// otherwise it goes to the listener's editGoods.
				if(mType == 0 && !TextUtils.isEmpty(mProductItem.getDetailurl())){
					OrderDetailManager.showProDetail(mContext, mProductItem.getDetailurl());
				} else if (mListener != null) {
					mListener.editGoods(mProductItem);
				}
			}
		}
	}

	/**
	 * Only the group list is replaced; the checked list and the products' check flags stay as they
	 * were.
	 */
	public void setDataSource(List<BrandProdModel> bpModels) {
		this.mBpModel = bpModels;
		notifyDataSetChanged();
	}
}
