package zct.hsgd.wingui.windialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class WinDialogHelper {
    /**
     * The dialog the param describes (as WinStatBaseActivity.createDialog makes it); the caller
     * shows it.
     */
    public static WinDialog create(Activity activity, WinDialogParam param) {
        return new WinDialogNormal(activity, param);
    }

    /**
     * A list of choices; a tap hands its index to the listener. The caller shows the dialog.
     */
    public static Dialog showSelectDialog(Activity activity, String[] items, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setItems(items, listener).create();
    }

    /**
     * A notice with an icon, the message and one button; the button closes it and runs onOk.
     */
    public static Dialog showSpecialDlg(Context context, String msg, String btnText, int iconRes, boolean cancelable,
                                        float widthRatio, final Runnable onOk) {
        Dialog dialog = new AlertDialog.Builder(context).setIcon(iconRes).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (onOk != null) {
                            onOk.run();
                        }
                    }
                }).create();
        dialog.show();
        if (dialog.getWindow() != null && widthRatio > 0) {
            dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio),
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
