/*
 * A ListView that measures itself tall enough to show every row, instead of a fixed-height
 * scrolling list.
 */
package zct.hsgd.qcloudsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class WinListView extends ListView {
    public WinListView(Context context) {
        super(context);
    }

    public WinListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift by two leaves room for the mode bits a MeasureSpec packs into the top of the
        // int. AT_MOST with this large size makes ListView add up the heights of all rows.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
