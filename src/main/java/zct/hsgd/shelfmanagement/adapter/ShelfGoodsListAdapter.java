/*
 * Binds product rows in a recycler list in one of two display modes, chosen by the constructor's
 * type. Mode 1 fills up to three price lines plus an overflow marker, and a stock label taken from
 * the first price entry. Mode 0 shows a market price with a guiding-price label and, once
 * setGoodType(2) has been called, a review state that decides which controls respond. Each bind
 * wraps the row's item in an OnGoodClickListener, whose clicks toggle the item's check flag, keep
 * mAllCheckedProd in step, and send edit, detail and delete actions to the IGoodsListImpl callback
 * or the product detail screen.
 */
package zct.hsgd.shelfmanagement.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.protocol.p7xx.model.ProdPriceResponse;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.impl.IGoodsListImpl;
import zct.hsgd.shelfmanagement.utils.ImageOptionUtils;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * 商品列表适配器
 */
public class ShelfGoodsListAdapter extends BaseRecyclerAdapter<ShelfGoodsListAdapter.ViewHolder, ProductItem> {
    private Activity mContext;
    /**
     * Products checked through this adapter. It starts empty and is changed only by check clicks
     * in OnGoodClickListener, never rebuilt from the items' own check flags.
     */
    private List<ProductItem> mAllCheckedProd;
    private IGoodsListImpl mListener;
    private ImageManager mImageManager;
    /**
     * Display mode: 1 shows the price list and stock state, 0 shows market price and review state,
     * and any other value binds only background, image, name and check state.
     */
    private int mType = 0;
    /**
     * Stays 0 until setGoodType is called; with 0, mode-0 rows get neither review handling nor a
     * new edit listener.
     */
    private int mGoodType;  //1商品  2上架商品

    private ImageOptions mImageOptions;
    private RelativeLayout.LayoutParams mParams;
    private RelativeLayout.LayoutParams mCparams;

