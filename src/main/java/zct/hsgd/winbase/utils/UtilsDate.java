package zct.hsgd.winbase.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public class UtilsDate {
    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Now as "MM-dd HH:mm", the time shown under a refreshed list.
     */
    public static String getNow() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * A time in milliseconds as "yyyyMMddHHmmss".
     */
    public static String getyyyyMMddHHmmss_f2(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Seconds from one time in milliseconds to another.
     */
    public static long timeInterval(long fromMillis, long toMillis) {
        return (toMillis - fromMillis) / 1000L;
    }
}
