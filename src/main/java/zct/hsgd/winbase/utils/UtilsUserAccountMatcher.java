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

    /**
     * Whether the text is an amount being typed: digits, then at most one point and two decimals
     * (e.g. "12", "12.", "12.5"; not ".5" or "1.234").
     */
    public static boolean numberText(String text) {
        return text != null && text.matches("\\d+(\\.\\d{0,2})?");
    }

    /**
     * The text with every character that is not a letter, a digit or a CJK character removed.
     */
    public static String stringFilter(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "").trim();
    }

    /**
     * Whether the text holds an emoji or another symbol outside the basic plane or the dingbats.
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(codePoint)
                    || (codePoint >= 0x2600 && codePoint <= 0x27BF)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
