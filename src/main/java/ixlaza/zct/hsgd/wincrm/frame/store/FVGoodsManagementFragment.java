/*
 * Shows two shelf tabs, built from OnTheShelfFragment and OffTheShelfFragment, in a ViewPager
 * linked to a TabLayout. Each tab pairs a ShelfBaseFragment with its title. initFragment rebuilds
 * the tab list and gives it to the pager adapter. The adapter also listens for page changes, so it
 * can tell the old and new tab fragments when they are hidden or shown. The host listens for
 * deletions from either tab and marks the other tab for refresh. It also passes an edited product
 * that comes back from request code 1 to every tab. The fragment and the adapter share the same
 * list object, so the tab order (on-shelf at 0, off-shelf at 1) is what delProd relies on.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol;

public class FVGoodsManagementFragment extends WinResBaseFragment implements
        ShelfBaseFragment.IDelProdListener {

    private TabLayout mTablayout;
    private ViewPager mViewpager;
    private MyAdapter mAdapter;
    private List<ShelfTab> mOrderTabList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host activity's theme in onCreate, so it is already in place before
        // onCreateView inflates the layout.
        mActivity.setTheme(R.style.AppCompatNoActionBarTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_goodsmanagement);
        // initFragment reads the tab layout and pager fields, so they must be assigned here before
        // it runs.
        mTablayout = (TabLayout) findViewById(R.id.id_gm_tablayout);
        mViewpager = (ViewPager) findViewById(R.id.id_gm_viewpager);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // Clearing first means a repeated initFragment rebuilds exactly two tabs instead of adding
        // duplicates, which keeps the fixed indices 0 and 1 used by delProd valid.
        mOrderTabList.clear();
        initFragmentList();
        mAdapter = new MyAdapter(getChildFragmentManager(), mOrderTabList);
        mViewpager.setAdapter(mAdapter);
        // Registers the adapter as the pager's page-change listener. setupWithViewPager then
        // creates one tab per page, using getPageTitle for the labels.
        mAdapter.setViewPage(mViewpager);
        mTablayout.setupWithViewPager(mViewpager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with non-null data and request code 1 is handled. The
        // "extra_prod" extra is cast to MyCommondityPojo and offered to both tabs, and each
        // fragment decides whether the item applies to it.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && requestCode == 1) {
                WinGetMyCommondityProtocol.MyCommondityPojo pojo
                        = (WinGetMyCommondityProtocol.MyCommondityPojo) data.getSerializableExtra("extra_prod");
                for (ShelfTab tab : mOrderTabList) {
                    tab.fragment.editItemFromAdapter(pojo);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initFragmentList() {
        ShelfTab on = new ShelfTab();
        on.fragment = new OnTheShelfFragment();
        on.name = getString(R.string.allreadyontheshelf);
        on.fragment.setDelProdListener(this);
        mOrderTabList.add(on);

        ShelfTab off = new ShelfTab();
        off.fragment = new OffTheShelfFragment();
        off.name = getString(R.string.allreadyofftheshelf);
        off.fragment.setDelProdListener(this);
        mOrderTabList.add(off);
    }

    @Override
    public void delProd(int type) {
        if (type == 1) {
            mOrderTabList.get(1).fragment.setNeedToRefresh(true);
        } else if (type == 2) {
            mOrderTabList.get(0).fragment.setNeedToRefresh(true);
        }
    }

    /**
     * Plain holder that pairs a tab's fragment with its title. The fragment is also the target of
     * the delete listener set in initFragmentList.
     */
    private static class ShelfTab {
        ShelfBaseFragment fragment;
        String name;
    }

    /**
     * Serves each page's fragment and title directly from the shared tab list, so the page count
     * always equals the list size, which is 2 after initFragmentList.
     */
    private static class MyAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private List<ShelfTab> mList;
        /**
         * Index of the page last reported as shown. It starts at 0, the pager's first page.
         */
        private int mCurrentPageIndex = 0;

        public MyAdapter(FragmentManager fm, List<ShelfTab> list) {
            super(fm);
            this.mList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position).fragment;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList.get(position).name;
        }

        public void setViewPage(ViewPager viewpage) {
            viewpage.addOnPageChangeListener(this);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Example: going from page 0 to page 1 calls onHiddenChanged(true) on tab 0 and then
            // onHiddenChanged(false) on tab 1, and records 1 as the current page. The previous
            // page's fragment is not null-checked, but the new one is.
            mList.get(mCurrentPageIndex).fragment.onHiddenChanged(true);
            if (mList.get(position).fragment != null) {
                mList.get(position).fragment.onHiddenChanged(false);
            }
            mCurrentPageIndex = position;
        }
    }
}
