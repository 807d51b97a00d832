/*
 * Asks the adapter for a header id per row and treats a run of equal ids as a group.
 * getItemOffsets leaves room above each group's first row. onDrawOver draws the headers over the
 * rows and records where each landed, for findHeaderPositionUnder. Header views are built, bound
 * and measured once per id in getHeaderView and reused until invalidateHeaders.
 */
package zct.hsgd.component.widget.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a group header above the first row of each group, and the header of the top group pinned
 * at the top of the list. The header views are built once per group and kept until the data
 * changes (invalidateHeaders).
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter mAdapter;
    /**
     * Keyed by the header id cast to int.
     */
    private final SparseArray<View> mHeaderViews = new SparseArray<>();
    /**
     * Rebuilt on every draw, so it only describes the most recent frame.
     */
    private final SparseArray<Rect> mHeaderRects = new SparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Forgets the built headers, so they are built again from the adapter's data.
     */
    public void invalidateHeaders() {
        // Call this when the data changes; otherwise old header views, bound to old rows, keep
        // being drawn.
        mHeaderViews.clear();
        mHeaderRects.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstOfGroup(position)) {
            // Pushes the row down by the header's height, which makes the space that onDrawOver
            // draws into.
            outRect.set(0, getHeaderView(parent, position).getMeasuredHeight(), 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Cleared first so headers scrolled off screen no longer match a touch.
        mHeaderRects.clear();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first visible child always gets a header, which is the pinned one. Other
            // children get one only when they start a group; for example, ids A, A, B give headers
            // at rows 0 and 2.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !isFirstOfGroup(position))) {
                continue;
            }
            View header = getHeaderView(parent, position);
            // For the top child, the header is kept at 0 or below even when the row has scrolled
            // partly off, which holds it at the top. Others sit directly above their row.
            int top = i == 0 ? Math.max(0, child.getTop() - header.getMeasuredHeight())
                    : child.getTop() - header.getMeasuredHeight();
            canvas.save();
            canvas.translate(0, top);
            header.draw(canvas);
            canvas.restore();
            // When the same group appears twice in one frame, the later rect replaces the earlier
            // one.
            mHeaderRects.put((int) mAdapter.getHeaderId(position),
                    new Rect(0, top, header.getMeasuredWidth(), top + header.getMeasuredHeight()));
        }
    }

    /**
     * The group (header id) whose header was drawn under the point, or -1.
     */
    public int findHeaderPositionUnder(int x, int y) {
        // Checks only the rects recorded in the last draw.
        for (int i = 0; i < mHeaderRects.size(); i++) {
            if (mHeaderRects.valueAt(i).contains(x, y)) {
                return mHeaderRects.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * The header view of the group and where it was drawn.
     */
    View getHeaderViewOfGroup(int group) {
        return mHeaderViews.get(group);
    }

    Rect getHeaderRectOfGroup(int group) {
        return mHeaderRects.get(group);
    }

    private boolean isFirstOfGroup(int position) {
        // Row 0 always starts a group; after that, a group starts wherever the id differs from the
        // row before.
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    @SuppressWarnings("unchecked")
    private View getHeaderView(RecyclerView parent, int position) {
        // The long id is narrowed to int, so ids equal in their low 32 bits share one cached
        // header.
        int key = (int) mAdapter.getHeaderId(position);
        View header = mHeaderViews.get(key);
        if (header == null) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            // Bound with the row that first asked for this id, and not bound again while cached.
            mAdapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Exactly the list's width, with unlimited height, so the header takes its natural
            // height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            // The header is never attached to a parent, so it is laid out here to give it bounds
            // before draw is called.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderViews.put(key, header);
        }
        return header;
    }
}
