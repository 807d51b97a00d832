package zct.hsgd.wincrm.frame.util;

import android.app.Activity;
import android.text.TextUtils;

import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Text helpers of the ordering screens.
 */
public class StrUtils {
    private static final String TIP_SEPARATOR = "|";

    /**
     * A promotion tip "title|text" as {text, title}; a tip without a title as {tip, ""}.
     */
    public static String[] getStrFromTip(String tip) {
        if (tip == null) {
            return new String[]{"", ""};
        }
        int split = tip.indexOf(TIP_SEPARATOR);
        if (split < 0) {
            return new String[]{tip, ""};
        }
        return new String[]{tip.substring(split + 1), tip.substring(0, split)};
    }

    /**
     * The amount in the text (signs such as "¥" or "-" dropped) with two decimals; "0.00" for none.
     */
    public static String get2Double(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9.]", "");
        double value = TextUtils.isEmpty(digits) ? 0 : Double.parseDouble(digits);
        return String.format("%1$.2f", value);
    }

    /**
     * The address of the app's web pages, without a trailing "/".
     */
    public static String getHostUrl(Activity activity) {
        String url = NaviHelper.getInstance(activity).getBaseUrl(BaseUrlType.WEB_ADDRESS);
        if (url != null && url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
