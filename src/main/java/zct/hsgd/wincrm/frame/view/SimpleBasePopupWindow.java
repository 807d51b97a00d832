package zct.hsgd.wincrm.frame.view;

import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * A popup over the screen with a transparent background, closed by touching outside it.
 */
public class SimpleBasePopupWindow extends PopupWindow {
    public SimpleBasePopupWindow() {
        super();
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
