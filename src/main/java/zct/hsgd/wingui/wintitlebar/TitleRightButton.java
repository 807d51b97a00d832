package zct.hsgd.wingui.wintitlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The right end of the title bar: the default text button, and the image buttons a screen adds.
 */
public class TitleRightButton extends LinearLayout {
    private final TextView mDefaultView;

    /**
     * Takes the default button's place in its parent and holds it.
     */
    TitleRightButton(Context context, TextView defaultView, int id) {
        super(context);
        mDefaultView = defaultView;
        setId(id);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup parent = (ViewGroup) defaultView.getParent();
        setLayoutParams(defaultView.getLayoutParams());
        parent.removeView(defaultView);
        addView(defaultView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        parent.addView(this);
    }

    public TextView getDefaultView() {
        return mDefaultView;
    }
}
