/*
 * Binds one editable order line, showing the product image, name, first unit's discount price,
 * count and promotion banner. Taps on the price, count and plus/minus buttons become calls on the
 * listener given at construction. setView records the bound product, and each click acts on that
 * product, changing its count in place before telling the listener, so the listener receives the
 * same object the list holds.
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
import zct.hsgd.hxdorder.adapter.IEditableProductListener;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;

public class EditOrderProductHolder extends BaseViewHolder<Product731> implements View.OnClickListener {
    private Product731 mProduct731;
    private IEditableProductListener mEditableProductListener;

    public EditOrderProductHolder(IEditableProductListener listener) {
        this.mEditableProductListener = listener;
    }

    ImageView mImage;
    TextView mNameTextView;
    LinearLayout mDeleteLinearLayout;

    LinearLayout mCountOneLL;
    TextView mDecreaseOneImageButton;
    TextView mIncreaseOneImageButton;
    TextView mCountOneTextView;
    TextView mEditPriceOneView;

    View mPromotionLayout;
    TextView mPromotionView;

    @Override
    public View onCreateView(ViewGroup parent, LayoutInflater inflater) {
        // Inflating with a null root means the layout's own root layout parameters are not
        // applied.
        final View contentView = inflater.inflate(R.layout.order_item_prod_edit_ware, null);
        // The image is a square scaled to the screen width by 83/375 with integer division; a
        // 1080-pixel screen gives 1080*83/375 = 239 pixels.
        int imagewidth = (UtilsScreen.getScreenWidth(WinBase.getApplicationContext()) * 83) / 375;
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(imagewidth, imagewidth);
        mImage = (ImageView) contentView.findViewById(R.id.ware_imageview);
        mImage.setLayoutParams(imageParam);
        mNameTextView = (TextView) contentView.findViewById(R.id.name_textview);
        mDeleteLinearLayout = (LinearLayout) contentView.findViewById(R.id.delete);

        mCountOneLL = (LinearLayout) contentView.findViewById(R.id.count_one_ll);
        mDecreaseOneImageButton = (TextView) contentView.findViewById(R.id.btn_decrease_one);
        mIncreaseOneImageButton = (TextView) contentView.findViewById(R.id.btn_increase_one);
        mCountOneTextView = (TextView) contentView.findViewById(R.id.tv_count_one);
        mEditPriceOneView = (TextView) contentView.findViewById(R.id.price_edit_text_one);

        mPromotionLayout = contentView.findViewById(R.id.retail_order_info_promotion_layout);
        mPromotionView = (TextView) contentView.findViewById(R.id.retail_order_info_promotion_title);


        mCountOneTextView.setOnClickListener(this);
        mEditPriceOneView.setOnClickListener(this);
        mDecreaseOneImageButton.setOnClickListener(this);
        mIncreaseOneImageButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void setView(Product731 productLine, int position) {
        this.mProduct731 = productLine;
        ImageManager.getInstance().displayImage(productLine.imageUrl, mImage, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
        mNameTextView.setText(productLine.name);
        // Only the first unit fills the price and count fields and further units are skipped. With
        // no units, both fields keep whatever text the row had before.
        for (int i = 0; i < productLine.unities.size(); i++) {
            final ProductUnity unity = productLine.unities.get(i);
            if (i == 0) {
                mEditPriceOneView.setText(UtilsNumber.formatMoneyTwo(Double.valueOf(unity.unitDiscountPrice)));
                mCountOneTextView.setText(String.valueOf(productLine.count));
            }
        }
        // A null or empty promotion hides the whole banner, and this else branch keeps a recycled
        // row from carrying over an old banner.
        if (!TextUtils.isEmpty(productLine.promotion)) {
            mPromotionLayout.setVisibility(View.VISIBLE);
            mPromotionView.setText(productLine.promotion);
        } else {
            mPromotionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Price and count taps only open dialogs through the listener; the product itself is not
        // changed here.
        if (v.getId() == R.id.price_edit_text_one) {//修改价格
            mEditableProductListener.onShowPriceDialog(mProduct731);
        } else if (v.getId() == R.id.btn_decrease_one) {//减
            // The count never drops below 0, and the listener is told only when the count actually
            // changed.
            if (mProduct731.count > 0) {
                mProduct731.count--;
                mEditableProductListener.onChanged(mProduct731);
            }
        } else if (v.getId() == R.id.btn_increase_one) {//加
            // 9999 is the upper limit; at that value the tap does nothing and the listener is not
            // called.
            if (mProduct731.count == 9999)
                return;
            mProduct731.count++;
            mEditableProductListener.onChanged(mProduct731);
        } else if (v.getId() == R.id.tv_count_one) {//直接输入数量
            mEditableProductListener.onShowCountDialog(mProduct731);
        }
    }
}
