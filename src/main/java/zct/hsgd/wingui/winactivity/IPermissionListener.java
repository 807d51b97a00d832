/*
 * Receives a screen's permission results: request code, permissions and grant results.
 */
package zct.hsgd.wingui.winactivity;

public interface IPermissionListener {
    void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults);
}
