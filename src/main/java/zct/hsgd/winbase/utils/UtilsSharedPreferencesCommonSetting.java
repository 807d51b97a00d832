package zct.hsgd.winbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import zct.hsgd.winbase.WinBase;

/**
 * The app's common settings, kept in one shared preferences file.
 */
public class UtilsSharedPreferencesCommonSetting {
    public static final String NAME = "common_setting";
    private static final String ADVERT = "advert_enable";

    private static SharedPreferences prefs() {
        return WinBase.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key) {
        return prefs().getString(key, "");
    }

    public static void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getIntValue(String key) {
        return prefs().getInt(key, 0);
    }

    public static void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static final String MAIN_TAB_INDEX = "main_activity_current_tab_index";

    /**
     * The tab of the main tab screen that is selected (0 when none was recorded).
     */
    public static int getMainActivityCurrentTabIndex() {
        return getIntValue(MAIN_TAB_INDEX);
    }

    public static void setMainActivityCurrentTabIndex(int index) {
        setIntValue(MAIN_TAB_INDEX, index);
    }

    public static void enableAdvert(boolean enable) {
        setBooleanValue(ADVERT, enable);
    }

    /**
     * Which camera takes photos: "sys" the system camera, "win" the app's own; "" before the first.
     */
    public static String getTakePhotoType() {
        return getStringValue("take_photo_type");
    }

    public static void setTakePhotoType(String type) {
        setStringValue("take_photo_type", type);
    }

    /**
     * Whether delivery photos are uploaded as soon as they are taken instead of kept on the phone.
     */
    public static boolean getTakePhotoUploadSwither() {
        return WinBase.getApplicationContext().getSharedPreferences(NAME, 0).getBoolean("take_photo_upload_switcher", false);
    }

    /**
     * Whether the camera alternates between the system and the app's own after each photo.
     */
    public static boolean getTakePhotoSwither() {
        return WinBase.getApplicationContext().getSharedPreferences(NAME, 0).getBoolean("take_photo_switcher", false);
    }
}
