/*
 * Serves the message centre's fragments to a pager straight from the list it was given; the list
 * is kept, not copied, so later changes to it show up in getItem and getCount.
 */
package ixlaza.zct.hsgd.wincrm.frame.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the message centre, in list order.
 */
public class RbMessageTabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragments;

    public RbMessageTabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
