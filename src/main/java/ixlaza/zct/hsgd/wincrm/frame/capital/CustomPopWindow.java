package ixlaza.zct.hsgd.wincrm.frame.capital;

import android.widget.PopupWindow;

/**
 * A popup window list of the withdrawal ways that PopWindowAdapter closes after a pick.
 */
public class CustomPopWindow extends PopupWindow {

    public void dissmiss() {
        dismiss();
    }
}
