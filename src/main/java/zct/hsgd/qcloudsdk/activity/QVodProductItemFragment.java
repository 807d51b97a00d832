/*
 * Shows one product either as a video overlay card that toggles between a small and a large form,
 * or as a detailed list row with an optional promotion line. The "type" argument picks which of
 * the two layouts is visible. newInstance stores the type and product in the fragment arguments.
 * onCreateView binds the views, applies the type and fills them from the product. setProductPojo
 * can refill them later, and taps either go to the buy listener, switch the card form, or open the
 * product detail page.
 */
package zct.hsgd.qcloudsdk.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.protocol.huitv.model.VideoProductPojo;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.intface.IVodBuyListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * 产品Item视图
 */

public class QVodProductItemFragment extends WinResBaseFragment implements View.OnClickListener {

    private ImageView mBuyImg;
    private TextView mItemTitleTV;
    private TextView mMarketPriceTV;
    private TextView mMemberPriceTV;//会员价格
    private ImageView mItemImg;
    private ImageView mProdPicSmallImg;
    private TextView mProdPriceSmallTV;
    private LinearLayout mProdLL;
    private RelativeLayout mRelBig;
    private ImageView mProdPicBigImg;
    private TextView mProdMemberPriceBigTV;
    private TextView mProdMarketPriceBigTV;
    private ImageView mProdBuyImg;
    private LinearLayout mProdVideoLL;
    private LinearLayout mProductLL;
    private LinearLayout mProdSmallLL;
    private TextView mProdTitleBigTV;
    private VideoProductPojo mProductPojo;
    private IVodBuyListener mBuyListener;
    /**
     * Packs the layout type and the product into the arguments, because onCreateView reads both
     * from there and not from fields.
     */
    public static final QVodProductItemFragment newInstance(int type, VideoProductPojo pojo){
        QVodProductItemFragment fragment = new QVodProductItemFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("product", pojo);
        fragment.setArguments(args);
        return fragment;
    }

    private LinearLayout mPromotionLL;
    private TextView mPromotionTitleTV;
    private ImageManager mImageManager;

    /**
     * Calls initData at once, which uses the views and the image manager set in onCreateView, so
     * it can only be called after the view has been created.
     */
    public void setProductPojo(VideoProductPojo pojo){
        mProductPojo = pojo;
        initData();
    }

    public void setBuyListener(IVodBuyListener listener){
        mBuyListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.qcloud_player_video_prod_layout, null);
        mImageManager = ImageManager.getInstance();
        initView();
        setType(getArguments().getInt("type"));
        // A missing "product" argument leaves every field at its layout default, because initData
        // is skipped.
        mProductPojo = (VideoProductPojo) getArguments().getParcelable("product");
        if(null != mProductPojo){
            initData();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        //商品视频列表
        mProdLL = (LinearLayout) findViewById(R.id.ll_prod);
        mProdVideoLL = (LinearLayout) findViewById(R.id.ll_product_video);
        mProdSmallLL = (LinearLayout) findViewById(R.id.ll_small);
        mProdPicSmallImg = (ImageView) findViewById(R.id.img_prod_pic);
        mProdPriceSmallTV = (TextView) findViewById(R.id.tv_prod_discountprice);

        mRelBig = (RelativeLayout) findViewById(R.id.rel_big);
        mProdPicBigImg = (ImageView) findViewById(R.id.img_prod_pic_big);
        mProdTitleBigTV = (TextView) findViewById(R.id.tv_video_prod_title);
        mProdMemberPriceBigTV = (TextView) findViewById(R.id.tv_video_memberprice);
        mProdMarketPriceBigTV = (TextView) findViewById(R.id.tv_video_marketprice);
        mProdBuyImg = (ImageView) findViewById(R.id.img_video_prod_buy);

        //商品详细列表
        mProductLL = (LinearLayout) findViewById(R.id.ll_product);
        mPromotionLL = (LinearLayout) findViewById(R.id.promotion_layout);
        mPromotionTitleTV = (TextView) findViewById(R.id.promotion_title);
        mItemImg = (ImageView) findViewById(R.id.item_img);
        mItemTitleTV = (TextView) findViewById(R.id.item_title);
        mMarketPriceTV = (TextView) findViewById(R.id.tv_marketprice);
        mMemberPriceTV = (TextView) findViewById(R.id.tv_memberprice);
        mBuyImg = (ImageView) findViewById(R.id.img_buy);

        // All five click targets share onClick, which tells them apart by comparing the view
        // reference.
        mBuyImg.setOnClickListener(this);
        mProdSmallLL.setOnClickListener(this);
        mRelBig.setOnClickListener(this);
        mProdBuyImg.setOnClickListener(this);
        mProdLL.setOnClickListener(this);
    }

