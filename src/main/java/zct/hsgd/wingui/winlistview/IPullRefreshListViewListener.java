package zct.hsgd.wingui.winlistview;

/**
 * Told when the user pulls a list down to refresh it or reaches its end to load more.
 */
public interface IPullRefreshListViewListener {
    void onRefresh();

    void onLoadMore();
}
