/*
 * Feeds a ViewPager with a fixed list of music-list fragments and takes each tab title from its
 * fragment. A null or empty list gives zero pages.
 */
package zct.hsgd.qcloudsdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import zct.hsgd.qcloudsdk.activity.QCloudMusicListFragment;
import zct.hsgd.winbase.utils.UtilsCollections;

public class QCloudMusicTabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<QCloudMusicListFragment> mFragments;

    public QCloudMusicTabFragmentPagerAdapter(FragmentManager fm, List<QCloudMusicListFragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null only when the list is empty, and then getCount is 0, so the pager does not
        // ask for a page.
        return !UtilsCollections.isEmpty(mFragments) ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return !UtilsCollections.isEmpty(mFragments) ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab text comes from the fragment's own getFragmentTitle, so titles follow the order
        // of the list.
        return !UtilsCollections.isEmpty(mFragments) ? mFragments.get(position).getFragmentTitle() : null;
    }
}