    private void initData() {
        if(null == mProductPojo){
            return;
        }
        // The market price string is parsed to a float and given two decimals before it goes into
        // the currency resource, so "12.5" becomes "12.50". A value that is not a number makes
        // Float.valueOf throw.
        String marketPrice = String.format(getString(R.string.qcloud_payment_yuan), String.format("%1$.2f", Float.valueOf(mProductPojo.getMarketPrice())));
        mImageManager.displayImage(mProductPojo.getProdSmallImgUrl(), mProdPicSmallImg);
        mProdPriceSmallTV.setText(marketPrice);
        mImageManager.displayImage(mProductPojo.getProdSmallImgUrl(), mProdPicBigImg);
        mProdTitleBigTV.setText(mProductPojo.getProdName());
        mProdMarketPriceBigTV.setText(marketPrice);
        // Both member price views are cleared first so that a product without a qualifying member
        // price does not keep the text of one set earlier.
        mProdMemberPriceBigTV.setText("");
        if(!TextUtils.isEmpty(mProductPojo.getProdPromotion())){
            mPromotionLL.setVisibility(View.VISIBLE);
            mPromotionTitleTV.setText(mProductPojo.getProdPromotion());
        }else{
            mPromotionLL.setVisibility(View.GONE);
            mPromotionTitleTV.setText("");
        }
        mImageManager.displayImage(mProductPojo.getProdSmallImgUrl(), mItemImg);
        mItemTitleTV.setText(mProductPojo.getProdName());
        mMarketPriceTV.setText(marketPrice);
        mMemberPriceTV.setText("");
        // The member price is shown only when it is non-empty, is not the literal "null", and
        // parses to more than the market price. Member "20" with market "15" is shown struck
        // through, while member "10" with market "15" leaves the views blank.
        if(!TextUtils.isEmpty(mProductPojo.getMemberPrice()) && !"null".equals(mProductPojo.getMemberPrice())
                && Double.parseDouble(mProductPojo.getMemberPrice()) > Double.parseDouble(mProductPojo.getMarketPrice())){
            // formatted only once the member price is known to be present
            String memberPrice = String.format(getString(R.string.qcloud_payment_yuan), String.format("%1$.2f", Float.valueOf(mProductPojo.getMemberPrice())));
            mMemberPriceTV.setText(memberPrice);
            // setFlags replaces the whole flag set with strike-through, which drops anti-aliasing,
            // so the next line turns it back on.
            mMemberPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mMemberPriceTV.getPaint().setAntiAlias(true);
            mProdMemberPriceBigTV.setText(memberPrice);
            mProdMemberPriceBigTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mProdMemberPriceBigTV.getPaint().setAntiAlias(true);
        }
    }

    /**
     * Type 1 shows only the video card and type 2 shows only the product row. Any other value
     * leaves both containers as the layout defines them.
     */
    private void setType(final int type) {
        if(type == 1){
            mProdVideoLL.setVisibility(View.VISIBLE);
            mProductLL.setVisibility(View.GONE);
        }else if(type == 2){
            mProdVideoLL.setVisibility(View.GONE);
            mProductLL.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onClick(View v) {
        // Both buy buttons route to the same listener, and a tap made before setBuyListener is
        // ignored.
        if(v == mBuyImg || v == mProdBuyImg){
            if(null == mBuyListener){
                return;
            }
            mBuyListener.addShoppingCartClick();
        }else if(v == mProdSmallLL){
            mRelBig.setVisibility(View.VISIBLE);
            mProdSmallLL.setVisibility(View.GONE);
        }
        else if(v == mRelBig){
            mRelBig.setVisibility(View.GONE);
            mProdSmallLL.setVisibility(View.VISIBLE);
        }
        else if(v == mProdLL && null != mProductPojo){
            ProductItem item = new ProductItem();
            // With no dealer id the item is marked non-Hph. With a dealer id it is set to Hph only
            // when getSonProd is "1", and otherwise the flag is left untouched.
            if(TextUtils.isEmpty(mProductPojo.getRelDealerId())) {
                item.setIsHph(false);
            }else{
                if("1".equals(mProductPojo.getSonProd())){
                    item.setIsHph(true);
                }
            }
            item.setAppShow(mProductPojo.getAppShow());
            item.setSonProd(mProductPojo.getSonProd());
            item.setProdId(mProductPojo.getProdId());
            item.setRelDealerId(mProductPojo.getRelDealerId());
            item.setSysNo(mProductPojo.getSysNo());
            item.setDetailUrl(mProductPojo.getDetailurl());
            item.setShowType(mProductPojo.getShowType());//设置网页版本
            OrderDetailManager.showProDetail(mActivity, item);
        }
    }



}
