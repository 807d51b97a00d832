/*
 * Stacks a refresh header, the RecyclerView, a footer container and a load-more row in a vertical
 * LinearLayout. Touch handling here detects a downward pull while the list is at its top and
 * drives the header text. The list's scroll listener triggers load-more at the bottom and relays
 * scroll states to the IOnScrollListener instances. The mRefreshing and mLoadingMore flags gate
 * both actions, and load-more never starts during a refresh. Item click listeners are stored here
 * and handed to any BaseRecyclerAdapter, whether the adapter or the listener is set first.
 */
package zct.hsgd.wingui.winlistview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.wingui.R;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * A RecyclerView with pull-to-refresh and load-more. Pulling the list down from its top past a
 * threshold refreshes it; scrolling to its end, or tapping the "load more" row under it, loads
 * more. Each goes to the {@link IPullRefreshListViewListener} once, until the caller stops it
 * with {@link #stopRefresh()} / {@link #stopLoadMore()}.
 */
public class WinRecyclerView extends LinearLayout {
    /**
     * The pull must pass this distance in dp before a release refreshes; at density 2.0 it is 120
     * px.
     */
    private static final int PULL_THRESHOLD_DP = 60;

    private final RecyclerView mRecyclerView;
    private final LinearLayout mRefreshHeader;
    private final TextView mRefreshState;
    private final TextView mRefreshTime;
    private final LinearLayout mFooterContainer;
    private final TextView mLoadMoreView;
    private final List<IOnScrollListener> mScrollListeners = new ArrayList<IOnScrollListener>();
    /**
     * The least downward movement that turns a gesture into a pull, so taps and small jitters
     * still reach the list.
     */
    private final int mTouchSlop;
    private final float mPullThreshold;

    private IPullRefreshListViewListener mListener;
    /**
     * Kept so that an adapter set later still receives them.
     */
    private BaseRecyclerAdapter.OnItemClickListener mItemClickListener;
    private BaseRecyclerAdapter.OnItemLongClickListener mItemLongClickListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    /**
     * Set by setRefreshing(true) or by a released pull, and cleared only by setRefreshing(false),
     * stopRefresh or turning refresh off.
     */
    private boolean mRefreshing;
    /**
     * Makes load-more fire once, until stopLoadMore, setLoadingMore(false) or turning load-more
     * off clears it.
     */
    private boolean mLoadingMore;
    /**
     * The Y position of the ACTION_DOWN seen by onInterceptTouchEvent; the pull distance is
     * measured from it.
     */
    private float mDownY;
    /**
     * True once the gesture has become a pull, and from then on this view gets the events instead
     * of the list.
     */
    private boolean mPulling;

    public WinRecyclerView(Context context) {
        this(context, null);
    }

    public WinRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;

        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setOrientation(VERTICAL);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshHeader.setId(R.id.gui_list_refresh_header);
        mRefreshState = new TextView(context);
        mRefreshState.setId(R.id.gui_list_refresh_state);
        mRefreshTime = new TextView(context);
        mRefreshTime.setId(R.id.gui_list_refresh_time);
        mRefreshHeader.addView(mRefreshState);
        mRefreshHeader.addView(mRefreshTime);
        mRefreshTime.setVisibility(GONE);
        // The header stays hidden until a pull or a refresh shows it, and the time line stays
        // hidden until setRefushTimeVisibility shows it.
        mRefreshHeader.setVisibility(GONE);
        addView(mRefreshHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Weight 1 gives the list the height left over after the header, the footer and the
        // load-more row.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));

        mFooterContainer = new LinearLayout(context);
        mFooterContainer.setOrientation(VERTICAL);
        addView(mFooterContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mLoadMoreView = new TextView(context);
        mLoadMoreView.setId(R.id.gui_list_load_more);
        mLoadMoreView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mLoadMoreView.setPadding(padding, padding, padding, padding);
        mLoadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addView(mLoadMoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Applies the starting state, with load-more on and not loading, so the row shows the
        // load-more text.
        updateFooter();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                for (IOnScrollListener listener : mScrollListeners) {
                    listener.onScrollStateChanged(WinRecyclerView.this, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls that reach the end count; startLoadMore's own checks keep
                // repeated scroll events from calling the listener twice.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(IOnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Other adapters are set as they are and never get the stored item listeners.
        if (adapter instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter custom = (BaseRecyclerAdapter) adapter;
            if (mItemClickListener != null) {
                custom.setOnItemClickListener(mItemClickListener);
            }
            if (mItemLongClickListener != null) {
                custom.setOnItemLongClickListener(mItemLongClickListener);
            }
        }
        mRecyclerView.setAdapter(adapter);
    }

    public void setCustomAdapter(BaseRecyclerAdapter adapter) {
        setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void setCustomOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        mItemClickListener = listener;
        if (getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) getAdapter()).setOnItemClickListener(listener);
            // Rebinds the rows on screen after the listener changes.
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setCustomItemOnLongClickListener(BaseRecyclerAdapter.OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
        if (getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) getAdapter()).setOnItemLongClickListener(listener);
            getAdapter().notifyDataSetChanged();
        }
    }

    /** Adds a view under the list's rows. */
    public void addFooterView(View view) {
        // A view that already has a parent is skipped, since Android refuses to add a view to a
        // second parent.
        if (view.getParent() == null) {
            mFooterContainer.addView(view);
        }
    }

    public void setPullRefreshListViewListener(IPullRefreshListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mRefreshEnabled = enable;
        // Turning refresh off also ends any running refresh and hides the header.
        if (!enable) {
            stopRefresh();
        }
    }

    public void setRefreshEnabled(boolean enable) {
        setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mLoadMoreEnabled = enable;
        if (!enable) {
            // Turning load-more off drops a running load-more state, and updateFooter then hides
            // the row.
            mLoadingMore = false;
        }
        updateFooter();
    }

    public void setLoadingMoreEnable(boolean enable) {
        setPullLoadEnable(enable);
    }

    /** Shows (true, which also enables refreshing) or hides the refreshing state. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            mRefreshEnabled = true;
        }
        mRefreshing = refreshing;
        // Setting the state here does not call the listener, since only a released pull does; 0
        // hides the header.
        showHeader(refreshing ? R.string.gui_list_refreshing : 0);
    }

    /** Shows (true, which also enables loading more) or hides the loading-more state. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            mLoadMoreEnabled = true;
        }
        mLoadingMore = loadingMore;
        updateFooter();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void stopLoadMore() {
        // Leaves load-more on, so the next scroll to the end or tap on the row can start it again.
        mLoadingMore = false;
        updateFooter();
    }

    public void setRefreshTime(String time) {
        mRefreshTime.setText(time);
    }

    public void setRefushTimeVisibility(int visibility) {
        mRefreshTime.setVisibility(visibility);
    }

    private void startRefresh() {
        // When refresh is off or one is already running, the pull prompt is removed and the
        // listener is not called.
        if (!mRefreshEnabled || mRefreshing) {
            showHeader(0);
            return;
        }
        // The state is set before onRefresh, so a stopRefresh called inside the listener is not
        // overwritten.
        setRefreshing(true);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Load-more waits while a refresh runs: reaching the end during a refresh does nothing and
        // the listener is not called.
        if (!mLoadMoreEnabled || mLoadingMore || mRefreshing) {
            return;
        }
        // Set before onLoadMore, as in startRefresh, so a stopLoadMore called inside the listener
        // stands.
        mLoadingMore = true;
        updateFooter();
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    /**
     * stateText is a string resource id, or 0 to hide the header.
     */
    private void showHeader(int stateText) {
        if (stateText == 0) {
            mRefreshHeader.setVisibility(GONE);
        } else {
            mRefreshState.setText(stateText);
            mRefreshHeader.setVisibility(VISIBLE);
        }
    }

    private void updateFooter() {
        mLoadMoreView.setVisibility(mLoadMoreEnabled ? VISIBLE : GONE);
        mLoadMoreView.setText(mLoadingMore ? R.string.gui_list_loading_more : R.string.gui_list_load_more);
        // Disabled while loading, so extra taps on the row do nothing.
        mLoadMoreView.setEnabled(!mLoadingMore);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No pull is detected while refresh is off or one is running, and the list gets every
        // touch.
        if (!mRefreshEnabled || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a touch slop of 16 px, a down at y=100 and a move to y=120, 20 > 16 and the
                // list can't scroll up, so the gesture becomes a pull; if the list is scrolled
                // down, the list keeps the gesture and scrolls.
                if (ev.getY() - mDownY > mTouchSlop && !mRecyclerView.canScrollVertically(-1)) {
                    mPulling = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the list, and the events that follow go to
        // onTouchEvent.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            // When no pull is under way, ordinary LinearLayout touch handling applies.
            return super.onTouchEvent(ev);
        }
        float pulled = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The header text switches to the release prompt past the threshold and back again
                // below it.
                showHeader(pulled > mPullThreshold ? R.string.gui_list_release_to_refresh
                        : R.string.gui_list_pull_to_refresh);
                return true;
            case MotionEvent.ACTION_UP:
                mPulling = false;
                // At density 2.0 the threshold is 120 px: a release 150 px below the down point
                // refreshes, while one at 80 px only hides the header.
                if (pulled > mPullThreshold) {
                    startRefresh();
                } else {
                    showHeader(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                // A cancelled gesture never refreshes.
                showHeader(0);
                return true;
            default:
                // Takes every other event of the pull gesture.
                return true;
        }
    }
}
