package zct.hsgd.winbase.utils;

import android.text.TextUtils;

/**
 * Location checks.
 */
public class UtilsLocation {
    /**
     * Whether the coordinates are a real fix: both present, numeric and not 0.
     */
    public static boolean isLocationed(String lat, String lon) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            return false;
        }
        try {
            return Double.parseDouble(lat) != 0 && Double.parseDouble(lon) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
