package zct.hsgd.wincrm.frame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.widget.NoScrollViewPager;
import zct.hsgd.winbase.impl.IViewPageFragmet;

/**
 * The warehouse's pages (activity pages, brands, categories), titled by each page.
 */
public class WareHouseFragmentAdapter extends FragmentPagerAdapter {
    private final List<WinResBaseFragment> mFragments;
    private NoScrollViewPager mViewPager;

    public WareHouseFragmentAdapter(FragmentManager fm, List<WinResBaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    /**
     * The pager showing these pages.
     */
    public void setViewPage(NoScrollViewPager viewPager) {
        mViewPager = viewPager;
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
        return fragment.getArguments() == null ? null : fragment.getArguments().getString("contenttitle");
    }
}
