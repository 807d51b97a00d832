/*
 * Hosts three goods lists in a ViewPager under a tab strip and drives the title bar's right button
 * from the selected page. Tab clicks and swipes both update mCurrentPos and keep each other in
 * step. The button opens the warehousing screen on page 0 and the scan screen on page 1, and is
 * hidden on page 2. The dealer id comes from the current page's arguments or else from the
 * logged-in user's orgId, and results from those screens are passed on to the child fragments.
 */
package zct.hsgd.shelfmanagement.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.adapter.ShelfFragmentAdapter;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.wintablayout.TabViewLayout;

/**
 * 上货商品容器
 */

public class ShelfUpGoodsContainerFragment extends WinResBaseFragment {

    private ViewPager mViewPager;
    private ShelfFragmentAdapter mAdapter;
    private List<WinResBaseFragment> mFragments;

    private ShelfBrandedGoodsListFragment mBrandedGoodsListFragment;
    private ShelfGoodsListFragment mSaleFragment;
    private ShelfGoodsListFragment mJonitFragment;
    protected LinearLayout mChannelTabLl;
    protected TabViewLayout mTabView;
    /**
     * Index (0 to 2) of the shown page; the tab listener, the page listener, the title button and
     * onResume all branch on it.
     */
    private int mCurrentPos;
    /**
     * BACK and UPDATE_CODE are the only request codes forwarded to the child pages.
     */
    private static final int BACK = 100;
    private static final int UPDATE_CODE = 209;
    private String mDealerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.shelf_frgt_goods_upper_container);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mChannelTabLl = (LinearLayout) findViewById(R.id.ll_channelTab);

        // The tab labels come from the shelf_select array, in the same order as the pages added in
        // initFragment.
        mTabView = new TabViewLayout(mActivity, R.array.shelf_select);
        mChannelTabLl.addView(mTabView);
        mTabView.setTabItemListener(new TabViewLayout.ITabItemListener() {
            @Override
            public void clickTab(int index) {
                mCurrentPos = index;
                mViewPager.setCurrentItem(index);
                // A tab click only sets visibility; the button title is set in onPageSelected,
                // which ViewPager calls when setCurrentItem changes the page.
                if (index != 2) {
                    mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                } else {
                    mTitleBarView.setRightBtnVisiable(View.GONE);
                }

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPos = position;
                // Moves the tab indicator to follow a swipe, so tabs and pages stay in step.
                mTabView.flingAnimation(position);
                if (mCurrentPos == 0) {
                    mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                    mTitleBarView.setRightBtnTitle(getString(R.string.shelf_add_warehousing));
                } else if (mCurrentPos == 1) {
                    mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                    mTitleBarView.setRightBtnTitle(getString(R.string.shelf_add_saled_goods));
                } else {
                    mTitleBarView.setRightBtnVisiable(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getActivity().getResources().getString(R.string.shelf_upper));
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.shelf_add_warehousing));
        mTitleBarView.setRightBackground(null);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 is a ShelfBrandedGoodsListFragment, so only pages 1 and 2 read dealerId
                // from their arguments, and that value, null included, overwrites mDealerId.
                Fragment fragment = mAdapter.getItem(mCurrentPos);
                if (fragment instanceof ShelfGoodsListFragment) {
                    ShelfGoodsListFragment f = (ShelfGoodsListFragment) fragment;
                    Bundle bundle = f.getArguments();
                    mDealerId = bundle.getString("dealerId");

                }
                // Falls back to the logged-in user's orgId when the page gave no dealer id.
                if (TextUtils.isEmpty(mDealerId)) {
                    Context c = WinBase.getApplicationContext();
                    IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(c).getUserInfo();
                    if (userInfo != null) {
                        mDealerId = userInfo.getString("orgId");
                    }
                }
                // Without a dealer id, or on page 2, the click does nothing.
                if (!TextUtils.isEmpty(mDealerId)) {
                    if (mCurrentPos == 0) {
                        Intent intent = new Intent(mActivity, ShelfWareHouseFragment.class);
                        intent.putExtra("dealerId", mDealerId);
                        NaviEngine.doJumpForwardWithResult(mActivity, intent, BACK);
                    } else if (mCurrentPos == 1) {
                        Intent intent = new Intent(mActivity, ShelfScanCodeFragment.class);
                        intent.putExtra("dealerId", mDealerId);
                        NaviEngine.doJumpForwardWithResult(mActivity, intent, BACK);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the same per-page button state as onPageSelected whenever the fragment returns
        // to view.
        if (mCurrentPos == 0) {
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            mTitleBarView.setRightBtnTitle(getString(R.string.shelf_add_warehousing));
        } else if (mCurrentPos == 1) {
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            mTitleBarView.setRightBtnTitle(getString(R.string.shelf_add_saled_goods));
        } else {
            mTitleBarView.setRightBtnVisiable(View.GONE);
        }
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // The order of adds fixes page indexes 0, 1 and 2, which every mCurrentPos check depends
        // on.
        mFragments = new ArrayList<>();

        //品牌进店商品
        mBrandedGoodsListFragment = new ShelfBrandedGoodsListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type_shelf", 0); //上架下架
        bundle1.putInt("type_goods", 1);//品牌进店商品 1
        mBrandedGoodsListFragment.setArguments(bundle1);
        mFragments.add(mBrandedGoodsListFragment);

        //自销商品
        mSaleFragment = new ShelfGoodsListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type_shelf", 0); //上架下架
        bundle2.putInt("type_goods", 2);//自销商品 2
        mSaleFragment.setArguments(bundle2);
        mFragments.add(mSaleFragment);

        //联营商品
        mJonitFragment = new ShelfGoodsListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type_shelf", 0); //上架下架
        bundle3.putInt("type_goods", 3);//联营商品 3
        mJonitFragment.setArguments(bundle3);
        mFragments.add(mJonitFragment);

        // The child fragment manager nests the pages, so onActivityResult can find them through
        // getChildFragmentManager().getFragments().
        mAdapter = new ShelfFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        mAdapter.setViewPage(mViewPager);
        mViewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code reach only the super implementation.
        if (requestCode == BACK || requestCode == UPDATE_CODE) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (!UtilsCollections.isEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    // The support library's fragment list can hold null slots, so those are
                    // skipped before forwarding.
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }
}
