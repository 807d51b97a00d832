/*
 * Reads the status bar height, in pixels, from the platform dimension resource.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;

/**
 * The system status bar.
 */
public class UtilsStatusBar {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource has id 0, which gives height 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
