/*
 * Builds a dialog from a WinDialogParam for a screen to show.
 */
package zct.hsgd.wingui.winactivity;

import android.app.Dialog;

import zct.hsgd.wingui.windialog.WinDialogParam;

public interface IActivityDialog {
    Dialog createDialog(WinDialogParam param);
}
