package zct.hsgd.wingui.winactivity;

import android.app.Dialog;
import android.os.Bundle;

/**
 * The base of the app's screens: hands permission answers to whoever asked for them.
 */
public class WinStatBaseActivity extends WinDialogBaseActivity {
    protected WinStatBaseActivity mActivity;
    private IPermissionListener mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    /**
     * Shows a dialog the screen has built, unless the screen is closing.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null && !isFinishing()) {
            dialog.show();
        }
    }

    public void setPermissionListener(IPermissionListener listener) {
        mPermissionListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionListener != null) {
            mPermissionListener.onPermissionGranted(requestCode, permissions, grantResults);
        }
    }
}
