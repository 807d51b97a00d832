package zct.hsgd.component.naviengine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import zct.hsgd.component.common.WinResFragmentActivity;

/**
 * Turns an intent that names a screen fragment into one that starts the fragment's host activity,
 * for starting it from a context that is not an activity.
 */
public class NaviEngineBase {

    public static void changeIntent(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return;
        }
        Class<?> cls;
        try {
            cls = Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return;
        }
        if (!Fragment.class.isAssignableFrom(cls)) {
            return;
        }
        Class<?> host;
        try {
            host = (Class<?>) cls.getMethod("getActivityClass").invoke(null);
        } catch (ReflectiveOperationException e) {
            host = WinResFragmentActivity.class;
        }
        intent.putExtra(WinResFragmentActivity.EXTRA_FRAGMENT, cls.getName());
        try {
            intent.putExtra(WinResFragmentActivity.EXTRA_THEME, (Integer) cls.getMethod("getActivityTheme").invoke(null));
        } catch (ReflectiveOperationException e) {
            // the host keeps the app's theme
        }
        intent.setClass(context, host);
    }
}
