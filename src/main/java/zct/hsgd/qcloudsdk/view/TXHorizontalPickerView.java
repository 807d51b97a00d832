/*
 * Lays the adapter's views side by side in one horizontal LinearLayout, the scroll view's only
 * child, and rebuilds them whenever the adapter reports a change. setClicked taps an item in code
 * by finding the first view in its subtree that has a click listener.
 */
package zct.hsgd.qcloudsdk.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of choices (the filters) that scrolls sideways, made from an adapter's views.
 */
public class TXHorizontalPickerView extends HorizontalScrollView {
    private final LinearLayout mContent;
    private Adapter mAdapter;
    /**
     * Re-runs fill on every data change, reusing the present children as the adapter's convert
     * views.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public TXHorizontalPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContent);
    }

    /**
     * The adapter must be non-null; the old one is unregistered first, so it no longer triggers
     * fill.
     */
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        fill();
    }

    /**
     * Slot i passes its current child to getView, and the child is replaced only when a different
     * view comes back. Example: with 5 children and a count of 3, slots 0 to 2 are rebound and the
     * loop below removes the last two.
     */
    private void fill() {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View old = i < mContent.getChildCount() ? mContent.getChildAt(i) : null;
            View view = mAdapter.getView(i, old, mContent);
            if (view != old) {
                if (old != null) {
                    mContent.removeViewAt(i);
                }
                mContent.addView(view, i);
            }
        }
        while (mContent.getChildCount() > mAdapter.getCount()) {
            mContent.removeViewAt(mContent.getChildCount() - 1);
        }
    }

    /**
     * Chooses the item at this position, as a tap on it does.
     */
    public void setClicked(int position) {
        // Positions are checked against the children shown, so an index outside 0 to childCount-1
        // does nothing.
        if (position >= 0 && position < mContent.getChildCount()) {
            View target = clickable(mContent.getChildAt(position));
            if (target != null) {
                target.performClick();
            }
        }
    }

    /**
     * Depth-first: the view itself, then each child in order. The first view with a click listener
     * wins, and null means none was found.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
