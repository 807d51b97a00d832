/*
 * Draws an animated install progress bar. A rounded track in mBackgroundColor runs between fixed
 * side margins, and over it sits a capsule-shaped fill made of alternating blue and white
 * one-pixel diagonal lines, with small dots at the fill head and the track end and a bitmap riding
 * just ahead of the fill. The constructors precompute where each 45-degree stripe line meets the
 * round end caps, and onMeasure fixes the track length from the measured width. onDraw then turns
 * mCurProgress into a pixel length and draws the stripe lines across the capsule. setCurProgress
 * stores the value and invalidates, and each redraw shifts the stripe pattern by two lines.
 */
package zct.hsgd.wingui.winprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import zct.hsgd.wingui.R;

/**
 * Dex install horizental process bar.
 */
class WinDexInstallHorizentalProgressAnim extends WinBaseProgress {

    private Paint mBgPaint;
    private Paint mStripeBluePaint;
    private Paint mStripeWhitePaint;
    private Paint mBigCirclePaint;
    private Paint mSmallCirclePaint;

    private Paint mCarPaint;
    private Bitmap mCarBmp;
    private int mCarWidth;
    private int mCarY;

    private int mProgressHeight = DEFAULT_PROGRESS_HEIGHT;

    /**
     * The bar's left end and vertical centre are fixed in initLinePaint, while mEndx is set in
     * onMeasure.
     */
    private int mStartx;
    private int mEndx;
    private int mStarty;

    private int mProgressMarginLeft = 100;
    private int mProgressMarginRight = 100;


    /**
     * These are the track length in pixels, the progress in pixels, and the fill length used by
     * the stripe loop.
     */
    private int mProcessWidth;
    private int mCarProcess = 0;
    private int mStripeProcess;

    /**
     * These are the top and bottom edges of the bar: with a centre of 80 and a radius of 16 they
     * are 64 and 96.
     */
    int mStripeUpperY;
    int mStripeFootY;

    private int mStripeBlueColor;
    private int mStripeWhiteColor;
    private int mSmallCircleColor;
    /**
     * Each stripe is STRIPE_WIDTH consecutive lines of one colour, and the pattern moves
     * STRIPE_MOVE_SPEED lines per onDraw.
     */
    private static final int STRIPE_WIDTH = 10;
    private static final int STRIPE_MOVE_SPEED = 2;
    /**
     * mStripeOffset grows on every draw, and mStripeIndex is the running counter that getPaint
     * advances once per drawn line.
     */
    private int mStripeOffset = 0;
    private int mStripeIndex = 0;

    private int mRadius;
    private int mTangentIntersection;
    /**
     * The tables are relative to a cap centre, with y pointing down. They hold the lower-left end
     * of stripe i on the left cap, the upper-right end on the fill's right cap, and both ends of
     * the short chords cut from the upper-left arc of the left cap and the lower-right arc of the
     * right cap.
     */
    private float[] mLeftCircleX;
    private float[] mLeftCircleY;
    private float[] mRightCircleX;
    private float[] mRightCircleY;
    private float[] mLeftCircleLX;
    private float[] mLeftCircleLY;
    private float[] mLeftCircleRX;
    private float[] mLeftCircleRY;
    private float[] mRightCircleLX;
    private float[] mRightCircleLY;
    private float[] mRightCircleRX;
    private float[] mRightCircleRY;

    public static final int DEFAULT_PROGRESS_HEIGHT = 32;

    public WinDexInstallHorizentalProgressAnim(Context context) {
        super(context);
        initLinePaint(context);
    }

    public WinDexInstallHorizentalProgressAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLinePaint(context);
    }

    public WinDexInstallHorizentalProgressAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLinePaint(context);
    }

    private void initLinePaint(Context context) {
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mBgPaint.setStyle(Paint.Style.FILL);
                mBgPaint.setStrokeJoin(Paint.Join.ROUND);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷样式
        mBgPaint.setStrokeWidth(mProgressHeight); // 设置空心边框宽度

        mStripeBluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mStripeBluePaint.setStyle(Paint.Style.FILL);
                mStripeBluePaint.setStrokeJoin(Paint.Join.ROUND);
        mStripeBluePaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷样式
        mStripeBluePaint.setStrokeWidth(0); // 设置空心边框宽度

        mStripeWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mStripeWhitePaint.setStyle(Paint.Style.FILL);
                mStripeWhitePaint.setStrokeJoin(Paint.Join.ROUND);
        mStripeWhitePaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷样式
        mStripeWhitePaint.setStrokeWidth(0); // 设置空心边框宽度

        mBigCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mBigCirclePaint.setStyle(Paint.Style.FILL);
                mBigCirclePaint.setStrokeJoin(Paint.Join.ROUND);
        mBigCirclePaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷样式
        mBigCirclePaint.setStrokeWidth(0); // 设置空心边框宽度

        mSmallCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mSmallCirclePaint.setStyle(Paint.Style.FILL);
                mSmallCirclePaint.setStrokeJoin(Paint.Join.ROUND);
        mSmallCirclePaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷样式
        mSmallCirclePaint.setStrokeWidth(0); // 设置空心边框宽度

        mCarPaint = new Paint();
        mCarPaint.setColor(Color.WHITE);
        mCarBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.gui_img_dexinstall_process);
        mCarWidth = mCarBmp.getWidth();
        // The layout is fixed: the bar centre is at y = 80 and the left end at the 100-pixel
        // margin.
        mStarty = 80;
        mStartx = mProgressMarginLeft;
        // The bitmap's bottom sits 23 px above the bar centre. Taking 5 off mCarWidth makes the
        // bitmap overhang the fill head by 5 px in onDraw.
        mCarY = mStarty - mCarBmp.getHeight() - 23;
        mCarWidth = mCarWidth - 5;
        mSmallCircleColor = context.getResources().getColor(R.color.C16);
        mStripeBlueColor = context.getResources().getColor(R.color.CP1);
        mStripeWhiteColor = context.getResources().getColor(R.color.CP2);

        // With the default height of 32, R = 16 and T = (int)(16 * 0.414) = 6. Stripe i lies on
        // the line x + y = i - R, which touches the cap circle where i - R = -R√2, that is at i =
        // -R(√2 - 1). That is why the chord loops stop T indices beyond the cap.
        mRadius = mProgressHeight / 2;
        mTangentIntersection = (int) (mRadius * (Math.sqrt(2) - 1));
        mStripeUpperY = mStarty - mRadius;
        mStripeFootY = mStarty + mRadius;

        // Stripe i runs from (i - 2R, R) to (i, -R). Putting x + y = i - R into x² + y² = R² gives
        // x = (i - R ± sqrt(R² + 2Ri - i²)) / 2. The minus root with positive y is the lower-left
        // end on the cap.
        mLeftCircleX = new float[mRadius * 2 + 1];
        mLeftCircleY = new float[mRadius * 2 + 1];
        for (int i = 0; i <= mRadius * 2; i++) {
            float tmpy = (float) (i - mRadius - Math.sqrt(mRadius * 2 * i + mRadius * mRadius
                    - i * i)) / 2;
            mLeftCircleX[i] = tmpy;
            mLeftCircleY[i] = (float) Math.sqrt(mRadius * mRadius - tmpy * tmpy);
        }

        // The plus root with negative y gives the upper-right end. onDraw uses it around the fill
        // head, indexing by i - mStripeProcess.
        mRightCircleX = new float[mRadius * 2 + 1];
        mRightCircleY = new float[mRadius * 2 + 1];
        for (int i = 0; i <= mRadius * 2; i++) {
            float tmpy = (float) (i - mRadius + Math.sqrt(mRadius * 2 * i + mRadius * mRadius
                    - i * i)) / 2;
            mRightCircleX[i] = tmpy;
            mRightCircleY[i] = (float) -Math.sqrt(mRadius * mRadius - tmpy * tmpy);
        }

        // For -T ≤ i ≤ 0 the line crosses only the upper-left arc (at i = 0 its ends are (-R, 0)
        // and (0, -R)), so both roots take negative y. Entries are stored at index i + T.
        mLeftCircleLX = new float[mTangentIntersection + 1];
        mLeftCircleLY = new float[mTangentIntersection + 1];
        mLeftCircleRX = new float[mTangentIntersection + 1];
        mLeftCircleRY = new float[mTangentIntersection + 1];

        for (int i = -mTangentIntersection; i <= 0; i++) {
            float lx = (float) (i - mRadius - Math.sqrt(mRadius * mRadius + mRadius * 2 * i - i
                    * i)) / 2;
            mLeftCircleLX[i + mTangentIntersection] = lx;
            mLeftCircleLY[i + mTangentIntersection] = (float)-Math.sqrt(mRadius * mRadius - lx * lx);

            float rx = (float) (i - mRadius + Math.sqrt(mRadius * mRadius + mRadius * 2 * i - i
                    * i)) / 2;
            mLeftCircleRX[i + mTangentIntersection] = rx;
            mLeftCircleRY[i + mTangentIntersection] = (float)-Math.sqrt(mRadius * mRadius - rx * rx);
        }

        // This mirrors the left-cap chords: for 2R ≤ i ≤ 2R + T the line cuts only the lower-right
        // arc, so y is positive and entries are stored at index i - 2R.
        mRightCircleLX = new float[mTangentIntersection + 1];
        mRightCircleLY = new float[mTangentIntersection + 1];
        mRightCircleRX = new float[mTangentIntersection + 1];
        mRightCircleRY = new float[mTangentIntersection + 1];

        for (int i = mRadius * 2; i <= mRadius * 2 + mTangentIntersection; i++) {
            float lx = (float) (i - mRadius - Math.sqrt(mRadius * mRadius + mRadius * 2 * i - i
                    * i)) / 2;
            mRightCircleLX[i - mRadius * 2] = lx;
            mRightCircleLY[i - mRadius * 2] = (float) Math.sqrt(mRadius * mRadius - lx * lx);

            float rx = (float) (i - mRadius + Math.sqrt(mRadius * mRadius + mRadius * 2 * i - i
                    * i)) / 2;
            mRightCircleRX[i - mRadius * 2] = rx;
            mRightCircleRY[i - mRadius * 2] = (float) Math.sqrt(mRadius * mRadius - rx * rx);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a width of 700 gives mEndx = 600 and mProcessWidth = 500. onDraw depends on
        // this value and draws a zero-length fill until a measure pass has run.
        mEndx = View.MeasureSpec.getSize(widthMeasureSpec) - mProgressMarginRight;
        mProcessWidth = mEndx - mStartx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting each frame's colour counter two lines later makes the stripes appear to slide
        // along the bar.
        mStripeOffset += STRIPE_MOVE_SPEED;
        mStripeIndex = mStripeOffset;
        // This is integer math: a width of 500 at progress 37 gives 185. Above 100 the stripes
        // stay at full width but the bitmap keeps moving right.
        mCarProcess = mProcessWidth * mCurProgress / 100;
        if (mCurProgress >= 100) {
            mStripeProcess = mProcessWidth;
        } else {
            mStripeProcess = mCarProcess;
        }
        mBgPaint.setColor(mBackgroundColor);

        mStripeBluePaint.setColor(mStripeBlueColor);

        mStripeWhitePaint.setColor(mStripeWhiteColor);

        mBigCirclePaint.setColor(mBackgroundColor);

        mSmallCirclePaint.setColor(mSmallCircleColor);

        // The 32-pixel round cap extends the track 16 px past each end, matching the fill's caps.
        canvas.drawLine(mStartx, mStarty, mEndx, mStarty, mBgPaint);
        canvas.drawCircle(mEndx, mStarty, mRadius, mBgPaint);

        float lx;
        float ly;
        float rx;
        float ry;
        // yOffset is the last index whose bottom end is still on the bottom edge (i - 2R equals
        // mStripeProcess), and upIndex adds the right-cap chords. Because the branches are tested
        // in order, boundary indices such as 0 and yOffset take the earlier branch.
        int yOffset = mRadius * 2 + mStripeProcess;
        int upIndex = yOffset + mTangentIntersection;

        // While the fill is no longer than the bar height, the two caps overlap and there is no
        // straight part, so some lines run from cap to cap. At progress 0, indices 1 to 32 join
        // the lower and upper arcs of one circle, which draws a full striped dot at mStartx.
        if (mCarProcess <= mProgressHeight) {
            for (int i = -mTangentIntersection; i <= upIndex; i++) {
                if (i <= 0 && i >= -mTangentIntersection) {
                    lx = mStartx + mLeftCircleLX[i + mTangentIntersection];
                    ly = mStarty + mLeftCircleLY[i + mTangentIntersection];
                    rx = mStartx + mLeftCircleRX[i + mTangentIntersection];
                    ry = mStarty + mLeftCircleRY[i + mTangentIntersection];
                    canvas.drawLine(lx, ly, rx, ry, getPaint());
                } else if (i < mStripeProcess && i >= 0) {
                    lx = mStartx + mLeftCircleX[i];
                    ly = mStarty + mLeftCircleY[i];
                    rx = mStartx + i;
                    ry = mStripeUpperY;
                    canvas.drawLine(lx, ly, rx, ry, getPaint());
                } else if (i >= mStripeProcess && i <= mRadius * 2) {
                    lx = mStartx + mLeftCircleX[i];
                    ly = mStarty + mLeftCircleY[i];
                    rx = mStartx + mStripeProcess + mRightCircleX[i - mStripeProcess];
                    ry = mStarty + mRightCircleY[i - mStripeProcess];
                    canvas.drawLine(lx, ly, rx, ry, getPaint());
                } else if (i > mRadius * 2 && i <= yOffset) {
                    lx = mStartx + i - mRadius * 2;
                    ly = mStripeFootY;
                    rx = mStartx + mStripeProcess + mRightCircleX[i - mStripeProcess];
                    ry = mStarty + mRightCircleY[i - mStripeProcess];
                    canvas.drawLine(lx, ly, rx, ry, getPaint());
                } else if (i >= yOffset && i <= upIndex) {
                    lx = mStartx + mStripeProcess + mRightCircleLX[i - yOffset];
                    ly = mStarty + mRightCircleLY[i - yOffset];
                    rx = mStartx + mStripeProcess + mRightCircleRX[i - yOffset];
                    ry = mStarty + mRightCircleRY[i - yOffset];
                    canvas.drawLine(lx, ly, rx, ry, getPaint());
                }
            }
        } else {
            // Once the fill is longer than the bar height, the body has straight edges between the
            // two caps.
            for (int i = -mTangentIntersection; i <= upIndex; i++) {
                if (i <= 0 && i >= -mTangentIntersection) {
                    lx = mStartx + mLeftCircleLX[i + mTangentIntersection];
                    ly = mStarty + mLeftCircleLY[i + mTangentIntersection];
                    rx = mStartx + mLeftCircleRX[i + mTangentIntersection];
                    ry = mStarty + mLeftCircleRY[i + mTangentIntersection];
                    canvas.drawLine(lx, ly, rx, ry, getPaint());
                } else if (i < mRadius * 2 && i >= 0) {
                    lx = mStartx + mLeftCircleX[i];
                    ly = mStarty + mLeftCircleY[i];
                    rx = mStartx + i;
                    ry = mStripeUpperY;
                    canvas.drawLine(lx, ly, rx, ry, getPaint());
                } else if (i >= mRadius * 2 && i <= mStripeProcess) {
                    lx = mStartx + i - mRadius * 2;
                    ly = mStripeFootY;
                    rx = mStartx + i;
                    ry = mStripeUpperY;
                    canvas.drawLine(lx, ly, rx, ry, getPaint());
                } else if (i > mStripeProcess && i <= yOffset) {
                    lx = mStartx + i - mRadius * 2;
                    ly = mStripeFootY;
                    rx = mStartx + mStripeProcess + mRightCircleX[i - mStripeProcess];
                    ry = mStarty + mRightCircleY[i - mStripeProcess];
                    canvas.drawLine(lx, ly, rx, ry, getPaint());
                } else if (i >= yOffset && i <= upIndex) {
                    lx = mStartx + mStripeProcess + mRightCircleLX[i - yOffset];
                    ly = mStarty + mRightCircleLY[i - yOffset];
                    rx = mStartx + mStripeProcess + mRightCircleRX[i - yOffset];
                    ry = mStarty + mRightCircleRY[i - yOffset];
                    canvas.drawLine(lx, ly, rx, ry, getPaint());
                }
            }
        }
        // A 5-pixel dot in the track colour marks the fill head, and a 2-pixel dot marks the track
        // end.
        canvas.drawCircle(mStartx + mStripeProcess, mStarty, 5, mBigCirclePaint);
        canvas.drawCircle(mEndx, mStarty, 2, mSmallCirclePaint);

        // The left edge is the head minus (bitmap width - 5). With a 40-px bitmap at head 285, it
        // is drawn from x = 250.
        canvas.drawBitmap(mCarBmp, mStartx + mCarProcess - mCarWidth, mCarY, mCarPaint);
    }

    /**
     * Each call advances the counter, and the colour flips every 10 lines: counter values 10 to 19
     * give white and 20 to 29 give blue. Only the stripe drawLine calls use it, so their order
     * sets the pattern.
     */
    private  Paint getPaint()
    {
        mStripeIndex += 1;
        if ((mStripeIndex / STRIPE_WIDTH) % 2 == 0) {
            return mStripeBluePaint;
        } else {
            return mStripeWhitePaint;
        }
    }

    @Override
    public void setCurProgress(int curProgress) {
        // The value is stored unclamped, and the new progress is drawn on the next onDraw.
        this.mCurProgress = curProgress;
        invalidate();
    }
}
