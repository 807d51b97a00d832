/*
 * Shows one flash-sale product and opens it when tapped. The host fills the views with
 * setSecKillData after onCreateView, and may relabel the buy button or reveal the price later.
 * Both the price and the tap target depend on the user-info flag "notPerfectPrompt". If it does
 * not equal Const.IS_PERFECT_INFO, the price is hidden, and a tap opens the activity class named
 * by WinRetailHelper.getSalerMineInfo. Otherwise the real price is shown, and a tap opens product
 * detail through OrderDetailManager.
 */
package zct.hsgd.qcloudsdk.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import zct.hsgd.component.Const;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.VideoProductPojo;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * 秒杀商品Fragment
 **/
public class QCloudSecKillProFragment extends WinResBaseFragment implements View.OnClickListener {

    private TextView mDealerNameTv;
    private ImageView mProImg;
    private TextView mProDescTv;
    private TextView mLimitTv;
    private TextView mNewPriceTv;
    private TextView mOldPriceTv;
    private TextView mSellPercentTv;
    private TextView mSecKillTv;
    private ProgressBar mPro;
    private LinearLayout mContainerLin;

    private VideoProductPojo mProductPojo;
    /**
     * Kept apart from the view text so showSecKillPrice can reveal it after it was first shown as
     * hidden.
     */
    private String mSeckillPrice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setContentView(R.layout.qcloud_player_video_miao_sha_prod_layout);

        mDealerNameTv = (TextView) findViewById(R.id.dealer_name);
        mProImg = (ImageView) findViewById(R.id.pro_img);
        mProDescTv = (TextView) findViewById(R.id.pro_desc);
        mLimitTv = (TextView) findViewById(R.id.limit_count);
        mNewPriceTv = (TextView) findViewById(R.id.new_price);
        mOldPriceTv = (TextView) findViewById(R.id.old_price);
        mSellPercentTv = (TextView) findViewById(R.id.percent);
        mSecKillTv = (TextView) findViewById(R.id.buy);
        mPro = (ProgressBar) findViewById(R.id.pro);
        mContainerLin = (LinearLayout) findViewById(R.id.container);

        // The old-price text is struck through. setSecKillData fills it with the member price.
        mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * A null pojo changes nothing, and the click listener is not attached. So onClick can only run
     * after a non-null product was stored.
     */
    public void setSecKillData(VideoProductPojo pojo) {
        if (pojo != null) {
            mProductPojo = pojo;
            mDealerNameTv.setText(pojo.getDealerName());
            mProDescTv.setText(pojo.getProdName());
            mLimitTv.setText(String.format(getString(R.string.qcloud_limit_count),"" + pojo.getStoreQuantity()));
            mSeckillPrice = pojo.getMarketPrice();

            String pearfectPermission = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getString("notPerfectPrompt");
            if (!Const.IS_PERFECT_INFO.equals(pearfectPermission)) {
                mNewPriceTv.setText(getString(R.string.qcloud_hide_price));
            } else {
                mNewPriceTv.setText(mSeckillPrice);
            }

            mOldPriceTv.setText(pojo.getMemberPrice());

            int totalCount = pojo.getTotalQuantity();
            // The sold count is total minus surplus. For example, a total of 200 with 150 left
            // gives 50 sold, 50 / 200 * 100 = 25, and the label shows 25 followed by the percent
            // string. The progress bar uses the same numbers as max and progress.
            int sellCount = totalCount - pojo.getSurplusQuantity();
            mSellPercentTv.setText(String.format(getString(R.string.qcloud_selled_count), "" + (int) ((double)sellCount * 1.0d / (double)totalCount * 100.0d)) + getString(R.string.qcloud_precent));

            mPro.setMax(totalCount);
            mPro.setProgress(sellCount);

            ImageManager.getInstance().displayImage(pojo.getProdSmallImgUrl(), mProImg);
            mContainerLin.setOnClickListener(this);
        }
    }

    public void setBtnInfo(String lable) {
        mSecKillTv.setText(lable);
    }

    /**
     * Needs setSecKillData to have run first, or it sets the text to null.
     */
    public void showSecKillPrice() {
        mNewPriceTv.setText(mSeckillPrice);
    }

    @Override
    public void onClick(View v) {
        String pearfectPermission = WinUserManagerHelper.getUserManager(mActivity).getUserInfo()
                .getString("notPerfectPrompt");
        if (!Const.IS_PERFECT_INFO.equals(pearfectPermission)) {
            Class clazz;
            try {
                // The class is resolved by name at click time. If it cannot be found, the trace is
                // printed and nothing opens.
                clazz = Class.forName(WinRetailHelper.getSalerMineInfo(mActivity));

                Intent intent = new Intent(mActivity, clazz);
                NaviEngine.doJumpForward(mActivity, intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            ProductItem productItem = new ProductItem();
            // The Hph flag is false when there is no related dealer. It is true when there is a
            // related dealer and sonProd is "1". Otherwise it is left at the ProductItem default.
            if (TextUtils.isEmpty(mProductPojo.getRelDealerId())) {
                productItem.setIsHph(false);
            } else {
                if ("1".equals(mProductPojo.getSonProd())) {
                    productItem.setIsHph(true);
                }
            }
            productItem.setAppShow(mProductPojo.getAppShow());
            productItem.setSonProd(mProductPojo.getSonProd());
            productItem.setProdId(mProductPojo.getProdId());
            productItem.setRelDealerId(mProductPojo.getRelDealerId());
            productItem.setSysNo(mProductPojo.getSysNo());
            productItem.setDetailUrl(mProductPojo.getDetailurl());
            productItem.setShowType(mProductPojo.getShowType());
            OrderDetailManager.showProDetail(mActivity, productItem);
        }
    }
}
