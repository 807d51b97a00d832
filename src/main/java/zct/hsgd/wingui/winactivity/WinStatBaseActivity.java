package zct.hsgd.wingui.winactivity;

import android.os.Bundle;

/**
 * The base of the app's screens: hands permission answers to whoever asked for them.
 */
public class WinStatBaseActivity extends WinProgressDialogBaseActivity {
    protected WinStatBaseActivity mActivity;
    private IPermissionListener mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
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
