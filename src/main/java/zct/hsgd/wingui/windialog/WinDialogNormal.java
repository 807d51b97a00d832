/*
 * Builds the dialog from the param's layout or from the default one, then styles the message,
 * title and OK button from the param and wires both buttons. The cancel button is hidden for any
 * type below 20. Each button either hands the dialog to the param's click handler or closes it and
 * runs the param's runnable.
 */
package zct.hsgd.wingui.windialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import zct.hsgd.wingui.R;

/**
 * A dialog with the buttons its type names: OK alone (type 11), or cancel and OK.
 */
public class WinDialogNormal extends WinNoButtonDialogNormal {

    public WinDialogNormal(Context context, final WinDialogParam param) {
        // A layoutResid of 0 picks the default layout; a custom layout need not contain every
        // view, hence the null checks that follow.
        super(context, param.layoutResid != 0 ? param.layoutResid : R.layout.gui_dlg_normal_layout, param);
        TextView msg = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
        if (msg != null) {
            msg.setGravity(param.mMsgViewGravity);
        }
        TextView ok = (TextView) findViewById(R.id.win_dialog_right_btn);
        TextView cancel = (TextView) findViewById(R.id.win_dialog_left_btn);
        TextView title = (TextView) findViewById(R.id.dlg_cmmn_alert_title);
        // For the title size, the title colour resource and the OK colour, 0 means unset and keeps
        // the layout's look; the size is in sp, as TextView.setTextSize(float) takes it.
        if (title != null && param.titleTextSize != 0) {
            title.setTextSize(param.titleTextSize);
        }
        if (title != null && param.titleTextColorResId != 0) {
            title.setTextColor(context.getResources().getColor(param.titleTextColorResId));
        }
        if (ok != null && param.mOkBtnTextColor != 0) {
            ok.setTextColor(param.mOkBtnTextColor);
        }
        if (ok != null) {
            ok.setVisibility(param.rightBtnVisibility);
            if (param.okBtnTxt != null) {
                ok.setText(param.okBtnTxt);
            }
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click handler replaces the default action: the dialog stays open unless
                    // the handler dismisses it, and onOK is not run.
                    if (param.okOnClick != null) {
                        param.okOnClick.onClick(WinDialogNormal.this);
                        return;
                    }
                    // The dialog is closed first, then onOK runs.
                    dismiss();
                    if (param.onOK != null) {
                        param.onOK.run();
                    }
                }
            });
        }
        if (cancel != null) {
            // Type 11 hides the cancel button, since 11 < 20, and ignores cancelBtnTxt, while 21
            // and 22 show it; the click listener is set either way.
            if (param.type < 20) {
                cancel.setVisibility(View.GONE);
            } else if (param.cancelBtnTxt != null) {
                cancel.setText(param.cancelBtnTxt);
            }
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (param.cancelOnClick != null) {
                        param.cancelOnClick.onClick(WinDialogNormal.this);
                    } else {
                        dismiss();
                        if (param.onCancel != null) {
                            param.onCancel.run();
                        }
                    }
                }
            });
        }
    }
}
