/*
 * Shows one ViewPager page per recommended video product, with each page's view built up front
 * from the data list instead of on demand. The constructor and setData both go through initViews,
 * which discards the old pages and inflates a fresh page per product in list order, so a pager
 * position indexes both mViews and mData. The pager adds and removes those prebuilt views without
 * recreating them. A tap on a page's cart icon passes that page's product to the IAddShopCar
 * listener, if one is set.
 */
package zct.hsgd.qcloudsdk.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.huitv.model.VideoProductPojo;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;

/**
 * @functon 视频相关推荐适配器
 */
public class QCloudRecommendAdapter extends PagerAdapter {

    /**
     * productType 1 picks the recommend tag text and background and 2 picks the always-buy ones;
     * any other value leaves the tag view as inflated.
     */
    private static final int RECOMMEND_PRO = 1;
    private static final int ALWAYS_BUY_PRO = 2;

    /**
     * Replaced by a new list on each initViews call, and never left null once the constructor
     * returns, even for empty data.
     */
    private List<View> mViews;
    private Context mContext;
    private List<VideoProductPojo> mData;

    /**
     * mContext is assigned before initViews because createView inflates and reads strings through
     * it.
     */
    public QCloudRecommendAdapter(List<VideoProductPojo> mData, Context context) {
        this.mData = mData;
        mContext = context;
        initViews(mData);
    }

    /**
     * The click handler reads mLis when the click happens, so the listener can be set after the
     * pages are built. While it is null, cart clicks do nothing.
     */
    public void setClickShopCarLis(IAddShopCar mLis) {
        this.mLis = mLis;
    }

    private IAddShopCar mLis;

    public interface IAddShopCar {
        void clickShopCar(VideoProductPojo proPojo);
    }

    /**
     * Old page views are dropped and rebuilt for the new list; the current listener keeps working
     * because every page reads the same field.
     */
    public void setData(List<VideoProductPojo> data) {
        this.mData = data;
        initViews(mData);
        notifyDataSetChanged();
    }

    /**
     * Elements are cast to VideoProductPojo, so any other element type throws ClassCastException.
     * Null or empty data leaves an empty list and getCount returns 0.
     */
    private void initViews(List data) {
        mViews = new ArrayList<>();
        if (UtilsCollections.isEmpty(data)) return;
        for (Object obj : data) {
            View view = createView((VideoProductPojo) obj);
            mViews.add(view);
        }
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each prebuilt page view is its own key object, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are built in initViews and reused: this adds the instance that destroyItem later
        // removes.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt by setData, so no shown page keeps its position.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private View createView(final VideoProductPojo pojo) {

        // The throwaway LinearLayout only supplies a parent for layout params; with attachToRoot
        // false the page is not attached to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.qcloud_player_video_recommend_prod_layout, new LinearLayout(mContext), false);
        ViewHolder holder = new ViewHolder(view);
        holder.mDealerNameTv.setText(pojo.getDealerName());
        holder.mProDescTv.setText(pojo.getProdName());
        // The promotion view is made visible only for non-empty text, otherwise it keeps its
        // inflated visibility.
        String prodPromotion = pojo.getProdPromotion();
        if (!TextUtils.isEmpty(prodPromotion)) {
            holder.mProdPromotion.setVisibility(View.VISIBLE);
            holder.mProdPromotion.setText(prodPromotion);
        }
        // The struck-through market price shows only when the member price is lower. For example,
        // member "8.5" and market "10" give -1.5, so it is shown; "10" and "10" give 0, so it is
        // hidden. If either price fails to parse, the exception is caught and the inflated
        // visibility stays.
        try {
            double subValue = Double.parseDouble(pojo.getMemberPrice()) - Double.parseDouble(pojo.getMarketPrice());
            if (subValue >= 0) {
                holder.mOldPriceTv.setVisibility(View.GONE);
            } else {
                holder.mOldPriceTv.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The prices are set as text whatever the parse result.
        holder.mNewPriceTv.setText(pojo.getMemberPrice());
        // The market price is formatted through the qcloud_payment_yuan format string.
        holder.mOldPriceTv.setText(String.format(mContext.getString(R.string.qcloud_payment_yuan), pojo.getMarketPrice()));
        // Repeats the strike-through flag that ViewHolder already set on this view.
        holder.mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (pojo.getProductType() == RECOMMEND_PRO) {
            holder.mTagTv.setText(mContext.getString(R.string.qcloud_recommend_pro));
            holder.mTagTv.setBackgroundResource(R.drawable.qcloud_miao_sha_bg);
        } else if (pojo.getProductType() == ALWAYS_BUY_PRO) {
            holder.mTagTv.setText(mContext.getString(R.string.qcloud_always_buy_pro));
            holder.mTagTv.setBackgroundResource(R.drawable.qcloud_recommend_bg);
        }

        ImageManager.getInstance().displayImage(pojo.getProdSmallImgUrl(), holder.mProImg);
        // pojo is final and captured per page, so each page's cart icon reports its own product.
        holder.mCarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLis != null) {
                    mLis.clickShopCar(pojo);
                }
            }
        });

        return view;
    }


    /**
     * Looks up one inflated page's child views by id. It is used only during createView and is not
     * stored with the view.
     */
    public class ViewHolder {

        private TextView mDealerNameTv;
        private TextView mTagTv;
        private TextView mProDescTv;
        private TextView mNewPriceTv;
        private TextView mOldPriceTv;
        private TextView mProdPromotion;
        private ImageView mCarImg;
        private ImageView mProImg;

        public ViewHolder(View view) {
            mDealerNameTv = (TextView) view.findViewById(R.id.dealer_name);
            mTagTv = (TextView) view.findViewById(R.id.tag);
            mProDescTv = (TextView) view.findViewById(R.id.pro_desc);
            mProdPromotion = (TextView) view.findViewById(R.id.prodPromotion);
            mNewPriceTv = (TextView) view.findViewById(R.id.new_price);
            mOldPriceTv = (TextView) view.findViewById(R.id.old_price);
            mCarImg = (ImageView) view.findViewById(R.id.car_img);
            mProImg = (ImageView) view.findViewById(R.id.pro_img);
            mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

}
