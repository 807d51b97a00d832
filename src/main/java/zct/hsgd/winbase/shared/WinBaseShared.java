/*
 * Reads settings from the private shared preferences file "win_base_shared"; a missing key gives
 * def for booleans and an empty string for text.
 */
package zct.hsgd.winbase.shared;

import android.content.Context;

/**
 * The base library's own settings.
 */
public class WinBaseShared {
    private static final String NAME = "win_base_shared";

    public static boolean getBooleanShared(Context context, String key, boolean def) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static String getShared(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
