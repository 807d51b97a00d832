/*
 * Shows warehouse products in a recycler list where each row can be ticked for selection or tapped
 * to open the product's detail page. onBindViewHolder fills a row from a WarehouseProductItem and
 * attaches an OnGoodClickListener bound to that item. The listener flips the item's check flag,
 * keeps mAllCheckedProd in step, hands that list to the IWarehouseListImpl callback and redraws
 * every row. The checked list lives in the adapter and is shared by every listener instance, and
 * getAllCheckedProd returns that same list object.
 */
package zct.hsgd.shelfmanagement.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class ShelfSearchWareProdListAdapter extends BaseRecyclerAdapter<ShelfSearchWareProdListAdapter.ViewHolder, WarehouseProductItem> {

    private Activity mContext;
    private ImageManager mImageManager;
    private ImageOptions mImageOptions;

    private IWarehouseListImpl mListener;
    /**
     * Products ticked in this adapter; it starts empty and only row clicks change it, so an item
     * whose check flag is already true in the data list is not in it until it is toggled.
     */
    private List<WarehouseProductItem> mAllCheckedProd;

    public ShelfSearchWareProdListAdapter(Activity ctx, List<WarehouseProductItem> list, IWarehouseListImpl listener) {
        super(list);
        this.mContext = ctx;
        this.mListener = listener;
        this.mImageManager = ImageManager.getInstance();
        this.mAllCheckedProd = new ArrayList<>();
        this.mImageOptions = ImageOptionUtils.getGoodsListImOp();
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
        // Rounded top and bottom backgrounds frame the list and middle rows get a plain colour;
        // with a single row, position 0 matches first, so that row gets the top background.
        if (position == 0) {
            viewHolder.mItemRL.setBackgroundResource(R.drawable.shelf_goods_item_top_bg);
        } else if (position == getDataList().size() - 1) {
            viewHolder.mItemRL.setBackgroundResource(R.drawable.shelf_goods_item_bottom_bg);
        } else {
            viewHolder.mItemRL.setBackgroundResource(R.color.C16);
        }
        String imgUrl = item.getProdSmallImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // The tag is the file name taken from the URL; rows without an image get an empty tag
            // and a cleared bitmap so a recycled view does not keep the previous product's
            // picture.
            viewHolder.mImageView.setTag(getTagKey(imgUrl));
            mImageManager.displayImage(imgUrl, viewHolder.mImageView, mImageOptions, 10);
        } else {
            viewHolder.mImageView.setTag("");
            viewHolder.mImageView.setImageBitmap(null);
        }
        viewHolder.mNameTextView.setText(item.getProdName());
        String prefix = mContext.getString(R.string.money) + item.getMarketPrice();
        // The text is the money string plus the price, a tab, then the guiding-price label; the
        // colour span runs from the end of prefix to the end of the text, so it covers the tab and
        // label but not the amount.
        String priceTip = prefix + "\t" + mContext.getString(R.string.shelf_guiding_price);
        SpannableString spannable = new SpannableString(priceTip);
        spannable.setSpan(new ForegroundColorSpan(WinBase.getApplicationContext().getResources().getColor(R.color.C10)),
                prefix.length(),
                spannable.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.mPriceTextView.setText(spannable);
        if (item.isProdIsCheck()) {
            viewHolder.mCheckIV.setImageResource(R.drawable.component_ic_wr_checked);
        } else {
            viewHolder.mCheckIV.setImageResource(R.drawable.component_ic_wr_unchecked);
        }
        // One listener per bind, shared by the check area and the whole row; onClick tells them
        // apart by view id.
        OnGoodClickListener listener = new OnGoodClickListener(item);
        viewHolder.mCheckView.setOnClickListener(listener);
        viewHolder.mItemRL.setOnClickListener(listener);
    }

    private String getTagKey(String imgUrl) {
        return FileHelper.getNameFromUri(imgUrl);
    }


    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.shelf_item_goods_list, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseRecyclerViewHolder {
        private RelativeLayout mItemRL;
        private ImageView mImageView;
        private TextView mNameTextView;
        private TextView mPriceTextView;
        private LinearLayout mCheckView;
        private ImageView mCheckIV;
        private ImageView mEditImg;

        public ViewHolder(View itemView) {
            super(itemView);

            mItemRL = (RelativeLayout) itemView.findViewById(R.id.rel_item);
            mCheckIV = (ImageView) itemView.findViewById(R.id.select_btn);
            mImageView = (ImageView) itemView.findViewById(R.id.image_view);
            mNameTextView = (TextView) itemView.findViewById(R.id.product_name);
            mPriceTextView = (TextView) itemView.findViewById(R.id.priceInitTV);
            mCheckView = (LinearLayout) itemView.findViewById(R.id.img_layout);
            mEditImg = (ImageView) itemView.findViewById(R.id.dragItemIV);
            // The layout's drag handle is hidden; nothing in this adapter handles dragging.
            mEditImg.setVisibility(View.GONE);
        }
    }

    class OnGoodClickListener implements View.OnClickListener {

        private WarehouseProductItem mItem;

        public OnGoodClickListener(WarehouseProductItem item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_layout || v.getId() == R.id.select_btn) {
                // Flip first, then read the new state to choose between adding and removing.
                mItem.setProdIsCheck(!mItem.isProdIsCheck());
                if (mItem.isProdIsCheck()) {
                    mAllCheckedProd.add(mItem);
                } else {
                    // Removal matches by product id rather than by object, so every entry with
                    // that id is dropped; i-- after remove makes the next pass re-check the
                    // element that shifted into slot i, so [a, b, b] with id b becomes [a].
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
                // Rebinds all rows so the check icon shows the flipped flag.
                notifyDataSetChanged();
            } else if (v.getId() == R.id.rel_item) {
                // Tapping the row body opens the product detail page from the item's detail URL.
                OrderDetailManager.showProDetail(mContext, mItem.getDetailUrl());
            }
        }
    }
}
