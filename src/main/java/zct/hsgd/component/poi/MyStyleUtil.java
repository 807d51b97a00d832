package zct.hsgd.component.poi;

import android.content.Context;

import zct.hsgd.component.R;

/**
 * Texts for the location module's error codes.
 */
public class MyStyleUtil {
    /**
     * The text of a location error code (the AMap codes 1-18); a general text for others.
     */
    public static String getErrorInfo(Context context, int errCode) {
        String[] texts = context.getResources().getStringArray(R.array.location_error_info);
        return errCode > 0 && errCode < texts.length ? texts[errCode] : texts[0];
    }
}
