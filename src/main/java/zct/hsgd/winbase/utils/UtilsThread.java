/*
 * Runs code on the main thread: directly when already there, otherwise by posting it to one lazily
 * created main-looper Handler.
 */
package zct.hsgd.winbase.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread.
 */
public class UtilsThread {
    private static Handler sUIHandler;

    /**
     * Synchronized so that concurrent first calls create only one Handler.
     */
    public static synchronized Handler getUIHandler() {
        if (sUIHandler == null) {
            sUIHandler = new Handler(Looper.getMainLooper());
        }
        return sUIHandler;
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs synchronously here, so the caller waits. Posted runnables run later.
            runnable.run();
        } else {
            getUIHandler().post(runnable);
        }
    }
}
