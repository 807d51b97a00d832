package zct.hsgd.winbase.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money as text.
 */
public class UtilsNumber {

    /**
     * The amount with two decimals, "0.00" for none (e.g. 12.5 -> "12.50").
     */
    public static String getEnglishString(BigDecimal value) {
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The amount with two decimals, rounded half up (e.g. 3.5 -> "3.50").
     */
    /**
     * The number with at most two decimals and no trailing zeros, e.g. 5.50 gives "5.5", 10.00 "10".
     */
    public static String formatNumTwo(double num) {
        return BigDecimal.valueOf(num).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String formatMoneyTwo(double money) {
        return getEnglishString(BigDecimal.valueOf(money));
    }
    /**
     * The yuan part of an amount (12.99 -> "12"), "" for none.
     */
    public static String getNumberString(BigDecimal money) {
        if (money == null) {
            return "";
        }
        return "" + money.intValue();
    }

    /**
     * The two fen digits of an amount without the point (12.5 -> "50"); "" for none or an amount
     * written without decimals.
     */
    public static String getDecimalString(BigDecimal money) {
        if (money == null || money.scale() <= 0) {
            return "";
        }
        BigDecimal fen = money.subtract(new BigDecimal(money.intValue())).abs().setScale(2, RoundingMode.HALF_UP);
        return fen.toPlainString().substring(fen.toPlainString().indexOf('.') + 1);
    }

    /**
     * An amount with two decimals (5 -> "5.00"); "" for none.
     */
    public static String getMoneyString(BigDecimal money) {
        return money == null ? "" : getEnglishString(money);
    }

    /**
     * An amount without trailing zeros (5.00 -> "5", 8.50 -> "8.5"), "0" for none.
     */
    public static String getEnglishString1(BigDecimal value) {
        if (value == null || value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * A money text with two decimals ("5" -> "5.00"); "" for none, the text itself when it is no
     * number.
     */
    public static String getMoneyString(String money) {
        if (money == null || money.trim().isEmpty()) {
            return "";
        }
        try {
            return getEnglishString(new BigDecimal(money.trim()));
        } catch (NumberFormatException e) {
            return money;
        }
    }
}
