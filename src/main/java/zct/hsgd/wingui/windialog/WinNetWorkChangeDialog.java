/*
 * Builds and shows a new modal dialog on each show call, asking whether to go on over mobile data;
 * the chosen button runs the matching runnable if one is set.
 */
package zct.hsgd.wingui.windialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import zct.hsgd.wingui.R;

/**
 * Asks whether to go on over the mobile network: OK runs the ok runnable, cancel the cancel one.
 */
public class WinNetWorkChangeDialog {
    private final Context mContext;
    /**
     * The runnables are read at click time, so runnables set after show still apply to the open
     * dialog.
     */
    private Runnable mOk;
    private Runnable mCancel;

    public WinNetWorkChangeDialog(Context context) {
        mContext = context;
    }

    public void setOkRunnable(Runnable ok) {
        mOk = ok;
    }

    public void setCancleRunable(Runnable cancel) {
        mCancel = cancel;
    }

    public void show() {
        // The dialog is not cancelable, so the back key and taps outside do nothing and only a
        // button closes it; either button also dismisses it, as AlertDialog buttons do.
        new AlertDialog.Builder(mContext)
                .setMessage(R.string.gui_network_mobile_tip)
                .setPositiveButton(R.string.gui_network_go_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOk != null) {
                            mOk.run();
                        }
                    }
                })
                .setNegativeButton(R.string.gui_network_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCancel != null) {
                            mCancel.run();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }
}
