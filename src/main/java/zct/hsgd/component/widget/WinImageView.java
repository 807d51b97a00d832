package zct.hsgd.component.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An AppCompat image view that offers the two usual constructors and adds no behaviour of its own.
 */
public class WinImageView extends AppCompatImageView {

    public WinImageView(Context context) {
        super(context);
    }

    public WinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
