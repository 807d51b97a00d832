/*
 * Shows a row of tabs above a ViewPager that holds three shelf goods lists, all built with
 * type_shelf 1. The first is a branded list; the other two are ShelfGoodsListFragment pages that
 * differ only in type_goods (2 and 3). Two listeners keep tab clicks and page swipes in step, so
 * either control moves the other. onCreateView must run before initFragment, because the adapter
 * is attached to the pager found there. Results that come back under request codes 102, 209 or 100
 * are passed on to every child page so each can reload.
 */
package zct.hsgd.shelfmanagement.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.wintablayout.TabViewLayout;
import zct.hsgd.wingui.wintablayout.adapter.v4frgment.FragmentPagerItem;
import zct.hsgd.wingui.wintablayout.adapter.v4frgment.FragmentPagerItemAdapter;
import zct.hsgd.wingui.wintablayout.adapter.v4frgment.FragmentPagerItems;

/***
 * 上架商品列表容器
 */
public class ShelfGoodsContainerFragment extends WinResBaseFragment {
    /**
     * Codes 209 and 100 match the ones ShelfGoodsListFragment uses when it opens its edit and add
     * screens; here they are only compared in onActivityResult.
     */
    private static final int UPDATE_CODE = 209;
    private  static  final int BACK =100;
    protected LinearLayout mChannelTabLl;
    private FragmentPagerItemAdapter mAdapter;
    protected TabViewLayout mTabView;
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.shelf_frgt_goods_upper_container);
        mViewPager = (ViewPager)findViewById(R.id.viewpager);
        mChannelTabLl = (LinearLayout)findViewById(R.id.ll_channelTab);

        // The tab index goes straight to the pager, so the order of entries in the shelf_select
        // array has to match the page order built in createConfirmPages.
        mTabView = new TabViewLayout(mActivity, R.array.shelf_select);
        mChannelTabLl.addView(mTabView);
        mTabView.setTabItemListener(new TabViewLayout.ITabItemListener() {
            @Override
            public void clickTab(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab indicator on the page reached by swiping; clickTab covers the
                // other direction.
                mTabView.flingAnimation(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar(ResourceObjTitle titleObj) {
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.shelf_good_grounding));
        mTitleBarView.setRightBackground(null);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back under request code 102, which onActivityResult forwards to
                // the child lists.
                Intent intent = new Intent(mActivity, ShelfUpGoodsContainerFragment.class);
                NaviEngine.doJumpForwardWithResult(mActivity, intent, 102);
            }
        });
    }


    @Override
    protected void initFragment() {
        super.initFragment();

        FragmentPagerItems pages = createConfirmPages();
        mAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        mViewPager.setAdapter(mAdapter);
        mAdapter.setViewPage(mViewPager);

        // ViewPager treats a limit below 1 as 1, so the page on each side of the current one stays
        // created.
        mViewPager.setOffscreenPageLimit(0);

    }

    /**
     * Each page gets its own Bundle, so one child's arguments are separate from the others';
     * type_goods picks the list variant inside the child.
     */
    private FragmentPagerItems createConfirmPages(){
        FragmentPagerItems pages = new FragmentPagerItems(mActivity);
        Bundle bundle = new Bundle();
        bundle.putInt("type_shelf", 1);
        bundle.putInt("type_goods", 1);
        pages.add(FragmentPagerItem.of(getString(R.string.shelf_good_brand), ShelfBrandedGoodsListFragment.class, bundle));

        Bundle bundle1 = new Bundle();
        bundle1.putInt("type_shelf", 1);
        bundle1.putInt("type_goods", 2);
        pages.add(FragmentPagerItem.of(getString(R.string.shelf_good_self_sale), ShelfGoodsListFragment.class, bundle1));

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type_shelf", 1);
        bundle2.putInt("type_goods", 3);
        pages.add(FragmentPagerItem.of(getString(R.string.shelf_good_joint), ShelfGoodsListFragment.class, bundle2));

        return pages;
    }

    @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Other request codes are not forwarded. Entries from getFragments are checked for null
        // before each one receives the result.
        if(requestCode == 102 || requestCode == UPDATE_CODE || requestCode == BACK){
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if(!UtilsCollections.isEmpty(fragments)){
                for(Fragment fragment : fragments){
                    if(fragment != null){
                        fragment.onActivityResult(requestCode,resultCode,data);
                    }
                }
            }
        }

    }
}
