/*
 * Writes debug and error lines under one tag, each prefixed with the class, method and line that
 * called t or e.
 */
package zct.hsgd.winbase.winlog;

import android.util.Log;

/**
 * Log lines tagged with the calling class and method.
 */
public class WinLog {
    private static final String TAG = "WinLog";

    public static void t(Object... msgs) {
        Log.d(TAG, caller() + join(msgs));
    }

    public static void e(Object... msgs) {
        for (Object msg : msgs) {
            // The first Throwable is logged with its stack trace, and the other arguments are
            // dropped.
            if (msg instanceof Throwable) {
                Log.e(TAG, caller(), (Throwable) msg);
                return;
            }
        }
        Log.e(TAG, caller() + join(msgs));
    }

    private static String join(Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            // Each argument gets a leading space, and null prints as "null".
            sb.append(' ').append(msg);
        }
        return sb.toString();
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // Frame 0 is caller itself, 1 is t or e, and 2 is their caller. A shorter trace falls back
        // to its last frame.
        StackTraceElement e = trace.length > 2 ? trace[2] : trace[trace.length - 1];
        return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
    }
}
