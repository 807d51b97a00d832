/*
 * Limits how many digits a text field accepts after the decimal point by checking each edit before
 * it is applied.
 */
package zct.hsgd.winbase.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a number field take at most the given number of digits after the point.
 */
public class UtilDecimalDigitsInputFilter implements InputFilter {
    private final int mDigits;

    public UtilDecimalDigitsInputFilter(int digits) {
        mDigits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would be after the edit: with 2 digits allowed, typing 5 at the
        // end of "1.23" gives "1.235", three digits after the point, so the edit is refused.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point >= 0 && result.length() - point - 1 > mDigits) {
            // Returning the span being replaced cancels the edit, while null accepts it unchanged.
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
