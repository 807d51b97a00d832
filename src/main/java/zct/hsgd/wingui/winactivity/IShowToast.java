/*
 * Shows a short message to the user, as text or string resource.
 */
package zct.hsgd.wingui.winactivity;

public interface IShowToast {
    void showToast(String msg);

    void showToast(int msgResId);
}