    public ShelfGoodsListAdapter(Activity context, List<ProductItem> data, IGoodsListImpl listener, int type) {
        super(data);
        this.mContext = context;
        this.mListener = listener;
        mImageManager = ImageManager.getInstance();
        this.mAllCheckedProd = new ArrayList<>();
        mType = type;

        mImageOptions = ImageOptionUtils.getGoodsListImOp();

        // The multiplication happens before the division, so integer rounding happens only once: a
        // 750 px wide screen gives 750 * 83 / 375 = 166 px.
        int width = UtilsScreen.getScreenWidth(mContext) * 83 / 375;

        // The image is a square of that width, and the check column gets the same height, so both
        // line up in every row.
        mParams = new RelativeLayout.LayoutParams(width, width);
        mCparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, width);
    }

    /**
     * @param type 1商品
     *             2上架商品
     */
    public void setGoodType(int type) {
        // Read during binding and on edit clicks, so rows already on screen keep their old look
        // until they are bound again.
        this.mGoodType = type;
    }

    /**
     * Returns the adapter's own list, so the caller sees later check changes and anything it
     * changes here affects the adapter.
     */
    public List<ProductItem> getAllCheckedProd() {
        return mAllCheckedProd;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter<ShelfGoodsListAdapter.ViewHolder,
            ProductItem>.BaseRecyclerViewHolder holder, int position, ProductItem item) {


        // The cast holds because createViewHolder always builds this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        // The first row gets the top background and the last row the bottom one. With a single
        // item only the top background is used, because the position-0 test wins.
        if (position == 0) {
            viewHolder.mItemRL.setBackgroundResource(R.drawable.shelf_goods_item_top_bg);
        } else if (position == getDataList().size() - 1) {
            viewHolder.mItemRL.setBackgroundResource(R.drawable.shelf_goods_item_bottom_bg);
        } else {
            viewHolder.mItemRL.setBackgroundResource(R.color.C16);
        }

        // 加载商品图片
        String url = item.getProdSmallImgUrl();
        // The tag holds the file name taken from the URL. An empty URL clears both tag and bitmap,
        // so a recycled row does not keep the previous product's picture.
        if (!TextUtils.isEmpty(url)){
            viewHolder.mImageView.setTag(getTagKey(url));
            mImageManager.displayImage(url, viewHolder.mImageView,
                    mImageOptions,10);
        }else {
            viewHolder.mImageView.setTag("");
            viewHolder.mImageView.setImageBitmap(null);
        }

        // 商品名称
        viewHolder.mNameTextView.setText(item.getProdName());

        // 根据不同页面 刷新不同视图
        if (mType == 1) {
            final List<ProdPriceResponse> priceResponseList = item.getPriceList();
            // Every price view is reset first, so a recycled row does not keep lines from a
            // product that had more prices.
            viewHolder.mPriceTextView.setText("");
            viewHolder.mBrandPriceTV.setVisibility(View.GONE);
            viewHolder.mStorePriceTV.setVisibility(View.GONE);
            viewHolder.mOtherPriceTV.setVisibility(View.GONE);
            for (int i=0; i<priceResponseList.size(); i++) {
                ProdPriceResponse priceResponse = priceResponseList.get(i);
                // 价格类型
                String priceType = priceResponse.getPricetype() == null
                        ? mContext.getString(R.string.shelf_total_price)
                        : priceResponse.getPricetype();

                String price = priceResponse.getProdprice();
                // A price of "12.5" is formatted as "12.50" after the money prefix, and an empty
                // price leaves only the prefix.
                String money = mContext.getString(R.string.money) +
                        (TextUtils.isEmpty(price) ? "" : String.format("%.2f", Float.parseFloat(price)));
                String content = money + "\t" + priceType;
                SpannableString styledText =  new SpannableString(content);
                // The colour span runs from the end of the money text to the end, covering the tab
                // and the type. The size span starts at index 1, so the first character keeps its
                // default size. For a 6-character money string, indices 1 to 5 are enlarged to 15
                // dp.
                styledText.setSpan(new ForegroundColorSpan(WinBase.getApplicationContext().getResources().getColor(R.color.C10)), money.length(),styledText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new AbsoluteSizeSpan(15, true), 1, money.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // Entry 0 goes to the main price view, entries 1 and 2 to the next two views, and
                // any entry from index 3 on only shows "..." in the overflow view.
                if (i == 0) {
                    viewHolder.mPriceTextView.setText(styledText);
                    viewHolder.mBrandPriceTV.setVisibility(View.GONE);
                    viewHolder.mStorePriceTV.setVisibility(View.GONE);
                    viewHolder.mOtherPriceTV.setVisibility(View.GONE);
                } else if (i == 1) {
                    viewHolder.mBrandPriceTV.setVisibility(View.VISIBLE);
                    viewHolder.mBrandPriceTV.setText(styledText);
                } else if (i == 2) {
                    viewHolder.mStorePriceTV.setVisibility(View.VISIBLE);
                    viewHolder.mStorePriceTV.setText(styledText);
                } else {
                    viewHolder.mOtherPriceTV.setVisibility(View.VISIBLE);
                    viewHolder.mOtherPriceTV.setText("...");
                }
            }

            // 库存状态
            if (priceResponseList.size() < 1) {
                viewHolder.mStockStateTV.setText("");
            } else {
                String stock = priceResponseList.get(0).getStockstatus();
                if ("0".equals(stock)) {
                    viewHolder.mStockStateTV.setText(mContext.getString(R.string.stock_normal));
                    viewHolder.mStockStateTV.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C12));
                } else if ("-1".equals(stock)) {
                    viewHolder.mStockStateTV.setText(mContext.getString(R.string.out_of_stock));
                    viewHolder.mStockStateTV.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C413));
                } else if ("2".equals(stock)) {
                    viewHolder.mStockStateTV.setText(mContext.getString(R.string.low_stock));
                    viewHolder.mStockStateTV.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C415));
                } else {
                    viewHolder.mStockStateTV.setText(mContext.getString(R.string.unsale));
                    viewHolder.mStockStateTV.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C12));
                }
            }
            // In mode 1 an edit click always reaches editGoods, because the detail branch in
            // onClick needs mType 0.
            OnGoodClickListener listener = new OnGoodClickListener(item);
            viewHolder.mEditView.setOnClickListener(listener);
        } else if (mType == 0) {
            // 隐藏编辑图标及价格、库存栏
            viewHolder.mEditImg.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the stock column's space in the row layout.
            viewHolder.mStockStateTV.setVisibility(View.INVISIBLE);
            viewHolder.mBrandPriceTV.setVisibility(View.GONE);
            viewHolder.mStorePriceTV.setVisibility(View.GONE);
            viewHolder.mOtherPriceTV.setVisibility(View.GONE);
            //上架商品 审核状态 0待审核 1审核通过 2审核拒绝
            if (mGoodType == 2) {
                int status = item.getReviewStatus();
                switch (status){
                    case 0://0待审核
                        viewHolder.mExamineStatusTV.setText(mContext.getString(R.string.shelf_examinestatus_review));
                        viewHolder.mExamineStatusTV.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C12));
                        viewHolder.mExamineStatusTV.setVisibility(View.VISIBLE);
                        viewHolder.mDelBtn.setVisibility(View.INVISIBLE);

                        viewHolder.mEditImg.setVisibility(View.GONE);
                        // Clearing the listener stops a recycled row from keeping the edit action
                        // of the item it showed before.
                        viewHolder.mEditView.setOnClickListener(null);

                        // The check listener is still attached further down, but a disabled view
                        // does not deliver clicks.
                        viewHolder.mCheckView.setEnabled(false);
                        viewHolder.mCheckIV.setVisibility(View.INVISIBLE);
                        break;
                    case 1://1审核通过
                        viewHolder.mExamineStatusTV.setText("");
                        viewHolder.mExamineStatusTV.setVisibility(View.GONE);
                        viewHolder.mDelBtn.setVisibility(View.VISIBLE);

                        viewHolder.mEditImg.setVisibility(View.VISIBLE);
                        OnGoodClickListener listener = new OnGoodClickListener(item);
                        viewHolder.mEditView.setOnClickListener(listener);

                        viewHolder.mCheckView.setEnabled(true);
                        viewHolder.mCheckIV.setVisibility(View.VISIBLE);

                        break;
                    case 2://2审核拒绝
                        viewHolder.mExamineStatusTV.setText(mContext.getString(R.string.shelf_examinestatus_nopass));
                        viewHolder.mExamineStatusTV.setTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C48));
                        viewHolder.mExamineStatusTV.setVisibility(View.VISIBLE);
                        viewHolder.mDelBtn.setVisibility(View.VISIBLE);

                        viewHolder.mEditImg.setVisibility(View.VISIBLE);
                        OnGoodClickListener listener1 = new OnGoodClickListener(item);
                        viewHolder.mEditView.setOnClickListener(listener1);

                        viewHolder.mCheckView.setEnabled(false);
                        viewHolder.mCheckIV.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        viewHolder.mExamineStatusTV.setText("");
                        viewHolder.mExamineStatusTV.setVisibility(View.GONE);
                        viewHolder.mDelBtn.setVisibility(View.VISIBLE);

                        viewHolder.mEditImg.setVisibility(View.GONE);
                        viewHolder.mEditView.setOnClickListener(null);

                        viewHolder.mCheckView.setEnabled(false);
                        viewHolder.mCheckIV.setVisibility(View.INVISIBLE);
                        break;
                }
            } else if (mGoodType == 1) {
                // For plain products in mode 0 the edit area opens the product detail page, even
                // though its icon stays hidden.
                OnGoodClickListener listener = new OnGoodClickListener(item);
                viewHolder.mEditView.setOnClickListener(listener);
            }
            // 市场价 + 指导价
            String from = mContext.getString(R.string.money) + item.getMarketPrice();
            String all = from + " " + mContext.getString(R.string.shelf_guiding_price);
            SpannableString styledText = new SpannableString(all);
            // Same span layout as in mode 1: the label after the amount gets the colour, and the
            // amount after the first character gets the 15 dp size.
            styledText.setSpan(new ForegroundColorSpan(WinBase.getApplicationContext().
                            getResources().getColor(R.color.C10)),
                    from.length(), styledText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new AbsoluteSizeSpan(15, true), 1, from.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.mPriceTextView.setText(styledText);
        }


        // 选中标志状态
        if (item.isProdIsCheck()) {
            // The icon follows the item's own flag, which onClick flips, so it survives rebinding
            // and recycling.
            viewHolder.mCheckIV.setImageResource(R.drawable.component_ic_wr_checked);
        } else {
            viewHolder.mCheckIV.setImageResource(R.drawable.component_ic_wr_unchecked);
        }

        // One listener serves both the check area and the delete button, and onClick tells them
        // apart by view id.
        OnGoodClickListener listener = new OnGoodClickListener(item);
        viewHolder.mCheckView.setOnClickListener(listener);
        viewHolder.mDelBtn.setOnClickListener(listener);
    }

    private String getTagKey(String url) {
        // FileHelper.getNameFromUri turns the URL into the name used as the image view's tag.
        return FileHelper.getNameFromUri(url);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the row's layout params and leaves
        // attaching to the RecyclerView.
        View view = inflater.inflate(R.layout.shelf_item_goods_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 商品ViewHolder
     */
    class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {

        private ImageView mImageView;
        private TextView mNameTextView;
        private TextView mPriceTextView;
        private TextView mBrandPriceTV;
        private TextView mStorePriceTV;
        private TextView mOtherPriceTV;
        private TextView mStockStateTV;
        private ImageView mCheckIV;
        private LinearLayout mCheckView;
        private RelativeLayout mItemRL;
        private RelativeLayout mEditView;
        private ImageView mEditImg;
        private TextView mExamineStatusTV;
        private Button mDelBtn;//删除

        public ViewHolder(View view) {
            super(view);

            mItemRL = (RelativeLayout) view.findViewById(R.id.rel_item);
            mCheckIV = (ImageView) view.findViewById(R.id.select_btn);
            mImageView = (ImageView) view.findViewById(R.id.image_view);
            mNameTextView = (TextView) view.findViewById(R.id.product_name);
            mPriceTextView = (TextView) view.findViewById(R.id.priceInitTV);
            mBrandPriceTV = (TextView) view.findViewById(R.id.brandPriceTV);
            mStorePriceTV = (TextView) view.findViewById(R.id.storePriceTV);
            mOtherPriceTV = (TextView) view.findViewById(R.id.otherPriceTV);
            mStockStateTV = (TextView) view.findViewById(R.id.stockstateTV);
            mCheckView = (LinearLayout) view.findViewById(R.id.img_layout);
            mEditView = (RelativeLayout) view.findViewById(R.id.rl_edit);
            mEditImg = (ImageView) view.findViewById(R.id.dragItemIV);
            mExamineStatusTV = (TextView) view.findViewById(R.id.examineStatusTV);
            mDelBtn = (Button) view.findViewById(R.id.btn_del);

            // Every holder receives the same two LayoutParams objects from the adapter, so all
            // rows share one image size and one check-column height.
            mImageView.setLayoutParams(mParams);
            mCheckView.setLayoutParams(mCparams);
        }
    }

    /**
     * Created anew on each bind around the item bound at that moment, so a click always acts on
     * the product currently shown in the row.
     */
    class OnGoodClickListener implements View.OnClickListener {
        private ProductItem mItem;

        public OnGoodClickListener(ProductItem item) {
            this.mItem = item;
        }

        @Override
        public void onClick(View v) {
            if ((v.getId() == R.id.img_layout)
                    || (v.getId() == R.id.select_btn)) {
                // 选中状态取反
                mItem.setProdIsCheck(!mItem.isProdIsCheck());

                if (mItem.isProdIsCheck()) {
                    // Checking appends the item without looking for an existing entry with the
                    // same product id.
                    mAllCheckedProd.add(mItem);
                } else {
                    // Unchecking removes every entry with a matching product id. The i-- offsets
                    // the shift after each removal: unchecking A in [A, B, A] removes index 0,
                    // checks B, then removes the second A, leaving [B].
                    for (int i = 0; i < mAllCheckedProd.size(); i++) {
                        if (mItem.getProdId().equals(mAllCheckedProd.get(i).getProdId())) {
                            mAllCheckedProd.remove(i);
                            i--;
                        }
                    }
                }

                if (mListener != null) {
                    // The callback receives the whole live list after every toggle, not just the
                    // changed item.
                    mListener.addGoods(mAllCheckedProd);
                }

                // A full refresh redraws all check icons, since the listener does not track its
                // row position.
                ShelfGoodsListAdapter.this.notifyDataSetChanged();
            } else if (v.getId() == R.id.rl_edit) {
                //商品 进详情 不编辑
                if (mGoodType == 1 && mType == 0) {
                    OrderDetailManager.showProDetail(mContext, mItem.getDetailurl());
                } else {
                    if (mListener != null) {
                        mListener.editGoods(mItem);
                    }
                }
            } else if (v.getId() == R.id.btn_del) {
                if (mListener != null) {//删除商品
                    mListener.deleteGoods(mItem);
                }
            }
        }
    }
}
