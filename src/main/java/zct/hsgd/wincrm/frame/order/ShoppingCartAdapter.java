/*
 * Shows a shopping cart as one flat list of products grouped under sticky dealer headers.
 * setInfoList flattens each ProdClass into mProdInfoList and a parallel mDealerInfoList at the
 * same group index, and first stores on each dealer how far its checked goods fall short of the
 * minimum order amount. Header ids and header binding map a flat row position back to its group
 * through getSortType. Item binding fills a CartViewHolder and gives the last row of each group a
 * different background and a bottom margin. Clicks, long presses and checkbox changes are
 * forwarded to the ICartAdapterListener.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdGift;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.widget.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.adapter.listener.ICartAdapterListener;
import zct.hsgd.wincrm.frame.util.StrUtils;
import zct.hsgd.wincrm.frame.view.UnityAdapter;

/**
 * description: 购物车adapter--recycleview
 */
class ShoppingCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        StickyRecyclerHeadersAdapter{

    /**
     * Source groups, one per dealer; the flat lists below are rebuilt from it only by setInfoList,
     * so changes must go through that method to keep positions and groups in step.
     */
    private List<ProdClass> mDataList;
    /**
     * Dealer of each group, kept at the same index as its group in mDataList so a group index from
     * getSortType reads it directly.
     */
    private List<DealerInfo> mDealerInfoList = new ArrayList<>();
    /**
     * All products of all groups concatenated in group order; its indices are the adapter
     * positions.
     */
    private List<ProdInfo> mProdInfoList = new ArrayList<>();
    private String mSalerId;
    private ICartAdapterListener mListener;
    private String mPreOrderNo;
    private String mTaskId;

      private String mDriverId;
    /**
     * Application context used for strings and colors, while mActivity is used for drawables and
     * dp conversion.
     */
    private Context mContext = WinBase.getApplicationContext();
    private Activity mActivity;

    /**
     * Keys are the 1-based positions that end a group; only the keys are read, and the map is
     * rebuilt on every item bind.
     */
    private HashMap<Integer,Boolean> mEndMap = new HashMap<>();

