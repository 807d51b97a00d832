/*
 * Hosts three product-list pages for shelving goods behind a tab strip over a ViewPager, and shows
 * a title-bar button only while the second page is selected. onCreateView finds the pager and tab
 * views, which initFragment then fills with the pages and adapter. The page listener and onResume
 * keep the right button in step with mCurrentPos. The button takes a dealer id from the current
 * page's arguments and opens the scan page for a result, and onActivityResult hands that result on
 * to the child pages.
 */
package zct.hsgd.shelfmanagement.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.wintablayout.WinTabLayout;
import zct.hsgd.wingui.wintablayout.adapter.v4frgment.FragmentPagerItem;
import zct.hsgd.wingui.wintablayout.adapter.v4frgment.FragmentPagerItemAdapter;
import zct.hsgd.wingui.wintablayout.adapter.v4frgment.FragmentPagerItems;

/**
 * 货架上架容納商品Fragment
 */

public class ShelfUpperGoodsContainerFragment extends WinResBaseFragment {
    private ViewPager mViewPager;
    private WinTabLayout mViewPagerTab;
    /**
     * Index of the selected page. Index 1 is the second page added in createConfirmPages, the
     * self-sale list, and it is the only page that shows the add button.
     */
    private int mCurrentPos;
    private FragmentPagerItemAdapter mAdapter;
    private FragmentPagerItems mPages;
    /**
     * Request code for the scan page. This fragment does not check it; it forwards every result to
     * its child pages.
     */
    private static final int BACK = 100;
    /**
     * Kept across clicks: when the current page is not a ShelfGoodsListFragment, the value read on
     * an earlier click is reused.
     */
    private String mDealerId;//经销商id
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.shelf_frgt_goods_container);

        mViewPager =  (ViewPager)findViewById(R.id.viewpager);
        mViewPagerTab = (WinTabLayout) findViewById(R.id.WinTabLayout_tab);

        mViewPagerTab.lsetOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                mCurrentPos = position;
                if (position == 1){
                    mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                } else {
                    mTitleBarView.setRightBtnVisiable(View.GONE);
                }
            }
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getActivity().getResources().getString(R.string.shelf_upper));

        mTitleBarView.setRightBtnVisiable(View.GONE);
        mTitleBarView.setRightBtnTitle(getString(R.string.shelf_add_saled_goods));
        mTitleBarView.setRightBackground(null);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = mAdapter.getItem(mCurrentPos);
                if(fm instanceof ShelfGoodsListFragment){
                    mDealerId = fm.getArguments().getString("dealerId");
                }
                // Without a dealer id the scan page is not opened.
                if(TextUtils.isEmpty(mDealerId))
                    return;
                Intent intent = new Intent(mActivity,ShelfScanCodeFragment.class);
                intent.putExtra("dealerId",mDealerId);
                NaviEngine.doJumpForwardWithResult(mActivity, intent, BACK);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the page listener's rule again on resume, so the button matches mCurrentPos. For
        // example, returning while on page 1 leaves it visible.
        if (mCurrentPos == 1){
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        } else {
            mTitleBarView.setRightBtnVisiable(View.GONE);
        }
    }
    @Override
    protected void initFragment() {
        super.initFragment();
        mPages = createConfirmPages();
        mAdapter = new FragmentPagerItemAdapter(this.getChildFragmentManager(), mPages);
        mViewPager.setAdapter(mAdapter);
        mViewPagerTab.setViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(0);
    }

    private FragmentPagerItems createConfirmPages() {
        FragmentPagerItems pages = new FragmentPagerItems(mActivity);
        Bundle brandBundle = new Bundle();
        // All pages use type_shelf 0 and differ only by type_goods 1, 2 or 3. This is why two
        // pages can share ShelfGoodsListFragment with different arguments.
        brandBundle.putInt("type_shelf", 0);
        brandBundle.putInt("type_goods", 1);
        pages.add(FragmentPagerItem.of(getString(R.string.shelf_good_brand), ShelfBrandedGoodsListFragment.class, brandBundle));

        Bundle saleBundle = new Bundle();
        saleBundle.putInt("type_shelf", 0);
        saleBundle.putInt("type_goods", 2);
        pages.add(FragmentPagerItem.of(getString(R.string.shelf_good_self_sale), ShelfGoodsListFragment.class, saleBundle));

        Bundle noFileBundle = new Bundle();
        noFileBundle.putInt("type_shelf", 0);
        noFileBundle.putInt("type_goods", 3);
        pages.add(FragmentPagerItem.of(getString(R.string.shelf_good_joint), ShelfGoodsListFragment.class, noFileBundle));

        return pages;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to each non-null child fragment held by the child manager, so a page
        // can react to the scan result. Null slots are skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if(!UtilsCollections.isEmpty(fragments)){
            for(Fragment f:fragments){
                if(f!=null)
                    f.onActivityResult(requestCode,resultCode,data);
            }
        }
    }
}
