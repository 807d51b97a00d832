/*
 * Draws one bitmap centred on (mCenterX, mCenterY) and turned by mRotation around that centre. It
 * reports the picture's position and width as fractions of the parent's size and can hand out a
 * rotated copy of the bitmap. A tap marks it as selected in its TCLayerViewGroup and then calls
 * onEditClick.
 */
package zct.hsgd.qcloudsdk.view.viewonline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

/**
 * A picture laid over the video in the editor, at a centre point and a rotation; a tap selects it.
 */
public class TCLayerOperationView extends View {
    private Bitmap mBitmap;
    private float mCenterX;
    private float mCenterY;
    private float mRotation;
    private IOperationViewClickListener mListener;

    public interface IOperationViewClickListener {
        void onEditClick();

        void onDeleteClick();

        void onRotateClick();
    }

    public TCLayerOperationView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is recorded in the parent group first, so the listener sees this view
                // already selected.
                if (getParent() instanceof TCLayerViewGroup) {
                    ((TCLayerViewGroup) getParent()).select(TCLayerOperationView.this);
                }
                if (mListener != null) {
                    mListener.onEditClick();
                }
            }
        });
    }

    public void setIOperationViewClickListener(IOperationViewClickListener listener) {
        mListener = listener;
    }

    public void setImageBitamp(Bitmap bitmap) {
        mBitmap = bitmap;
        // Redraws at once; the centre setters do not redraw, so a new centre shows on the next
        // draw.
        invalidate();
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    /**
     * The picture's left edge as a fraction of the layer's width.
     */
    public float getImageX() {
        // Example: parent width 1000, centre x 500, bitmap width 200 gives (500 - 100) / 1000 =
        // 0.4.
        return fraction(mCenterX - width() / 2f, parentWidth());
    }

    public float getImageY() {
        return fraction(mCenterY - height() / 2f, parentHeight());
    }

    /**
     * The picture's width as a fraction of the layer's width.
     */
    public float getImageWidth() {
        // With the same numbers, 200 / 1000 = 0.2. Without a bitmap the width is 0, so the result
        // is 0.
        return fraction(width(), parentWidth());
    }

    /**
     * The picture turned as it is shown.
     */
    public Bitmap getRotateBitmap() {
        // Without a rotation the bitmap itself is returned; otherwise a new filtered bitmap is
        // made, enlarged to hold the turned picture.
        if (mBitmap == null || mRotation == 0) {
            return mBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(mRotation);
        return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
    }

    private int width() {
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    private int height() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }

    private int parentWidth() {
        return getParent() instanceof View ? ((View) getParent()).getWidth() : 0;
    }

    private int parentHeight() {
        return getParent() instanceof View ? ((View) getParent()).getHeight() : 0;
    }

    private static float fraction(float value, int whole) {
        // A parent width or height of 0, or no View parent, gives 0 instead of a division by zero.
        return whole == 0 ? 0 : value / whole;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            // Save and restore keep the rotation from affecting anything drawn after this view.
            canvas.save();
            canvas.rotate(mRotation, mCenterX, mCenterY);
            canvas.drawBitmap(mBitmap, mCenterX - width() / 2f, mCenterY - height() / 2f, null);
            canvas.restore();
        }
    }
}
