/*
 * Closes a stream or other Closeable, doing nothing for null and logging any IOException from
 * close instead of throwing it.
 */
package zct.hsgd.winbase.utils;

import java.io.Closeable;
import java.io.IOException;

import zct.hsgd.winbase.winlog.WinLog;

public class UtilsClose {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            WinLog.e(e);
        }
    }
}
