/*
 * Draws its text twice to give an outlined look. The first pass draws a one-pixel stroke with a
 * black shadow in the outer color, and the second lays filled glyphs in the inner color on top.
 * Colors come from constructor arguments or styled XML attributes, and the setters change them for
 * the next draw. Before each pass the color goes into both TextView's current text color, by
 * reflection, and the shared paint.
 */
package zct.hsgd.qcloudsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

import zct.hsgd.qcloudsdk.R;
import zct.hsgd.winbase.winlog.WinLog;

public class StrokeTextView extends TextView {

    private int mInnerColor;

    private int mOuterColor;

    private TextPaint mTextPaint;

    /**
     * When false, onDraw draws once with whatever paint state is left from earlier draws.
     */
    private boolean mDrawSideLine = true;

    public StrokeTextView(Context context, int outerColor, int innerColor) {
        super(context);
        this.mInnerColor = innerColor;
        this.mOuterColor = outerColor;
        mTextPaint = getPaint();
    }


    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint = getPaint();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // The fallback 0xFFFFFF has a zero alpha byte, so a missing attribute yields a fully
        // transparent color.
        mInnerColor = array.getColor(R.styleable.StrokeTextView_innnerColor, 0xFFFFFF);
        mOuterColor = array.getColor(R.styleable.StrokeTextView_outerColor, 0xFFFFFF);
        array.recycle();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int outerColor, int innerColor) {
        super(context, attrs, defStyle);
        this.mInnerColor = innerColor;
        this.mOuterColor = outerColor;
        mTextPaint = getPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawSideLine) {
            //描边颜色
            setTextColorUseReflection(mOuterColor);

            mTextPaint.setStrokeWidth(1);

            mTextPaint.setStyle(TextPaint.Style.STROKE);
            mTextPaint.setFakeBoldText(false);
            mTextPaint.setShadowLayer(1, 1, 1, Color.BLACK);
            // This first super.onDraw renders the outline. The paint is then switched to fill with
            // no shadow, so the draw below lays the inner color over it.
            super.onDraw(canvas);

            //内部颜色
            setTextColorUseReflection(mInnerColor);

            mTextPaint.setStrokeWidth(0);
            mTextPaint.setStyle(TextPaint.Style.FILL_AND_STROKE);
            mTextPaint.setFakeBoldText(false);
            mTextPaint.setShadowLayer(0, 0, 0, 0);
        }
        super.onDraw(canvas);
    }

    /**
     * TextView.onDraw sets the paint color from its own current text color field. Setting only the
     * paint color would therefore be overwritten, so the private field is written as well, and the
     * next draw uses this color.
     */
    private void setTextColorUseReflection(int color) {
        Field textColorField;
        try {
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
        // Reflection errors are only logged, and the paint color is set either way.
        mTextPaint.setColor(color);
    }

    public void setInnerColor(int innerColor) {
        this.mInnerColor = innerColor;
    }

    public void setOuterColor(int outerColor) {
        this.mOuterColor = outerColor;
    }

    public void setDrawSideLine(boolean needDrawSideLine) {
        this.mDrawSideLine = needDrawSideLine;
    }

}
