/*
 * Finds which sticky group header a single tap lands on, and reports the tap. A GestureDetector
 * sees every event the RecyclerView passes to onInterceptTouchEvent. On a single tap it asks the
 * decoration which group is under the point, moves the point into that header's own coordinates
 * and walks the header's view tree with childAt. A tap whose innermost view is the dealer check
 * box goes to changeClick, and any other tap on a header goes to onHeaderClick. With no listener
 * set, taps pass through untouched.
 */
package zct.hsgd.component.widget.stickyheadersrecyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import zct.hsgd.component.R;

import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * Tells which group header of a list was tapped.
 */
public class WinStickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector mTapDetector;
    private final StickyRecyclerHeadersDecoration mDecoration;
    private IOnHeaderClickListener mListener;

    /**
     * Told the group whose header was tapped: on its check box (changeClick) or elsewhere.
     */
    public interface IOnHeaderClickListener {
        void onHeaderClick(int position);

        void changeClick(int position);
    }

    public WinStickyRecyclerHeadersTouchListener(WinRecyclerView listView, StickyRecyclerHeadersDecoration decoration) {
        mDecoration = decoration;
        mTapDetector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = mDecoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if (position >= 0 && mListener != null) {
                    Rect rect = mDecoration.getHeaderRectOfGroup(position);
                    // The header is drawn by the decoration rather than laid out as a list child,
                    // so the tap is shifted into its space: a tap at (50, 320) on a header whose
                    // rect starts at left 0, top 300 becomes (50, 20).
                    View hit = childAt(mDecoration.getHeaderViewOfGroup(position),
                            (int) e.getX() - rect.left, (int) e.getY() - rect.top);
                    if (hit != null && hit.getId() == R.id.dealer_checkbox) {
                        mListener.changeClick(position);
                    } else {
                        mListener.onHeaderClick(position);
                    }
                    // Returning true makes onInterceptTouchEvent claim the event, so the tap is
                    // handled here rather than by the row beneath.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The innermost view of the header under the point (relative to the header).
     */
    private static View childAt(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first because later children are drawn on top; only
            // visible ones count, and right and bottom edges are exclusive.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    // Recurse with the point shifted into the child's coordinates; a view that is
                    // not a ViewGroup, or that has no hit child, is itself the answer.
                    return childAt(child, x - child.getLeft(), y - child.getTop());
                }
            }
        }
        return view;
    }

    public void setOnHeaderClickListener(IOnHeaderClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Every event is fed to the detector so it can follow the whole gesture.
        return mTapDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
