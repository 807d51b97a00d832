package zct.hsgd.qcloudsdk.utils;

import java.util.Locale;

/**
 * Video times as text.
 */
public class DateFormatUtils {

    /**
     * A play position in ms as "mm:ss".
     */
    public static String duration(int ms) {
        return forMartVideoLen(ms);
    }

    /**
     * A video's length in ms as "mm:ss".
     */
    public static String forMartVideoLen(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
