/*
 * Lists warehouse products as selectable rows with a fixed-size square thumbnail, a styled price
 * line and a check icon. The constructor sizes the thumbnail from the screen width, and each
 * ViewHolder applies that size to its image view. onBindViewHolder fills a row and attaches two
 * OnGoodClickListener instances bound to the item. A tap on the check icon toggles selection,
 * updates mAllCheckedProd, reports it to the IWarehouseListImpl callback and redraws the list. A
 * tap on the row opens the product detail page.
 */
package zct.hsgd.shelfmanagement.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.protocol.selfsale.model.WarehouseProductItem;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.impl.IWarehouseListImpl;
import zct.hsgd.shelfmanagement.utils.ImageOptionUtils;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class ShelfWareProdListAdapter extends BaseRecyclerAdapter<ShelfWareProdListAdapter.ViewHolder, WarehouseProductItem> {

    private Activity mContext;
    private ImageManager mImageManager;
    private ImageOptions mImageOptions;

    private IWarehouseListImpl mListener;
    /**
     * Products ticked in this adapter; only check-icon clicks add to or remove from it.
     */
    private List<WarehouseProductItem> mAllCheckedProd;
    /**
     * One LayoutParams instance built in the constructor and assigned to every row's image view;
     * ViewHolder reads it, so it must be set before any holder is created.
     */
    private RelativeLayout.LayoutParams mParams;

    public ShelfWareProdListAdapter(Activity ctx, List<WarehouseProductItem> list, IWarehouseListImpl listener) {
        super(list);

        this.mContext = ctx;
        this.mListener = listener;
        this.mImageManager = ImageManager.getInstance();
        this.mAllCheckedProd = new ArrayList<>();
        this.mImageOptions = ImageOptionUtils.getGoodsListImOp();

        // The square side is 83 units of a 375-unit screen width: a 1080-pixel-wide screen gives
        // 1080*83/375 = 239 after integer division.
        int dimention = UtilsScreen.getScreenWidth(mContext)*83/375;
        mParams = new RelativeLayout.LayoutParams(dimention, dimention);
    }

    /**
     * Returns the live list, so later ticks change what a caller already holds.
     */
    public List<WarehouseProductItem> getAllCheckedProd() {
        return mAllCheckedProd;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, WarehouseProductItem item) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // First row gets the top background, last the bottom one and others a plain colour; a
        // single row gets the top background because position 0 is checked first.
        if (position == 0) {
            viewHolder.mItemRL.setBackgroundResource(R.drawable.shelf_goods_item_top_bg);
        } else if (position == getDataList().size() - 1) {
            viewHolder.mItemRL.setBackgroundResource(R.drawable.shelf_goods_item_bottom_bg);
        } else {
            viewHolder.mItemRL.setBackgroundResource(R.color.C16);
        }
        String imgUrl = item.getProdSmallImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // Rows without an image get an empty tag and a cleared bitmap so a recycled view does
            // not keep an old picture.
            viewHolder.mImageView.setTag(getTagKey(imgUrl));
            mImageManager.displayImage(imgUrl, viewHolder.mImageView, mImageOptions, 10);
        } else {
            viewHolder.mImageView.setTag("");
            viewHolder.mImageView.setImageBitmap(null);
        }
        viewHolder.mNameTextView.setText(item.getProdName());
        String prefix = mContext.getString(R.string.money) + item.getMarketPrice();
        String priceTip = prefix + "\t" + mContext.getString(R.string.shelf_guiding_price);
        SpannableString spannable = new SpannableString(priceTip);
        // The colour span starts at the end of prefix, so only the tab and guiding-price label are
        // recoloured.
        spannable.setSpan(new ForegroundColorSpan(WinBase.getApplicationContext().getResources().getColor(R.color.C901)),
                prefix.length(),
                spannable.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Sets a 15dp text size from index 1 to the end, so only the first character of the money
        // prefix keeps the view's own size.
        spannable.setSpan(new AbsoluteSizeSpan(15, true), 1, priceTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.mPriceTextView.setText(spannable);
        if (item.isProdIsCheck()) {
            viewHolder.mCheckIV.setImageResource(R.drawable.component_ic_wr_checked);
        } else {
            viewHolder.mCheckIV.setImageResource(R.drawable.component_ic_wr_unchecked);
        }
        // Separate listener instances for the row and the check icon; onClick decides the action
        // by the clicked view's id.
        viewHolder.mItemRL.setOnClickListener(new OnGoodClickListener(item));
        viewHolder.mCheckIV.setOnClickListener(new OnGoodClickListener(item));
    }

    private String getTagKey(String imgUrl) {
        return FileHelper.getNameFromUri(imgUrl);
    }


    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.shelf_item_ware_prod_list, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseRecyclerViewHolder {
        private RelativeLayout mItemRL;
        private ImageView mImageView;
        private TextView mNameTextView;
        private TextView mPriceTextView;

        private ImageView mCheckIV;

        public ViewHolder(View itemView) {
            super(itemView);

            mItemRL = (RelativeLayout) itemView.findViewById(R.id.rel_item);
            mCheckIV = (ImageView) itemView.findViewById(R.id.select_btn);
            mImageView = (ImageView) itemView.findViewById(R.id.image_view);
            mNameTextView = (TextView) itemView.findViewById(R.id.product_name);
            mPriceTextView = (TextView) itemView.findViewById(R.id.priceInitTV);
            mImageView.setLayoutParams(mParams);
        }
    }

    class OnGoodClickListener implements View.OnClickListener {

        private WarehouseProductItem mItem;

        public OnGoodClickListener(WarehouseProductItem item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.select_btn) {
                // Flip first, then read the new state to choose between adding and removing.
                mItem.setProdIsCheck(!mItem.isProdIsCheck());
                if (mItem.isProdIsCheck()) {
                    mAllCheckedProd.add(mItem);
                } else {
                    // Every entry with the same product id is removed; i-- after remove re-checks
                    // the element that shifted into slot i, so none is skipped.
                    for (int i = 0; i < mAllCheckedProd.size(); i++) {
                        if (mItem.getProdId().equals(mAllCheckedProd.get(i).getProdId())) {
                            mAllCheckedProd.remove(i);
                            i--;
                        }
                    }
                }
                if (mListener != null) {
                    // The callback receives the adapter's own list object, not a copy.
                    mListener.addGoods(mAllCheckedProd);
                }
                // Rebinds all rows so the check icon shows the new flag.
                notifyDataSetChanged();
            } else if (v.getId() == R.id.rel_item) {
                // Tapping the row opens the product detail page from the item's detail URL.
                OrderDetailManager.showProDetail(mContext, mItem.getDetailUrl());
            }
        }
    }
}
