/*
 * A SeekBar whose touch handling can be switched off at runtime. While setUnTouch(true) is in
 * effect, touch events are ignored and do not move the thumb.
 */
package zct.hsgd.qcloudsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class UnTouchSeekBar extends SeekBar {
    private boolean mUnTouch;

    public UnTouchSeekBar(Context context) {
        super(context);
    }

    public UnTouchSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public UnTouchSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUnTouch(boolean unTouch) {
        mUnTouch = unTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so this bar receives no further events from it and
        // they go back to the parent.
        if (mUnTouch)
            return false;
        return super.onTouchEvent(event);
    }
}
