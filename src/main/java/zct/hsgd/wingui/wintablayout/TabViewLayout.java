package zct.hsgd.wingui.wintablayout;

import android.content.Context;

/**
 * The row of equal tabs over a sliding indicator, from a string array: the same view as the video
 * module's TabViewLayout, here under the GUI library's name.
 */
public class TabViewLayout extends zct.hsgd.qcloudsdk.view.TabViewLayout {

    public TabViewLayout(Context context, int tabs) {
        super(context, tabs);
    }

    public void setTabItemListener(ITabItemListener listener) {
        lsetTabItemListener(listener);
    }
}
