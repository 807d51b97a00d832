/*
 * Shows a row of recommended products in a ViewPager, with a row of indicator dots below it. The
 * dots are rebuilt whenever the host passes new data through setRecommendProDatas. Page changes
 * then move the wide, enabled dot from the previous page to the selected one. The adapter starts
 * empty, so the host must call setRecommendProDatas, and set any add-to-cart listener, after
 * onCreateView has run.
 */
package zct.hsgd.qcloudsdk.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.huitv.model.VideoProductPojo;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.adapter.QCloudRecommendAdapter;
import zct.hsgd.winbase.utils.UtilsCollections;

/**
 * 腾讯云视频相关推荐商品
 **/
public class QCloudRecommendProFragment extends WinResBaseFragment implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private LinearLayout mDotViewContainer;
    /**
     * The last page whose dot was widened. onPageSelected reads it to shrink that dot back.
     */
    private int mPrePos = 0;
    /**
     * The selected page, kept so that dots rebuilt by addPagerIndicatorView highlight the same
     * page.
     */
    private int mCurrentPos = 0;

    private QCloudRecommendAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.qcloud_frg_recommend_list);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mDotViewContainer = (LinearLayout) findViewById(R.id.dot_lin);

        ArrayList<VideoProductPojo> list = new ArrayList<>();
        mAdapter = new QCloudRecommendAdapter(list, mActivity);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The dots are rebuilt before notifyDataSetChanged, so the indicator count matches the pages
     * the adapter will report.
     */
    public void setRecommendProDatas(List<VideoProductPojo> list) {
        mAdapter.setData(list);
        addPagerIndicatorView(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 添加界面圆点
     *
     * @param splashItems
     */
    private void addPagerIndicatorView(List<VideoProductPojo> splashItems) {
        // The previous dots are removed first, so a null or empty list leaves no dots.
        mDotViewContainer.removeAllViews();
        if (UtilsCollections.isEmpty(splashItems)) {
            return;
        }
        for (int index = 0; index < splashItems.size(); index++) {
            View inView = new View(mActivity);
            inView.setBackgroundResource(R.drawable.qcloud_indicator_selector);
            LinearLayout.LayoutParams inLP = new LinearLayout.LayoutParams(20, 20);
            inLP.leftMargin = 10;
            inView.setEnabled(false);

            // Each dot is 20x20 with a 10 px left margin. The current page's dot is widened to 35
            // and enabled, so the selector drawable can show its selected state.
            if (index == mCurrentPos) {
                inLP.width = 35;
                inView.setEnabled(true);
            }
            mDotViewContainer.addView(inView, inLP);
        }
    }

    public void setAddCarLis(QCloudRecommendAdapter.IAddShopCar lis) {
        mAdapter.setClickShopCarLis(lis);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPos = position;
        View preView = mDotViewContainer.getChildAt(mPrePos);
        if (preView != null) {
            preView.setEnabled(false);
            LinearLayout.LayoutParams preLayoutParams = (LinearLayout.LayoutParams) preView.getLayoutParams();
            preLayoutParams.width = 20;
            preView.setLayoutParams(preLayoutParams);
        }

        // Assumes a dot exists for every page index, which holds while the dot count equals the
        // list size given to the adapter.
        mDotViewContainer.getChildAt(position).setEnabled(true);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mDotViewContainer.getChildAt(position).getLayoutParams();
        lp.width = 35;
        mDotViewContainer.getChildAt(position).setLayoutParams(lp);
        mPrePos = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
