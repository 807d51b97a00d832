/*
 * Serves a fixed list of fragments as the pages of a pager. Once it is registered as the pager's
 * page-change listener, it tells the page being left that it is hidden and the page being shown
 * that it is visible. Titles come from the fragment when it offers one, otherwise from its
 * arguments.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.widget.NoScrollViewPager;
import zct.hsgd.winbase.impl.IViewPageFragmet;

/**
 * The warehouse's pages (activity pages, brands, categories), titled by each page. Once
 * setViewPage has registered it, it reports page switches to the pages as onHiddenChanged calls
 * (the class page loads its categories when first shown).
 */
public class WareHouseFragmentAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private final List<WinResBaseFragment> mFragments;
    private NoScrollViewPager mViewPager;
    /**
     * Index of the page taken to be shown. It starts at 0, so the pager must open on the first
     * page for the first switch to hide the right fragment.
     */
    private int mCurrentPageIndex = 0;

    public WareHouseFragmentAdapter(FragmentManager fm, List<WinResBaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    /**
     * The pager showing these pages.
     */
    public void setViewPage(NoScrollViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Hides before showing. Selecting the current page again calls both on the same fragment,
        // which ends up shown.
        mFragments.get(mCurrentPageIndex).onHiddenChanged(true);
        mFragments.get(position).onHiddenChanged(false);
        mCurrentPageIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        WinResBaseFragment fragment = mFragments.get(position);
        if (fragment instanceof IViewPageFragmet) {
            return ((IViewPageFragmet) fragment).getFragmentTitle();
        }
        // A fragment with no title of its own gets null when it has no arguments or its arguments
        // lack "contenttitle".
        return fragment.getArguments() == null ? null : fragment.getArguments().getString("contenttitle");
    }
}
