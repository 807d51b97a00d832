/*
 * Serves a fixed list of fragments to a ViewPager and also acts as its page-change listener. On
 * each page switch it calls onHiddenChanged(true) on the page it last marked visible and
 * onHiddenChanged(false) on the new one. It only gets these events once setViewPage has registered
 * it on the pager.
 */
package zct.hsgd.shelfmanagement.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.winbase.utils.UtilsCollections;

public class ShelfFragmentAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private List<WinResBaseFragment> mFragments;

    /**
     * Page last marked visible. It starts at 0, matching a pager that opens on its first page.
     */
    private int mCurrentPageIndex = 0;

    public ShelfFragmentAdapter(FragmentManager fm,
                                List<WinResBaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list gives no page here and a count of 0.
        if (!UtilsCollections.isEmpty(mFragments)) {
            return mFragments.get(position);
        }
        return null;
    }

    public void setViewPage(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        if (!UtilsCollections.isEmpty(mFragments)) {
            return mFragments.size();
        } else {
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String bundleTitle = null;
        WinResBaseFragment fragment = mFragments.get(position);
        if (null != fragment.getArguments()) {
            // The title is read from the fragment's "contenttitle" argument. A fragment without
            // arguments gets a null title.
            bundleTitle = fragment.getArguments().getString("contenttitle");
        }
        return bundleTitle;
    }

    @Override
    public void onPageSelected(int position) {
        // The old page is hidden before the new one is shown, and then the index moves.
        mFragments.get(mCurrentPageIndex).onHiddenChanged(true);
        if(mFragments.get(position) != null) {
            mFragments.get(position).onHiddenChanged(false);
        }
        mCurrentPageIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
