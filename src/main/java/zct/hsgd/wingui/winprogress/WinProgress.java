/*
 * Wraps the platform's horizontal ProgressBar and sets its maximum to 100, so setCurProgress takes
 * a percentage: 40 fills 40% of the bar.
 */
package zct.hsgd.wingui.winprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar, 0 to 100.
 */
public class WinProgress extends ProgressBar {

    public WinProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setCurProgress(int progress) {
        setProgress(progress);
    }
}
