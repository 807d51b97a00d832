/*
 * Wraps one private preferences file, opened by name at construction. The getters fall back to the
 * caller's default, and each setter writes a single key through apply.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsSharedPreferences {
    private final SharedPreferences mPrefs;

    /**
     * The preferences file of this name.
     */
    public UtilsSharedPreferences(Context context, String name) {
        // Instances made with the same name read and write the same stored data.
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void writeStringValue(String key, String value) {
        // apply updates memory at once and disk in the background, so an immediate read sees the
        // value, but a crash before the write can lose it.
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * getInt throws ClassCastException when the key holds another type.
     */
    public int getIntValue(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void writeIntValue(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void writeBooleanValue(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
