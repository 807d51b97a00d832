/*
 * Base dialog built with a style, plus a click callback that receives the dialog itself.
 */
package zct.hsgd.wingui.windialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The base of the app's dialogs.
 */
public class WinDialog extends Dialog {

    public interface IWinDialogOnClick {
        void onClick(WinDialog dialog);
    }

    public WinDialog(Context context, int style) {
        super(context, style);
    }
}
