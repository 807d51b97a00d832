/*
 * Shows a pager of order lists, one OMListFragment per order status, with a tab strip whose tabs
 * carry a count badge. initFragment builds ten tabs in a fixed order into mOrderTabList, and the
 * pager adapter, the page-change callback, the badge code and onActivityResult all index that list
 * by tab position. Counts come from a network request that is sent at start and again whenever a
 * local "refresh_order_counts" broadcast arrives; a failed request is retried after five seconds.
 * Each success stores a count per tab, sums them into the all tab and rebuilds every tab's custom
 * view, then resizes the tab strip's children through reflection so each label plus its badge
 * fits.
 */
package ixlaza.zct.hsgd.wincrm.frame.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinGetMyOrderCountsProtocol;
import zct.hsgd.component.protocol.winretailrb.WinGetMyOrderCountsProtocol.GetMyOrderCountsPojo;
import zct.hsgd.component.protocol.winretailrb.WinGetMyOrderCountsProtocol.GetMyOrderCountsRequestParam;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.wintextview.WinTextView;

public class OrderManagementFragment extends WinResBaseFragment
{

    /**
     * Tabs are created by setupWithViewPager in initFragment, so getTabAt works only after that
     * call.
     */
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyAdapter mAdapter;
    /**
     * Each tab keeps its title, its list fragment and its badge count; mTabAll's count is the sum
     * of the others after each successful count request.
     */
    private OrderTab mTabAll = new OrderTab();              //全部
    private OrderTab mWaittingReceiveOrder = new OrderTab();//等待接单
    private OrderTab mWaittingRefund = new OrderTab();      //待退款
    private OrderTab mObligation = new OrderTab();          //待付款
    private OrderTab mOrderFinished = new OrderTab();       //已完成
    private OrderTab mOrderRefunded = new OrderTab();       //已退款
    private OrderTab mOrderCanced = new OrderTab();         //已取消
    private OrderTab mSlefPickup = new OrderTab();          //待取货
    private OrderTab mDelivery = new OrderTab();            //待配送
    private OrderTab mWaitReceive = new OrderTab();         //待收货

    /**
     * Tab order is the order of the add calls in initFragment, and positions here match pager
     * pages, TabLayout tabs and keys in mCountMap.
     */
    private List<OrderTab> mOrderTabList = new ArrayList<>();

    /**
     * Status codes passed to OMListFragment.setOrderStatus so each page shows one status; ALL is
     * the code given to the first tab.
     */
    public final static int ALL = 3;
    /**
     * 待付款
     */
    public final static int ORDERSTATUS_OBLIGATION = 8;
    /**
     * 等待接单
     */
    public final static int ORDERSTATUS_WAITING_RECEIVE_ORDER = 4;
    /**
     * 待退款
     */
    public final static int ORDERSTATUS_WAITING_REFUND = 7;
    /**
     * 待取货
     */
    public final static int ORDERSTATUS_WAITTING_SELF_PICKUP = 6;
    /**
     * 订单已完成
     */
    public final static int ORDERSTATUS_FINISHED = 9;
    /**
     * 退款完成
     */
    public final static int ORDERSTATUS_REFUNDED = 10;
    /**
     * 订单已取消
     */
    public final static int ORDERSTATUS_CANCELED = 11;
    /**
     * 待发货
     */
    public final static int ORDERSTATUS_DELIVERY = 13;

    /**
     * 待收货
     */
    public final static int ORDERSTATUS_RECEIVE = 14;

    /**
     * 退款中
     */
    public final static int ORDERSTATUS_REFUNDING = 12;

    /**
     * Consumed by isFirstShow, which returns true on its first call only.
     */
    private boolean mIsFirstShow = true;

