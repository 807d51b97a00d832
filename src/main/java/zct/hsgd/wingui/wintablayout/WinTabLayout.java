/*
 * setViewPager builds one equal-width TextView tab per adapter page, titled from getPageTitle, and
 * links tabs and pager both ways. A tap on a tab sets the pager's current item, and a page-change
 * listener on the pager selects the matching tab. That inner listener also forwards every callback
 * to the listener given to lsetOnPageChangeListener. This listener is read at each callback, so it
 * may be set before or after setViewPager. Calling setViewPager again detaches the listener from
 * the old pager and rebuilds the tabs.
 */
package zct.hsgd.wingui.wintablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager (its page titles): a tap shows the page, the shown
 * page's tab is selected, and page changes are handed to the listener.
 */
public class WinTabLayout extends LinearLayout {
    /**
     * The outside listener that receives every page callback forwarded from the pager.
     */
    private ViewPager.OnPageChangeListener mListener;
    private ViewPager mViewPager;
    /**
     * The inner listener is kept so it can be removed from the pager when the layout is bound to
     * another one.
     */
    private ViewPager.OnPageChangeListener mPageListener;

    public WinTabLayout(Context context) {
        super(context);
    }

    public WinTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void lsetOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Without this removal, the old pager would still change which tab is selected here.
        if (mViewPager != null && mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives no tabs. The page count is read only here, so a change to
        // the adapter's pages needs another setViewPager call.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // This padding is in raw pixels, not dp.
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // A width of 0 with a weight of 1 shares the row equally: 4 tabs in 400px get 100px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Selects the pager's current page right away, so the tabs match the pager before any page
        // change happens.
        select(viewPager.getCurrentItem());
        mPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (mListener != null) {
                    mListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageListener);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // At most one tab is selected; a position outside the tab range selects none.
            getChildAt(i).setSelected(i == position);
        }
    }
}
