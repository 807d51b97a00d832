/*
 * Turns each fling into a single step, so a swipe moves the gallery by one item.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A gallery that a fling moves by one item only.
 */
public class GalleryForOne extends Gallery {

    public GalleryForOne(Context context) {
        super(context);
    }

    public GalleryForOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive velocityX is a swipe toward the right, which goes back one item like the left
        // key. Returning true stops Gallery's own fling from running.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
}
