/*
 * Binds a read-only order line for a layout chosen by the subclass. It shows the image, the name,
 * up to two price, count and unit rows, a promotion banner, an original-price note, a
 * child-product arrow and a time-limit tag. The order source changes how the first price is shown,
 * so setOrderSource has to be called before setView for it to take effect.
 */
package zct.hsgd.hxdorder.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.protocol.p7xx.model.ProductUnity;
import zct.hsgd.hxdorder.R;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;

public abstract class OrderInfoProductHolder extends BaseViewHolder<Product731> {

	public OrderInfoProductHolder() {
	}

	ImageView mImage, mRightArrowIV;
	TextView mNameTextView, mUnitOneTextView, mUnitTwoTextView, mTvMoneySymbol,
			mPriceOneTextView, mPriceTwoTextView, mNumberOneTextView, mNumberTwoTextView,mPriceStandTV;
	LinearLayout mDeleteLinearLayout;
	LinearLayout mPriceOneLL, mPriceTwoLL;
	TextView mLimitTipIV;

	View mPromotionLayout;
	TextView mPromotionView;
	private String mOrderSource;

	public void setOrderSource(String orderSource) {
		this.mOrderSource = orderSource;
	}

	@Override
	public View onCreateView(ViewGroup parent, LayoutInflater inflater) {
		View contentView = inflater.inflate(this.getLayoutId(), null);
		mImage = (ImageView) contentView.findViewById(R.id.ware_imageview);
		mRightArrowIV = (ImageView) contentView.findViewById(R.id.rightArrowIV);
		mNameTextView = (TextView) contentView.findViewById(R.id.name_textview);

		mPriceOneLL = (LinearLayout) contentView.findViewById(R.id.price_one_ll);
		mPriceTwoLL = (LinearLayout) contentView.findViewById(R.id.price_two_ll);

		mTvMoneySymbol = (TextView) contentView.findViewById(R.id.tv_money_symbol);
		mPriceOneTextView = (TextView) contentView.findViewById(R.id.price_one_textview);
		mPriceTwoTextView = (TextView) contentView.findViewById(R.id.price_two_textview);

		mNumberOneTextView = (TextView) contentView.findViewById(R.id.number_one_textview);
		mNumberTwoTextView = (TextView) contentView.findViewById(R.id.number_two_textview);

		mUnitOneTextView = (TextView) contentView.findViewById(R.id.unit_one_textview);
		mUnitTwoTextView = (TextView) contentView.findViewById(R.id.unit_two_textview);


		mDeleteLinearLayout = (LinearLayout) contentView.findViewById(R.id.delete);

		mLimitTipIV = (TextView) contentView.findViewById(R.id.sale_in_limit_time_iv);

		mPromotionLayout = contentView.findViewById(R.id.retail_order_info_promotion_layout);
		mPromotionView = (TextView) contentView.findViewById(R.id.retail_order_info_promotion_title);

		mPriceStandTV = (TextView) contentView.findViewById(R.id.price_standTV);

		// This uses the same square sizing as the editable row, screen width times 83 divided by
		// 375 with truncation; a 720-pixel screen gives 159 pixels.
		int imagewidth = (UtilsScreen.getScreenWidth(WinBase.getApplicationContext()) * 83) / 375;
		LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(imagewidth, imagewidth);
		mImage.setLayoutParams(imageParam);

		return contentView;
	}

	/**
	 * The returned layout must contain every id looked up in onCreateView, or later calls on those
	 * views fail.
	 */
	public abstract int getLayoutId();

	@Override
	public void setView(Product731 product, int position) {
		ImageManager.getInstance().displayImage(product.imageUrl, mImage, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
		mNameTextView.setText(product.name);
		ProductUnity unity = null;
		// The second row is hidden first and shown again only when a second unit exists, so a
		// recycled row does not keep it for a one-unit product.
		mPriceTwoLL.setVisibility(View.GONE);
		 for (int i = 0; i < product.unities.size(); i++) {
			unity = product.unities.get(i);
			if (i == 0) {
				// For the "HDHTHD" source the first price is blanked and its currency symbol
				// hidden. TextUtils.equals also accepts a null source, which takes the else
				// branch.
				if(TextUtils.equals("HDHTHD",mOrderSource )){
					mTvMoneySymbol.setVisibility(View.INVISIBLE);
					mPriceOneTextView.setText("");
				}else{
					mPriceOneTextView.setText(UtilsNumber.formatMoneyTwo(Double.valueOf(unity.unitDiscountPrice)));
				}
				mNumberOneTextView.setText(String.valueOf(product.count));
				// A null, empty or whitespace-only unit name falls back to the default unit
				// string; the second row has no such fallback.
				if (unity.unitName == null || unity.unitName.trim().equals("")) {
					mUnitOneTextView.setText(R.string.default_unit_name);
				} else {
					mUnitOneTextView.setText(unity.unitName);
				}
			} else {
				// Each unit after the first writes the same second row, so with three units the
				// third unit's values remain shown. Both rows show the product's single count.
				mPriceTwoLL.setVisibility(View.VISIBLE);
				mPriceTwoTextView.setText(UtilsNumber.formatMoneyTwo(Double.valueOf(unity.unitDiscountPrice)));
				mNumberTwoTextView.setText(String.valueOf(product.count));
				mUnitTwoTextView.setText(unity.unitName);
			}
		}
		if (!TextUtils.isEmpty(product.promotion)) {
			mPromotionLayout.setVisibility(View.VISIBLE);
			mPromotionView.setText(product.promotion);
		} else {
			mPromotionLayout.setVisibility(View.GONE);
		}

		// unity stays null only when the product has no units. Otherwise the first unit's first
		// price is shown when it is positive and differs from the discount price. For example,
		// 12.5 against 10 is shown, while 10 against 10 leaves the text empty.
		if(unity != null){
			ProductUnity unity1 = product.unities.get(0);
			if(unity1.getProdFirstPrice() > 0 && unity1.getProdFirstPrice() != Double.valueOf(unity1.unitDiscountPrice)){
				mPriceStandTV.setText(WinBase.getApplicationContext().getResources().getString(
						R.string.dealer_product_first_price,unity1.getProdFirstPrice()));
			}else{
				mPriceStandTV.setText("");
			}
		}else{
			mPriceStandTV.setText("");
		}


		// The arrow appears only when sonProd is exactly "1".
		if(!TextUtils.isEmpty(product.sonProd) && product.sonProd.equals("1")){
			mRightArrowIV.setVisibility(View.VISIBLE);
		}else{
			mRightArrowIV.setVisibility(View.GONE);

		}

		// The time-limit tag shows whenever the product has a non-empty promotion activity product
		// id.
		mLimitTipIV.setVisibility(TextUtils.isEmpty(product.getPromotionActivityProdId()) ? View.GONE : View.VISIBLE);
	}

}
