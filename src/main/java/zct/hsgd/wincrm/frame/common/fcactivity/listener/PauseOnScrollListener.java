/*
 * Turns a list's scroll states into pause and resume calls on an image manager, so images stop
 * loading while the list moves, as chosen by the two flags.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.listener;

import android.widget.AbsListView;

import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * Pauses image loading while a list is scrolled (and/or flung) and resumes it when the list stops.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {
    private final ImageManager mImageManager;
    private final boolean mPauseOnScroll;
    private final boolean mPauseOnFling;

    public PauseOnScrollListener(ImageManager imageManager, boolean pauseOnScroll, boolean pauseOnFling) {
        mImageManager = imageManager;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle resumes whatever the flags are. A moving state whose flag is off changes nothing:
        // with pauseOnFling false, a fling that follows a touch scroll keeps the pause from the
        // touch scroll until the list is idle.
        if (scrollState == SCROLL_STATE_IDLE) {
            mImageManager.resume();
        } else if ((scrollState == SCROLL_STATE_TOUCH_SCROLL && mPauseOnScroll)
                || (scrollState == SCROLL_STATE_FLING && mPauseOnFling)) {
            mImageManager.pause();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
