/*
 * Each method looks up the share class by name on every call and invokes its static method with
 * the matching parameter list through reflection, so this code builds and runs whether or not the
 * module is in the app. When the class or method is absent, the call throws inside the module, or
 * linking fails, the error is logged. The share methods then report SHARE_FAILED to the listener,
 * and getPlatform returns null.
 */
package zct.hsgd.component.libadapter.winshare;

import android.app.Activity;
import android.content.Context;

import zct.hsgd.winbase.libadapter.winsharesdk.ShareParam;
import zct.hsgd.winbase.libadapter.winsharesdk.ShareResultListenerType;
import zct.hsgd.winbase.libadapter.winsharesdk.WinShareResultListener;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Shares through the share module (zct.hsgd.sharedsdk.Share), loaded by name; without it the share
 * fails.
 */
public class WinShareSDKHelper {
    private static final String SHARE = "zct.hsgd.sharedsdk.Share";

    public static void startShare(Activity activity, ShareParam param, WinShareResultListener listener) {
        try {
            // invoke gets a null receiver because the looked-up method is static; an exception
            // thrown inside it arrives wrapped as an InvocationTargetException and is caught
            // below.
            Class.forName(SHARE).getMethod("startShare", Context.class, ShareParam.class, WinShareResultListener.class)
                    .invoke(null, activity, param, listener);
        } catch (ReflectiveOperationException | LinkageError e) {
            WinLog.e(e);
            // This overload has no platform to report, so the failure carries null in that place;
            // the listener must not be null, or reporting the failure itself throws.
            listener.onResults(null, ShareResultListenerType.SHARE_FAILED);
        }
    }

    /**
     * The share platform's name for a type name (e.g. "WechatMoments"); null without the module.
     */
    public static String getPlatform(Context context, String typeName) {
        try {
            return (String) Class.forName(SHARE).getMethod("getPlatform", Context.class, String.class)
                    .invoke(null, context, typeName);
        } catch (ReflectiveOperationException | LinkageError e) {
            WinLog.e(e);
            return null;
        }
    }

    /**
     * Shares straight to the named platform.
     */
    public static void startShare(Context context, String platform, ShareParam param, WinShareResultListener listener) {
        try {
            Class.forName(SHARE).getMethod("startShare", Context.class, String.class, ShareParam.class,
                    WinShareResultListener.class).invoke(null, context, platform, param, listener);
        } catch (ReflectiveOperationException | LinkageError e) {
            WinLog.e(e);
            // Unlike the overload above, the failure names the platform that was asked for.
            listener.onResults(platform, ShareResultListenerType.SHARE_FAILED);
        }
    }
}
