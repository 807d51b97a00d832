/*
 * setViewPager builds one equal-width tab per adapter page, with text colours from a colour state
 * list, so the selected state set by updateTabSelection changes a tab's colour. A tap on a
 * different tab moves the pager, and the pager's page-change listener then updates the selection
 * and calls onTabSelect. A tap on the tab that is already current calls onTabReselect instead.
 * Binding to another pager removes the listener from the old one and rebuilds the tabs.
 */
package zct.hsgd.wingui.wintablayout.fixindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.wingui.R;
import zct.hsgd.wingui.wintablayout.fixindicator.listener.OnTabSelectListener;

/**
 * A row of equal tabs, one per page of a pager titled by the pager's page titles. Tapping a tab
 * shows its page; the shown page's tab is selected.
 */
public class SlidingTabLayout extends LinearLayout {
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * The index of the selected tab. It is written only by updateTabSelection and read at tap time
     * to tell a reselect from a new choice.
     */
    private int mCurrentTab;

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives zero tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.gui_tab_text_color));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mCurrentTab is compared when the tap happens, not when the tab is built, so
                    // it reflects the latest selection.
                    if (position == mCurrentTab) {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                    } else {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            // Each tab gets an equal share of the row's width and fills its height.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
                if (mListener != null) {
                    mListener.onTabSelect(position);
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        // Runs after the listener is attached. It sets mCurrentTab to the pager's current page
        // without calling onTabSelect.
        updateTabSelection(viewPager.getCurrentItem());
    }

    /**
     * Needs setViewPager to have been called first, because it uses mViewPager. When the pager
     * reports a page change, its listener updates the selection and calls onTabSelect. The direct
     * update below also covers a currentTab that is already the pager's page, where no change is
     * reported.
     */
    public void setCurrentTab(int currentTab) {
        mViewPager.setCurrentItem(currentTab);
        updateTabSelection(currentTab);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private void updateTabSelection(int position) {
        // mCurrentTab is stored even for a position outside the tab count.
        mCurrentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
