/*
 * Sizes itself so its height follows its measured width in the proportion given by setSize.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that keeps the proportions of the size it is given: its height follows its width.
 */
public class ResizeableImageView extends ImageView {
    private int mImageWidth;
    private int mImageHeight;

    public ResizeableImageView(Context context) {
        super(context);
    }

    public ResizeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only takes effect when both values are positive; requestLayout makes the new proportion
     * apply.
     */
    public void setSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
        requestLayout();
    }

    public ImageView getImageView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a positive size, the normal ImageView measurement is kept.
        if (mImageWidth > 0 && mImageHeight > 0) {
            int width = getMeasuredWidth();
            // Example: setSize(400, 300) and a measured width of 200 give 200 * 300 / 400 = 150.
            // Integer division drops any fraction.
            setMeasuredDimension(width, width * mImageHeight / mImageWidth);
        }
    }
}
