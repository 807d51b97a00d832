package zct.hsgd.wingui.winlistview;

import android.view.View;

/**
 * Told when a list's scroll state changes (0 = idle, 1 = dragged, 2 = settling).
 */
public interface IOnScrollListener {
    void onScrollStateChanged(View view, int scrollState);
}
