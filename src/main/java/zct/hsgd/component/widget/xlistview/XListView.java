package zct.hsgd.component.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-to-refresh and load-more. Its first row is a header that shows the last
 * refresh time (so list positions are one more than adapter positions); reaching the last row
 * asks the listener for more while load-more is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private IXListViewListener mListener;
    private final TextView mHeader;
    private boolean mPullRefresh;
    private boolean mPullLoad;
    private boolean mRefreshing;
    private boolean mLoading;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setVisibility(View.GONE);
        addHeaderView(mHeader, null, false);
        setOnScrollListener(this);
    }

    public void lsetXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
    }

    public void setRefreshTime(String time) {
        mHeader.setText(time);
        mHeader.setVisibility(View.VISIBLE);
    }

    /**
     * The user pulled the list down.
     */
    public void startRefresh() {
        if (mPullRefresh && !mRefreshing && mListener != null) {
            mRefreshing = true;
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    public void stopLoadMore() {
        mLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mPullLoad && !mLoading && mListener != null && totalItemCount > getHeaderViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoading = true;
            mListener.onLoadMore();
        }
    }
}
