/*
 * Base activity that registers itself in WinFragmentActivityManager for its lifetime, keeps a
 * single ProgressDialog that each showProgressDialog call reconfigures and shows, and builds the
 * app's dialogs as WinDialogNormal. Every showProgressDialog overload ends in the
 * ProgressDialogParam one, and onDestroy dismisses the dialog before unregistering.
 */
package zct.hsgd.wingui.winactivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import zct.hsgd.wingui.windialog.WinDialogNormal;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * An activity with one progress dialog and the app's dialogs.
 */
public class WinProgressDialogBaseActivity extends AppCompatActivity implements IActivityDialog, IActivityProgressDialog {
    /**
     * Created on first show and reused after that, so repeated calls never stack up dialogs.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Defaults are no message, closable with back, and not closable by a tap outside.
     */
    public static class ProgressDialogParam {
        private String mMessage;
        private boolean mCancelAble = true;
        private boolean mCancelAbleOnTouchOutside;

        public ProgressDialogParam setMessage(String message) {
            mMessage = message;
            return this;
        }

        public ProgressDialogParam setCancelAble(boolean cancelAble) {
            mCancelAble = cancelAble;
            return this;
        }

        public ProgressDialogParam setCancelAbleOnTouchOutside(boolean cancelAble) {
            mCancelAbleOnTouchOutside = cancelAble;
            return this;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WinFragmentActivityManager.add(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes so that its window does not outlive the screen.
        hideProgressDialog();
        WinFragmentActivityManager.remove(this);
        super.onDestroy();
    }

    public void showProgressDialog() {
        showProgressDialog(new ProgressDialogParam());
    }

    public void showProgressDialog(String message) {
        showProgressDialog(new ProgressDialogParam().setMessage(message));
    }

    @Override
    public void showProgressDialog(int msgResId) {
        showProgressDialog(getString(msgResId));
    }

    public void showProgressDialog(ProgressDialogParam param) {
        // A closing activity gets no new dialog, so late calls from finished work do nothing.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        // Every field is applied again on each call, so an earlier message is replaced, by null
        // when the new param has none.
        mProgressDialog.setMessage(param.mMessage);
        mProgressDialog.setCancelable(param.mCancelAble);
        mProgressDialog.setCanceledOnTouchOutside(param.mCancelAbleOnTouchOutside);
        mProgressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public Dialog createDialog(WinDialogParam param) {
        return new WinDialogNormal(this, param);
    }
}