    /**
     * Badge TextView of each tab by position, filled by getTabItemView and read by setUpTabBadge
     * to size each tab.
     */
    private SparseArray<TextView> mCountMap = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Theme is set before onCreateView inflates the layout, so the TabLayout and other views
        // are created with it.
        mActivity.setTheme(R.style.AppCompatNoActionBarTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setContentView(R.layout.ixlaza_frgt_ordermanagement);
        mTabLayout = (TabLayout) findViewById(R.id.id_om_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.id_om_viewpager);
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    /**
     * Returns true on the first call and false on every later call, because the flag is cleared as
     * it is read.
     */
    public boolean isFirstShow()
    {
        if (mIsFirstShow)
        {
            mIsFirstShow = false;
            return true;
        }
        return false;
    }

    @Override
    protected void initFragment()
    {
        super.initFragment();

        /******全部*******/
        mTabAll.fragment = new OMListFragment();
        // Only the all tab gets this fragment as its parent via setParentResFragment; the status
        // tabs below are not given one.
        mTabAll.fragment.setOrderStatus(ALL);
        mTabAll.fragment.setParentResFragment(this);
        mTabAll.name = getString(R.string.allorder);
        mOrderTabList.add(mTabAll);
        /******等待接单*******/
        mWaittingReceiveOrder.fragment = new OMListFragment();
        mWaittingReceiveOrder.fragment.setOrderStatus(ORDERSTATUS_WAITING_RECEIVE_ORDER);
        mWaittingReceiveOrder.name = getString(R.string.pendingorder);
        mOrderTabList.add(mWaittingReceiveOrder);
        /*******待取货*******/
        mSlefPickup.fragment = new OMListFragment();
        mSlefPickup.fragment.setOrderStatus(ORDERSTATUS_WAITTING_SELF_PICKUP);
        mSlefPickup.name = getString(R.string.pendingtakegoods);
        mOrderTabList.add(mSlefPickup);
        /******待配送*******/
        mDelivery.fragment = new OMListFragment();
        mDelivery.fragment.setOrderStatus(ORDERSTATUS_DELIVERY);
        mDelivery.name = getString(R.string.pendingdelivery);
        mOrderTabList.add(mDelivery);
        /*******待收货*******/
        mWaitReceive.fragment = new OMListFragment();
        mWaitReceive.fragment.setOrderStatus(ORDERSTATUS_RECEIVE);
        mWaitReceive.name = getString(R.string.orderReceivefragment);
        mOrderTabList.add(mWaitReceive);

        /*******待退款*******/
        mWaittingRefund.fragment = new OMListFragment();
        mWaittingRefund.fragment.setOrderStatus(ORDERSTATUS_WAITING_REFUND);
        mWaittingRefund.name = getString(R.string.pendingrefund);
        mOrderTabList.add(mWaittingRefund);
        /*******待付款*******/
        mObligation.fragment = new OMListFragment();
        mObligation.fragment.setOrderStatus(ORDERSTATUS_OBLIGATION);
        mObligation.name = getString(R.string.pendingpayment);
        mOrderTabList.add(mObligation);

        /*******已完成*******/
        mOrderFinished.fragment = new OMListFragment();
        mOrderFinished.fragment.setOrderStatus(ORDERSTATUS_FINISHED);
        mOrderFinished.name = getString(R.string.orderfinishedfragment);
        mOrderTabList.add(mOrderFinished);
        /*******已退款*******/
        mOrderRefunded.fragment = new OMListFragment();
        mOrderRefunded.fragment.setOrderStatus(ORDERSTATUS_REFUNDED);
        mOrderRefunded.name = getString(R.string.refundedfragment);
        mOrderTabList.add(mOrderRefunded);
        /*******已取消*******/
        mOrderCanced.fragment = new OMListFragment();
        mOrderCanced.fragment.setOrderStatus(ORDERSTATUS_CANCELED);
        mOrderCanced.name = getString(R.string.ordercancedfragment);
        mOrderTabList.add(mOrderCanced);



        // The adapter is built after all ten tabs are in the list, because it reads the list for
        // page count, fragments and titles.
        mAdapter = new MyAdapter(getChildFragmentManager(), mOrderTabList);
        mViewPager.setAdapter(mAdapter);
        // Creates one TabLayout tab per adapter page with the page title as text; the custom views
        // from setUpTabBadge replace that look later.
        mTabLayout.setupWithViewPager(mViewPager);

        // Sends the first count request; its answer arrives later and calls setUpTabBadge again
        // with real numbers.
        getOrderListNums();

        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_order_counts");
        // The receiver lets other screens ask for fresh counts by sending a local broadcast with
        // this action; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Tells the newly shown page to reload its list, then recolors the tab names: C214
                // for the selected position, C10 for all others.
                mOrderTabList.get(position).fragment.refreshCurrentPage();
                for (int i = 0; i < mTabLayout.getTabCount(); i++)
                {
                    // A tab without a custom view is skipped, since only custom views carry the
                    // name TextView.
                    View tabView = mTabLayout.getTabAt(i).getCustomView();
                    if (tabView != null)
                    {
                        ((TextView) tabView.findViewById(R.id.id_item_tab_om_name)).setTextColor(
                                getResources().getColor(i == position ? R.color.C214 : R.color.C10));
                    }
                }
                WinLog.t("position", position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // Builds the badge tabs at once with every count at zero, so badges stay hidden until the
        // first request succeeds.
        setUpTabBadge();
    }

    /*设置自定义TabItem的显示效果*/
    private View getTabItemView(int position)
    {
        // Inflates a fresh tab view for the given position; the title color follows the currently
        // selected tab and the badge text follows the stored count.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.ixlaza_item_tab_om, null);
        WinTextView textView = (WinTextView)v.findViewById(R.id.id_item_tab_om_name);
        textView.setText(mOrderTabList.get(position).name);
        if (position == mTabLayout.getSelectedTabPosition())
        {
            textView.setTextColor(getResources().getColor(R.color.C214));
        }
        else
        {
            textView.setTextColor(getResources().getColor(R.color.C10));
        }

        WinTextView countTV = (WinTextView) v.findViewById(R.id.id_item_tab_count);
        int count = mOrderTabList.get(position).badgecount;
        // A count of 0 hides the badge, above 99 it reads "99+" (150 shows "99+"), and anything
        // else is shown as the number itself (42 shows "42").
        if (count == 0)
        {
            countTV.setVisibility(View.GONE);
        }
        else if (count > 99)
        {
            countTV.setVisibility(View.VISIBLE);
            countTV.setText("99+");
        }
        else
        {
            countTV.setVisibility(View.VISIBLE);
            countTV.setText(count + "");
        }
        // Replaces any badge view stored earlier for this position, so the map always holds the
        // views of the latest rebuild.
        mCountMap.put(position, countTV);
        return v;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the refresh action; any other action is ignored.
            if(null!=intent) {
                if (!TextUtils.equals(intent.getAction(), "refresh_order_counts"))
                {
                    return;
                }
                getOrderListNums();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Forwards the result to the fragment of the currently selected tab before the base class
        // handles it.
        int position = mTabLayout.getSelectedTabPosition();
        mOrderTabList.get(position).fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands out the prebuilt fragments from the shared tab list instead of creating them; titles
     * come from the same list.
     */
    private static class MyAdapter extends FragmentPagerAdapter
    {
        private List<OrderTab> mList;

        public MyAdapter(FragmentManager fm, List<OrderTab> list)
        {
            super(fm);
            this.mList = list;

        }

        @Override
        public Fragment getItem(int position)
        {
            return mList.get(position).fragment;
        }

        @Override
        public int getCount()
        {
            return mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mList.get(position).name;
        }
    }

    private void getOrderListNums()
    {
        // Asks the server for the number of orders in each status with an empty request parameter.
        WinGetMyOrderCountsProtocol protocol = new WinGetMyOrderCountsProtocol(new GetMyOrderCountsRequestParam());
        protocol.setCallback(getWRP(new IRBProtocolCallback<GetMyOrderCountsPojo>()
        {
            @Override
            public void onSuccessful(RBResponseData<GetMyOrderCountsPojo> result)
            {
                // The all tab is reset first because each setcount call adds into it; with 3
                // unreceived, 2 unpaid and others 0, the all badge ends at 5.
                mTabAll.badgecount=0;
                mWaittingReceiveOrder.setcount(result.getData().getUnreceivedNum(), mTabAll);
                mWaittingRefund.setcount(result.getData().getWaitRefundNum(), mTabAll);
                mObligation.setcount(result.getData().getWaitPayNum(), mTabAll);
                mOrderFinished.setcount(result.getData().getFinishedNum(), mTabAll);
                mOrderRefunded.setcount(result.getData().getRefundedNum(), mTabAll);
                mOrderCanced.setcount(result.getData().getCanceledNum(), mTabAll);
                mSlefPickup.setcount(result.getData().getWaitSelfLiftingNum(), mTabAll);
                mDelivery.setcount(result.getData().getWaitDeliveryNum(), mTabAll);
                mWaitReceive.setcount(result.getData().getWaitReceiveNum(), mTabAll);
                // Rebuilds all tab views so the new counts appear.
                setUpTabBadge();
                WinLog.t();
            }
            @Override
            public void onFailure(RBResponseData result)
            {
                // An empty Observable completes after a five second delay, and its completion on a
                // new thread sends the request again, so a failing request keeps retrying every
                // five seconds until one succeeds.
                Observable.empty()
                        .delay(5, TimeUnit.SECONDS)
                        .observeOn(Schedulers.newThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() {
                                getOrderListNums();
                            }
                        })
                        .subscribe();
                WinLog.t();
            }
            @Override
            public void onDone()
            {
                // Passes this callback to removeStrongReference once the request has finished,
                // whatever the outcome.
                removeStrongReference(this);
            }
        }));
        protocol.sendRequest();

    }

    /**
     * 设置tab小红点
     */
    private void setUpTabBadge()
    {

        // Each tab's old custom view is detached from its parent before a freshly inflated one is
        // set, and getTabItemView also refreshes the badge entry in mCountMap for that position.
        for (int i = 0; i < mOrderTabList.size(); i++)
        {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            View customView = tabAt.getCustomView();
            if (customView != null)
            {
                ViewParent parent = customView.getParent();
                if (parent != null)
                {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            tabAt.setCustomView(getTabItemView(i));
        }
        TabLayout.Tab tabAt = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
        // Marks the selected tab's new view as selected so its state-based drawables match the
        // selection.
        tabAt.getCustomView().setSelected(true);


        // This reads TabLayout's private slidingTabIndicator field to reach the LinearLayout that
        // holds the tab views. The field name is internal to the support library (28.0.0).
        Field mTabStrip = null;
        // The tab strip is reached through reflection because TabLayout has no public access to
        // the LinearLayout that holds the tab views.
        try
        {
            mTabStrip = mTabLayout.getClass().getDeclaredField("slidingTabIndicator");
        }
        catch (NoSuchFieldException e)
        {
            WinLog.e(e);
        }
        mTabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try
        {
            llTab = (LinearLayout) mTabStrip.get(mTabLayout);
        }
        catch (IllegalAccessException e)
        {
            WinLog.e(e);
        }
        // Clipping is turned off on the strip and on each tab so a badge can draw beyond its tab's
        // bounds.
        llTab.setClipChildren(false);

        // 10dp margins on each side, converted to pixels with the system display metrics.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++)
        {
            LinearLayout child = (LinearLayout) llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            child.setClipChildren(false);
            child.setClipToPadding(false);
            // Starts each tab at width 0 with weight 1, so tabs share the width equally if the
            // reflection below fails and leaves these params unchanged.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;


            try
            {
                // Reads the tab's private label field to measure the title text.
                Field mTextView = child.getClass().getDeclaredField("textView");
                mTextView.setAccessible(true);

                TextView mTextViews = (TextView) mTextView.get(child);
                // Line spacing multiplier 1.5, with no extra spacing added.
                mTextViews.setLineSpacing(0, 1.5f);
                int width = mTextViews.getWidth();
                if (width == 0)
                {
                    // Before the first layout the width is still 0, so the view is measured with
                    // unspecified specs to get its natural width.
                    mTextViews.measure(0, 0);
                    width = mTextViews.getMeasuredWidth();
                }
                // Relies on getTabItemView having stored a badge view for this index in the
                // rebuild loop above.
                TextView text = mCountMap.get(i);
                int badgeWidth = text.getWidth();
                if (badgeWidth == 0)
                {
                    text.measure(0, 0);
                    badgeWidth = text.getMeasuredWidth();
                }
                // The tab gets exactly the label width plus the badge width; a hidden badge
                // measures 0 and then adds nothing.
                params.width = width + badgeWidth;
            }
            catch (NoSuchFieldException e)
            {
                WinLog.e(e);
            }
            catch (IllegalAccessException e)
            {
                WinLog.e(e);
            }
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onDestroy()
    {
        // Matches the registration in initFragment; the count map is cleared so it keeps no views
        // of this screen.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        mCountMap.clear();
        super.onDestroy();
    }

    /**
     * Shared holder for one tab, read by the adapter by position and updated by the count
     * callback.
     */
    private static class OrderTab
    {
        String name;
        OMListFragment fragment;
        int badgecount;

        /**
         * Stores this tab's count and adds it to the given total tab, so calls must follow a reset
         * of the total to avoid counting twice.
         */
        public void setcount(int count, OrderTab tab)
        {
            this.badgecount = count;
            tab.badgecount += this.badgecount;
        }
    }
}
