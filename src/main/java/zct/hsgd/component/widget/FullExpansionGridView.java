package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that takes the height of all its rows, for use inside a scrolling list.
 */
public class FullExpansionGridView extends GridView {
    private boolean mHaveScrollbar = true;

    public FullExpansionGridView(Context context) {
        super(context);
    }

    public FullExpansionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false: the grid shows all its rows instead of scrolling.
     */
    public void setHaveScrollbar(boolean haveScrollbar) {
        mHaveScrollbar = haveScrollbar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHaveScrollbar) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
