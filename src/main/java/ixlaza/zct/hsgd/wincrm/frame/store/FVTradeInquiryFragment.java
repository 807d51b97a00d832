/*
 * Shows two inquiry pages, coupons and business, as swipeable tabs. onCreateView sets the layout
 * and finds the TabLayout and ViewPager. initFragment then fills the tab list, gives it to a
 * FragmentPagerAdapter and links the tabs to the pager, so the views must already be found when it
 * runs. The order of the list is the page order.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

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
import zct.hsgd.winbase.utils.UtilsTabLayout;

public class FVTradeInquiryFragment extends WinResBaseFragment {
    private ViewPager mViewpager;
    private TabLayout mTablayout;
    private MyAdapter mAdapter;
    /**
     * The adapter shares this list by reference, so it has to be filled before the adapter is set.
     */
    private List<TradeInquiryTab> mTabList=new ArrayList<>();
    private static class TradeInquiryTab{
        Fragment fragment;
        String name;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity.setTheme(R.style.AppCompatNoActionBarTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The tab bar and pager are looked up right after the layout is set, so initFragment can
        // use them.
        setContentView(R.layout.ixlaza_frgt_tradeinquiry);
        mTablayout =(TabLayout)findViewById(R.id.id_bq_tablayout);
        mViewpager =(ViewPager)findViewById(R.id.id_bq_viewpager);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // Cleared first so that a repeated call does not append the two tabs again and double the
        // page count.
        mTabList.clear();
        initFragmentList();
        // This uses this fragment's child fragment manager.
        mAdapter=new MyAdapter(getChildFragmentManager(),mTabList);
        mViewpager.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(mViewpager);
        UtilsTabLayout.setIndicator(mTablayout, 30, 30);
    }

    private static class MyAdapter extends FragmentPagerAdapter {
        private List<TradeInquiryTab> mList;
        public MyAdapter(FragmentManager fm,List<TradeInquiryTab> list) {
            super(fm);
            mList=list;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment stored in the tab rather than creating one.
            // FragmentPagerAdapter asks for it only when it holds no fragment for that position
            // yet.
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

    }

    private void initFragmentList(){
        // Position 0 is coupons and position 1 is business, and getPageTitle shows these names on
        // the tabs.
        TradeInquiryTab tab0=new TradeInquiryTab();
        tab0.fragment=new CouponInquiryFragment();
        tab0.name= getString(R.string.couponinquiry);
        mTabList.add(tab0);

        TradeInquiryTab tab1=new TradeInquiryTab();
        tab1.fragment=new BusinessInquiryFragment();
        tab1.name=getString(R.string.businessInquiry);
        mTabList.add(tab1);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
