/*
 * Holds the colours, text size and progress value that drawing subclasses read; this base class
 * draws nothing itself. The colours come from the library's colour resources and the text size is
 * 14 scaled pixels, all set once in the constructor. setCurProgress stores the value and
 * invalidates the view, so the next draw shows it.
 */
package zct.hsgd.wingui.winprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import zct.hsgd.wingui.R;

/**
 * Base of the drawn progress bars: the colours, the text size and the current progress (0-100).
 */
public class WinBaseProgress extends View {
    protected int mBackgroundColor;
    protected int mProgressBarColor;
    protected int mTextColor;
    protected float mTextSize;
    protected int mCurProgress;

    public WinBaseProgress(Context context) {
        this(context, null);
    }

    public WinBaseProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinBaseProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundColor = context.getResources().getColor(R.color.gui_progress_bg);
        mProgressBarColor = context.getResources().getColor(R.color.CP1);
        mTextColor = context.getResources().getColor(R.color.C16);
        // Converts 14sp to pixels. For example, a scaledDensity of 2.0 gives 28px.
        mTextSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setCurProgress(int curProgress) {
        // The value is stored as given, with no clamping.
        mCurProgress = curProgress;
        invalidate();
    }
}
