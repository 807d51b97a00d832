package zct.hsgd.wingui.wintextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A text view that can shrink its text until it fits its width (setAutoAdjust with an adjuster).
 */
public class WinTextView extends AppCompatTextView {
    private int mStrokeColor = Color.TRANSPARENT;
    private int mSolidColor = Color.TRANSPARENT;
    private boolean mAutoAdjust;
    private IAdjuster mAdjuster;

    public interface IAdjuster {
        void adjust(WinTextView view);
    }

    /**
     * Steps the text size down from the given size, one pixel at a time, until the text fits.
     */
    public static class DownSizeAdjuster implements IAdjuster {
        private final float mMaxSize;

        public DownSizeAdjuster(float maxSize) {
            mMaxSize = maxSize;
        }

        @Override
        public void adjust(WinTextView view) {
            int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            if (width <= 0) {
                return;
            }
            float size = mMaxSize;
            view.getPaint().setTextSize(size);
            String text = view.getText().toString();
            while (size > 1 && view.getPaint().measureText(text) > width) {
                size--;
                view.getPaint().setTextSize(size);
            }
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public WinTextView(Context context) {
        super(context);
    }

    public WinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The colour of the rounded frame around the text.
     */
    public void setStrokeColor(int color) {
        mStrokeColor = color;
        updateFrame();
    }

    /**
     * The fill colour inside the frame.
     */
    public void setSolid(int color) {
        mSolidColor = color;
        updateFrame();
    }

    /**
     * Shows the view as chosen (true) or not.
     */
    public void setShowState(boolean show) {
        setSelected(show);
    }

    /**
     * Where the text sits in the view, a Gravity value (e.g. 17, centred).
     */
    public void setStateDrawableMode(int gravity) {
        setGravity(gravity);
    }

    private void updateFrame() {
        GradientDrawable frame = new GradientDrawable();
        float density = getResources().getDisplayMetrics().density;
        frame.setCornerRadius(2 * density);
        frame.setColor(mSolidColor);
        frame.setStroke(Math.max(1, Math.round(density)), mStrokeColor);
        setBackground(frame);
    }

    public void setAutoAdjust(boolean autoAdjust) {
        mAutoAdjust = autoAdjust;
    }

    public void setAdjuster(IAdjuster adjuster) {
        mAdjuster = adjuster;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mAutoAdjust && mAdjuster != null) {
            mAdjuster.adjust(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAutoAdjust && mAdjuster != null && changed) {
            mAdjuster.adjust(this);
        }
    }
}
