/*
 * One rule ties scroll position to selection. With VISIBLE_ROWS / 2 blank rows above and below the
 * items, scrolling to index times the row height puts that item in the middle of a view exactly
 * five rows tall. select clamps the index, scrolls, recolors the rows and may notify the listener.
 * Lifting the finger starts a poll that waits for scrolling to stop and then selects the nearest
 * row. mScrollOnLayout repeats the last scroll after the next layout.
 */
package zct.hsgd.component.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.widget.WeelIml;

/**
 * A wheel picker: a vertical list of item names in which the row in the middle is the selected
 * one. Scrolling snaps to the nearest row when it comes to rest; tapping a row brings it to the
 * middle. Each selection the user makes is reported to the {@link IOnSelectListener}.
 */
public class WheelView extends ScrollView {
    private static final int VISIBLE_ROWS = 5;
    private static final int ROW_HEIGHT_DP = 40;
    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#9E9E9E");

    private final LinearLayout mRows;
    /**
     * Row height in pixels, e.g. 40 dp at density 3 is 120 px; every row, blank or not, uses it.
     */
    private final int mRowHeight;
    private List<WeelIml> mData = new ArrayList<WeelIml>();
    /**
     * Index of the middle item; -1 while there is none, e.g. after setData with an empty list.
     */
    private int mSelected = -1;
    private IOnSelectListener mListener;
    private boolean mScrollOnLayout;

    /**
     * Polls every 50 ms after the finger lifts until two checks in a row see the same scroll
     * offset, so a fling can finish before the snap. Since mLastY starts at -1, at least one more
     * check always follows the first.
     */
    private final Runnable mSettleCheck = new Runnable() {
        private int mLastY = -1;

        @Override
        public void run() {
            if (getScrollY() == mLastY) {
                mLastY = -1;
                // Nearest row: with 120 px rows, an offset of 250 gives 250 / 120 = 2.08, which
                // rounds to item 2, and the wheel snaps to 240.
                select(Math.round(getScrollY() / (float) mRowHeight), true);
            } else {
                mLastY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRowHeight = (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<WeelIml> data) {
        mData = data != null ? data : new ArrayList<WeelIml>();
        mRows.removeAllViews();
        // Two blank rows on each side let the first and last items reach the middle of the five
        // visible rows.
        int pad = VISIBLE_ROWS / 2;
        for (int i = 0; i < pad; i++) {
            mRows.addView(new View(getContext()), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
        }
        for (int i = 0; i < mData.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setText(mData.get(i).getName());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index, true);
                }
            });
            mRows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
        }
        for (int i = 0; i < pad; i++) {
            mRows.addView(new View(getContext()), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
        }
        mSelected = -1;
        // Clearing mSelected and selecting row 0 without notifying puts a new list at its first
        // item silently.
        select(0, false);
    }

    /** Moves the wheel to this position without telling the listener. */
    public void setDefault(int position) {
        select(position, false);
    }

    public void lsetOnSelectListener(IOnSelectListener listener) {
        mListener = listener;
    }

    private void select(int position, boolean notify) {
        if (mData.isEmpty()) {
            return;
        }
        // The position is clamped into range, e.g. 9 on a four-item list selects item 3, and -1
        // selects item 0.
        int index = Math.max(0, Math.min(position, mData.size() - 1));
        scrollTo(0, index * mRowHeight);
        // ScrollView limits scrollTo to its laid-out content, which can still be empty right after
        // setData, so the scroll is flagged for onLayout to repeat.
        mScrollOnLayout = true;
        int pad = VISIBLE_ROWS / 2;
        for (int i = 0; i < mData.size(); i++) {
            ((TextView) mRows.getChildAt(pad + i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        mSelected = index;
        if (notify && mListener != null) {
            mListener.endSelect(index, mData.get(index));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Removing any pending check first keeps a single poll running when the user touches
            // again before the last one settled.
            removeCallbacks(mSettleCheck);
            postDelayed(mSettleCheck, 50);
        }
        return handled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // a selection made before the rows were laid out is brought to the middle now
        if (mScrollOnLayout && mSelected >= 0) {
            mScrollOnLayout = false;
            scrollTo(0, mSelected * mRowHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always exactly five rows, whatever the parent offers, so the middle row is
        // the third.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mRowHeight * VISIBLE_ROWS, MeasureSpec.EXACTLY));
    }

    /** Told of the row the user selects: its position and its item. */
    public interface IOnSelectListener {
        void endSelect(int id, WeelIml bean);
    }
}
