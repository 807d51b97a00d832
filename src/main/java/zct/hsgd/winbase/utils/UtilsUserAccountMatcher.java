package zct.hsgd.winbase.utils;

import java.util.regex.Pattern;

/**
 * Checks of what a user types for an account.
 */
public class UtilsUserAccountMatcher {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern CHAR_AND_NUM_7_20 = Pattern.compile("^[A-Za-z0-9]{7,20}$");

    public static boolean isPhoneNum(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /**
     * Seven to twenty letters or digits.
     */
    public static boolean is_7_20CharAdNum(String text) {
        return text != null && CHAR_AND_NUM_7_20.matcher(text).matches();
    }
}