    /**
     * Shared by all rows: the row's tag, set in onBindViewHolder, holds its ProdInfo, which is
     * passed on to show its detail.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag() != null) {
                if(mListener != null) {
                    ProdInfo prodInfo = (ProdInfo) v.getTag();
                    mListener.showDetail(prodInfo);
                }
            }
        }
    };

    /**
     * Shared by all rows; passes the row's tagged ProdInfo on for deletion.
     */
    private View.OnLongClickListener mOnLongClickListener =new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if(v.getTag() != null) {
                if(mListener != null) {
                    ProdInfo prodInfo = (ProdInfo) v.getTag();
                    mListener.onLongClickToDelProd(prodInfo);
                }
            }
            // Returning true consumes the long press, so the click listener does not run when
            // the finger lifts.
            return true;
        }
    };
    /**
     * Stores the ids later handed to every CartViewHolder and builds the flat lists at once, so
     * the adapter is usable right after construction.
     */
    public ShoppingCartAdapter(String SalerId, List<ProdClass> dataList, Activity activity,
                               ICartAdapterListener listener , String preOrderNo, String taskId,String driverId) {
        mDataList = dataList;
        mActivity = activity;
        mSalerId = SalerId;
        mPreOrderNo = preOrderNo;
        mTaskId = taskId;
        mDriverId = driverId;
        mListener = listener;
        setInfoList(mDataList);
    }

    /**
     * Replaces the data: clears both flat lists, then for each group recomputes its distribution
     * difference before copying its products and dealer, and finally redraws the whole list,
     * headers included. Null or empty input leaves both lists empty.
     */
    public void setInfoList(List<ProdClass> dataList) {
        this.mDataList = dataList;
        mProdInfoList.clear();
        mDealerInfoList.clear();
        if (!UtilsCollections.isEmpty(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                //计算配送额
                checkDealerDis(dataList.get(i));
                if (mProdInfoList != null) {
                    mProdInfoList.addAll(dataList.get(i).getProdInfos());
                }

                if (mDealerInfoList != null) {
                    mDealerInfoList.add(dataList.get(i).getDealerInfo());
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<ProdInfo> getProdInfoList() {
        return mProdInfoList;
    }

    /**
     * Rows with the same id share one sticky header, so the group index serves as the header id.
     */
    @Override
    public long getHeaderId(int position) {

        return getSortType(position);
    }

    /**
     * Adds group sizes until the running count passes position; the number of groups entered minus
     * one is the group index. With sizes 2 and 3, position 1 stops after the first group (count 2)
     * and returns 0, while position 2 enters the second group and returns 1. Empty groups add
     * nothing to count and are stepped over. With no groups it returns -1.
     */
    public int getSortType(int position) {
        int sortType = -1;
        int count = 0;
        for (int i = 0; i < mDataList.size() && position >= count; i++) {
            sortType++;
            count += mDataList.get(i).getProdInfos().size();
        }

        return sortType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preorder_item_prod_header_layout, parent, false);
        return new HeaderViewHoler(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // Group index of the row this header belongs to, used to pick the matching dealer.
        int typeId = getSortType(position);
        DealerInfo dealerInfo = mDealerInfoList.get(typeId);
        HeaderViewHoler viewHoler = (HeaderViewHoler) viewholder;
        //设置经销商名字, 选中
        viewHoler.mDealerName.setText(dealerInfo.getDealername());
        viewHoler.mCheckBox.setChecked(dealerInfo.isIsCheck());
        // Arrow bounds of 8dp wide and 16dp tall; setCompoundDrawables draws a drawable with the
        // bounds it already has, so they are set before each call.
        int hight = UtilsScreen.dp2px(mActivity,16);
        int width = UtilsScreen.dp2px(mActivity,8);


        // A recommended dealer shows only the recommend label and hides the dealer row; otherwise
        // the status text depends on the distribution difference stored by checkDealerDis.
        if (dealerInfo.isIsRecommend()) {
            viewHoler.mRecommendTV.setVisibility(View.VISIBLE);
            viewHoler.mDealerLL.setVisibility(View.GONE);
        } else {
            viewHoler.mRecommendTV.setVisibility(View.GONE);
            viewHoler.mDealerLL.setVisibility(View.VISIBLE);

            if ("-1".equals(dealerInfo.getDistributionDiff()))  {//显示经销商信息和选中框
                viewHoler.mDealerStatus.setVisibility(View.GONE);

            } else if ("0".equals(dealerInfo.getDistributionDiff())) {//显示我来领用 箭头
                viewHoler.mDealerStatus.setVisibility(View.VISIBLE);
                viewHoler.mDealerStatus.setText(mContext.getResources().getString(R.string.saler_shoppingcard_get));
                viewHoler.mDealerStatus.setTextColor(ContextCompat.getColor(mContext, R.color.C413));

                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.crm_ic_arrow_right_prs);
                drawable.setBounds(0, 0,width, hight);
                viewHoler.mDealerStatus.setCompoundDrawables(null, null, drawable, null);
            } else {//显示差配送额和箭头
                viewHoler.mDealerStatus.setVisibility(View.VISIBLE);
                viewHoler.mDealerStatus.setTextColor(ContextCompat.getColor(mContext, R.color.C413));

                String string = String.format(mContext.getResources().getString(R.string.saler_shoppingcard_unget),
                        dealerInfo.getDistributionDiff());
                SpannableStringBuilder builder = new SpannableStringBuilder(string);

                ForegroundColorSpan foregroundColorSpan =
                        new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.C413)); //金额
                // The amount is colored from index 2 for the length of the difference text, so the
                // format string is expected to place the amount right after two leading
                // characters; for "40.00" the span covers indices 2 to 7.
                int start = 2;
                int end = 2 + dealerInfo.getDistributionDiff().length();
                builder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHoler.mDealerStatus.setText(builder);
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.crm_ic_arrow_right_prs);
                drawable.setBounds(0, 0, width, hight);
                viewHoler.mDealerStatus.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * Sums member price times quantity over products that are checked and whose stock status
     * compares as not less than "0", then stores the result on the dealer: "-1" when nothing
     * counts, "0" when the sum reaches the minimum, otherwise the shortfall with two decimals.
     * Example: minimum 100 and one checked item at 30 times 2 gives 60, stored as "40.00". With an
     * empty minimum nothing is stored and "-1" is returned, so the dealer keeps its previous
     * value.
     */
    private String checkDealerDis(ProdClass prodClass) {
        Double DisPrice = 0.0d;
        for (ProdInfo prodInfo : prodClass.getProdInfos()) {
            // compareTo is a string comparison, so the stock test is lexicographic against "0";
            // the member price must parse as a number or parseDouble throws.
            if (prodInfo.isCheckLocakState() && prodInfo.getStockStatus().compareTo("0") > -1) {
                DisPrice += Double.parseDouble(prodInfo.getMemberPrice()) * prodInfo.getProdNum();
            }
        }

        if (!TextUtils.isEmpty(prodClass.getDealerInfo().getMinOrderAmount())) {
            Double minAmount = Double.parseDouble(prodClass.getDealerInfo().getMinOrderAmount());
            if (DisPrice == 0.0d) {//显示经销商信息和选中框
                prodClass.getDealerInfo().setDistributionDiff("-1");
                return "-1";
            } else {

                if (DisPrice >= minAmount) { //显示我来领用 箭头
                    prodClass.getDealerInfo().setDistributionDiff("0");
                    return "0";
                } else {
                    String result = String.format("%1$.2f", minAmount - DisPrice);
                    prodClass.getDealerInfo().setDistributionDiff(result);
                    return result;
                }
            }
        }
        return "-1";
    }

    /**
     * Only product rows are counted; dealer headers come from the header methods and take no
     * positions.
     */
    @Override
    public int getItemCount() {
        return mProdInfoList.size();
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preorder_item_prod_list_layout, parent, false);
        // Each holder gets the order, task and driver ids so the per-product UnityAdapter it
        // builds can use them.
        return new CartViewHolder(mActivity, view, mSalerId,mPreOrderNo,mTaskId,mDriverId,mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ProdInfo prod = mProdInfoList.get(position);
        CartViewHolder cartViewHolder = (CartViewHolder) holder;

        cartViewHolder.fillData(prod);
        // The tag lets the shared click and long-click listeners find this row's product.
        cartViewHolder.itemView.setTag(prod);
        cartViewHolder.itemView.setOnLongClickListener(mOnLongClickListener);
        cartViewHolder.itemView.setOnClickListener(mOnClickListener);

        // Recomputes group end positions from mDataList on each bind; with group sizes 2 and 3 the
        // keys are 2 and 5, so rows 1 and 4 end their groups.
        mEndMap.clear();
        int count = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            count += mDataList.get(i).getProdInfos().size();
            mEndMap.put(count, true);
        }

        // Both branches set background and bottom margin because holders are recycled; a row that
        // ended a group before would otherwise keep the rounded bottom and the 10dp gap.
        if (mEndMap.containsKey(position+1) ) {

            cartViewHolder.itemView.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.preorder_shape_shoppingcart_bottom_bg));
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    cartViewHolder.itemView.getLayoutParams();
            int padding10 = UtilsScreen.dp2px(mActivity, 10);
            params.bottomMargin = padding10;
            cartViewHolder.itemView.setLayoutParams(params);

        } else {
            cartViewHolder.itemView.setBackground(new ColorDrawable(mActivity.getResources().getColor(R.color.C16)));
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    cartViewHolder.itemView.getLayoutParams();
            params.bottomMargin = 0;
            cartViewHolder.itemView.setLayoutParams(params);
        }
    }

    /**
     * Binds one product row: name, image, first gift's promotion, detail arrow, a selection
     * checkbox and a freshly built UnityAdapter view for units, price and count. The holder keeps
     * the bound ProdInfo so the checkbox callback reports against the current product.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder implements
            CompoundButton.OnCheckedChangeListener {

        private Context mActivity;
        private ImageManager mImageManager = ImageManager.getInstance();
        private UnityAdapter mUnityAdapter;
        private ProdInfo mProdInfo;
        private String mSalerId;

        private String mPreOrderNo;
         private String mDriverId;
        private String mTaskId;
        private ICartAdapterListener mUpdatepriceListener;

        protected ImageView mProductIV;
        protected TextView mProductNameTV;
        protected LinearLayout mProductUnitPriceCountLV;

        private LinearLayout mChoiceLayout;

        private LinearLayout mPromotionLayout;
        private TextView mPromotion;
        private TextView mPromotionTitle;
        private ImageView mArrowImg;

        public CartViewHolder(Activity activity, View view, String salerId, String preOrderNo,
                              String taskId, String driverId, ICartAdapterListener listener) {
            super(view);
            mActivity = activity;
            mPreOrderNo = preOrderNo;
            mSalerId = salerId;
            mDriverId = driverId;
            mTaskId = taskId;
            this.mUpdatepriceListener = listener;
            mProductIV = (ImageView) view.findViewById(R.id.item_img);
            mProductNameTV = (TextView) view.findViewById(R.id.item_title);
            mProductUnitPriceCountLV = (LinearLayout) view.findViewById(R.id.item_list);
            mChoiceLayout = (LinearLayout) view.findViewById(R.id.choice_layout);

            mPromotionLayout = (LinearLayout) view.findViewById(R.id.promotion_layout);
            mPromotion = (TextView) view.findViewById(R.id.promotion);
            mPromotionTitle = (TextView) view.findViewById(R.id.promotion_title);
            mArrowImg = (ImageView) view.findViewById(R.id.img_next);
        }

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

            // Only the first gift is shown. A new-style promotion name is split by
            // StrUtils.getStrFromTip into a label and a title, with the generic promotion string
            // as fallback label; an old-style name keeps the generic label; with neither, the
            // promotion row is hidden.
            if (UtilsCollections.isEmpty( prodInfo.getProdGifts())) {
                mPromotionLayout.setVisibility(View.GONE);
            } else {
                ProdGift gift = prodInfo.getProdGifts().get(0);

                if(!TextUtils.isEmpty(gift.getPromotionNameNew())) {
                    String [] titles = StrUtils.getStrFromTip(gift.getPromotionNameNew());
                    if(!TextUtils.isEmpty(titles[0])) {
                        mPromotion.setText(titles[0]);
                    } else {
                        mPromotion.setText(mActivity.getString(R.string.retail_promotion));
                    }
                    mPromotionTitle.setText(titles[1]);
                    mPromotionLayout.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(gift.getPromotionName())) {
                    mPromotion.setText(mActivity.getString(R.string.retail_promotion));
                    mPromotionTitle.setText(gift.getPromotionName());
                    mPromotionLayout.setVisibility(View.VISIBLE);
                } else {
                    mPromotionLayout.setVisibility(View.GONE);
                }
            }

            // 不可查看详情的商品隐藏箭头
            if ("1".equals(mProdInfo.getAppShow()) ||
                    (!TextUtils.isEmpty(mProdInfo.getRealDealerId()) && "1".equals(mProdInfo.getSonProd()))) {
                mArrowImg.setVisibility(View.VISIBLE);
            } else {
                mArrowImg.setVisibility(View.INVISIBLE);
            }

            //选择控件
            if (mChoiceLayout.getChildCount() == 0) {
                // First bind of this holder creates the checkbox; setChecked runs before the
                // listener is attached, so no checkChange is sent.
                CheckBox checkBox = new CheckBox(mActivity);
                checkBox.setChecked(mProdInfo.isCheckLocakState());
                checkBox.setButtonDrawable(R.drawable.preorder_select_general_checkbox);
                checkBox.setOnCheckedChangeListener(this);
                mChoiceLayout.addView(checkBox);
            } else {
                // Later binds reuse the checkbox with its listener attached, so if the new
                // product's state differs, setChecked fires onCheckedChanged and checkChange is
                // called with the newly bound product and its own stored state.
                CheckBox checkBox = (CheckBox) mChoiceLayout.getChildAt(0);
                checkBox.setChecked(mProdInfo.isCheckLocakState());
            }

            //UnityAdapter相应的布局, 动态添加
            mUnityAdapter = new UnityAdapter(mActivity, mProdInfo, mSalerId,mPreOrderNo,mTaskId, mDriverId);
            mUnityAdapter.setAdapterListener(mUpdatepriceListener);
            // Old unit views are removed first so the row holds just the view of the newly built
            // UnityAdapter.
            mProductUnitPriceCountLV.removeAllViews();
            mProductUnitPriceCountLV.addView(mUnityAdapter.getView());
        }

        /**
         * Runs for taps and for programmatic setChecked changes alike and reports the new state
         * for mProdInfo, so mProdInfo must be assigned before the checkbox state is set, as
         * fillData does.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            mUpdatepriceListener.checkChange(mProdInfo,b);
        }
    }

    /**
     * Holds the views of one dealer header; filled by onBindHeaderViewHolder.
     */
    private class HeaderViewHoler extends RecyclerView.ViewHolder {

        private LinearLayout mDealerLL;
        private CheckBox mCheckBox;
        private TextView mDealerName;
        private TextView mDealerStatus;
        private TextView mRecommendTV;

        public HeaderViewHoler(View view) {
            super(view);
            mDealerLL = (LinearLayout) view.findViewById(R.id.ll_dealer);
            mCheckBox = (CheckBox) view.findViewById(R.id.dealer_checkbox);
            mDealerName = (TextView) view.findViewById(R.id.tv_title);
            mDealerStatus = (TextView) view.findViewById(R.id.tv_dealer_status);
            mRecommendTV = (TextView) view.findViewById(R.id.tv_recommend);
        }
    }
}
