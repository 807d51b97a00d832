/*
 * Shows and hides a screen's progress dialog, optionally with a message resource.
 */
package zct.hsgd.wingui.winactivity;

public interface IActivityProgressDialog {
    void showProgressDialog();

    void showProgressDialog(int msgResId);

    void hideProgressDialog();
}
