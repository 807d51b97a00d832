package zct.hsgd.component.naviengine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.lang.reflect.Method;

import zct.hsgd.component.common.WinResFragmentActivity;

/**
 * Opens screens. An intent may name an activity, or a screen fragment: the fragment is then shown
 * in its host activity (WinResFragmentActivity, or the class its static getActivityClass names),
 * with the intent's extras and flags.
 */
public class NaviEngine {

    public static void doJumpForward(Activity activity, Intent intent) {
        activity.startActivity(toActivityIntent(activity, intent));
    }

    public static void doJumpForwardWithResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(toActivityIntent(activity, intent), requestCode);
    }

    public static void doJumpForwardFinish(Activity activity, Intent intent) {
        doJumpForward(activity, intent);
        activity.finish();
    }

    public static void doJumpForwardFinishNow(Activity activity, Intent intent) {
        doJumpForwardFinish(activity, intent);
    }

    public static void doJumpBack(Activity activity) {
        activity.finish();
    }

    public static void doJumpToCallPhone(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * The intent that starts the activity for a screen.
     */
    public static Intent toActivityIntent(Activity activity, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return intent;
        }
        Class<?> cls;
        try {
            cls = Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return intent;
        }
        if (!Fragment.class.isAssignableFrom(cls)) {
            return intent;
        }
        Intent host = new Intent(intent);
        host.setClass(activity, hostOf(cls));
        host.putExtra(WinResFragmentActivity.EXTRA_FRAGMENT, cls.getName());
        return host;
    }

    private static Class<?> hostOf(Class<?> fragmentClass) {
        try {
            Method method = fragmentClass.getMethod("getActivityClass");
            return (Class<?>) method.invoke(null);
        } catch (ReflectiveOperationException e) {
            return WinResFragmentActivity.class;
        }
    }
}
