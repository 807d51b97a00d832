/*
 * Builds a confirm dialog through the activity given to the constructor. The message text and the
 * dialer jump use the activity passed to show, with the number in both.
 */
package zct.hsgd.nimsdk.utils;

import android.app.Activity;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.nimsdk.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Asks whether to call a number; OK opens the dialer with it.
 */
public class UtilsCallPhoneDialog {
    private final Activity mActivity;

    public UtilsCallPhoneDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * mActivity is cast to IActivityDialog, so the constructor's activity must implement it or
     * this throws.
     */
    public void show(final Activity activity, final String phone) {
        ((IActivityDialog) mActivity).createDialog(new WinDialogParam(21)
                .setMsgTxt(activity.getString(R.string.nim_call_phone, phone))
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        NaviEngine.doJumpToCallPhone(activity, phone);
                    }
                })).show();
    }
}
