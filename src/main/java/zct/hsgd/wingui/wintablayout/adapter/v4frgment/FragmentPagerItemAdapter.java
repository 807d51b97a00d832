/*
 * Serves pages from a FragmentPagerItems list. It records each fragment the pager attaches in a
 * SparseArray keyed by position and removes it when the pager destroys that page. getItem returns
 * the recorded fragment if there is one, and otherwise builds a new one from the page description.
 * Once setViewPage registers the adapter, onPageSelected calls onHiddenChanged(true) on the page
 * being left and onHiddenChanged(false) on the page being shown, but only for pages that are
 * currently recorded.
 */
package zct.hsgd.wingui.wintablayout.adapter.v4frgment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pages made from FragmentPagerItems. getItem gives the page the pager shows once it was made, so
 * callers reach the live page; setViewPage tells the pages when they are hidden or shown again.
 */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private final FragmentPagerItems mPages;
    /**
     * Maps a position to its attached fragment, and holds a page only between instantiateItem and
     * destroyItem.
     */
    private final SparseArray<Fragment> mHolder = new SparseArray<>();
    /**
     * Starts at 0, the pager's first page, so the first page switch hides page 0.
     */
    private int mCurrent;

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        mPages = pages;
    }

    public void setViewPage(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment live = mHolder.get(position);
        return live != null ? live : mPages.get(position).instantiate(mPages.getContext());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment it found already in the FragmentManager instead of
        // one from getItem. Recording whatever comes back keeps the map matched to the fragment
        // actually shown.
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            mHolder.put(position, (Fragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mHolder.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).getTitle();
    }

    @Override
    public void onPageSelected(int position) {
        // If the page being left was already destroyed, nothing is recorded for it and it is not
        // told it is hidden.
        Fragment old = mHolder.get(mCurrent);
        if (old != null) {
            old.onHiddenChanged(true);
        }
        Fragment now = mHolder.get(position);
        if (now != null) {
            now.onHiddenChanged(false);
        }
        mCurrent = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
