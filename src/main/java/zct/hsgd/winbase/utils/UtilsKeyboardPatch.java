/*
 * Listens for global layout passes on the decor view and measures how much of the root view lies
 * below the visible display frame, then pads the content view's bottom by that amount. enable
 * attaches the listener, and disable detaches it and resets the padding, so calls should be
 * paired.
 */
package zct.hsgd.winbase.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a screen's content above the soft keyboard: while enabled, the content view gets a bottom
 * padding of the height the keyboard covers.
 */
public class UtilsKeyboardPatch {
    private final Activity mActivity;
    private final View mContentView;
    private final ViewTreeObserver.OnGlobalLayoutListener mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
            // E.g. a root height of 1920 and a visible bottom of 1200 give 720 px covered. With
            // the keyboard hidden the visible bottom reaches the root height, so covered is 0 or
            // less.
            int covered = mActivity.getWindow().getDecorView().getRootView().getHeight() - visible.bottom;
            int padding = covered > 0 ? covered : 0;
            // setPadding requests a new layout, so setting it only on a change avoids re-running
            // this listener for nothing.
            if (mContentView.getPaddingBottom() != padding) {
                // The left, top and right padding are replaced by 0 too.
                mContentView.setPadding(0, 0, 0, padding);
            }
        }
    };

    public UtilsKeyboardPatch(Activity activity, View contentView) {
        mActivity = activity;
        mContentView = contentView;
    }

    public void enable() {
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mListener);
    }

    public void disable() {
        mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
        mContentView.setPadding(0, 0, 0, 0);
    }
}
