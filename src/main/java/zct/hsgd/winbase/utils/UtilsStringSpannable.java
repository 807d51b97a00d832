package zct.hsgd.winbase.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;

import zct.hsgd.winbase.WinBase;

/**
 * Styled text: a size for a range, or a range replaced by an image.
 */
public class UtilsStringSpannable {
    /**
     * The text with characters start..end (end exclusive) at sizeDip.
     */
    public static SpannableStringBuilder setStrSize(String text, int sizeDip, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new AbsoluteSizeSpan(sizeDip, true), start, Math.min(end, text.length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The text with characters start..end (end exclusive) shown as the drawable.
     */
    public static SpannableStringBuilder replaceStrByImg(String text, int drawableId, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Drawable drawable = WinBase.getApplicationContext().getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        builder.setSpan(new ImageSpan(drawable), start, Math.min(end, text.length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The text with characters start..end (end exclusive) in the colour (a colour value).
     */
    public static SpannableStringBuilder setStrCorlor(String text, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new android.text.style.ForegroundColorSpan(color), start, Math.min(end, text.length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
