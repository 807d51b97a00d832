/*
 * Gives the app's external cache folder as an absolute path, or null when the platform returns
 * none.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;

import java.io.File;

public class UtilsExternalStorage {

    public static String getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir == null ? null : dir.getAbsolutePath();
    }
}
