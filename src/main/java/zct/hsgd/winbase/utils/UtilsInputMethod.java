/*
 * Hides the soft keyboard against a window token, which it takes from the activity's focused view
 * or from a given view. It also shows the keyboard for a view after focusing it, getting the input
 * method manager from a context on each call.
 */
package zct.hsgd.winbase.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class UtilsInputMethod {

    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            hideKeyBoard(focus.getWindowToken());
        }
    }

    public static void hideKeyBoard(View view) {
        hideKeyBoard(view.getWindowToken());
    }

    public static void hideKeyBoard(IBinder token) {
        // Uses the application context, so callers need not pass an activity.
        manager(zct.hsgd.winbase.WinBase.getApplicationContext()).hideSoftInputFromWindow(token, 0);
    }

    public static void showInputMethod(Context context, View view) {
        // Focus comes first because the keyboard is shown for the focused view.
        view.requestFocus();
        manager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
