/*
 * Draws a flat progress bar: a round-capped background line with a progress line over it, both
 * mProgressHeight thick, followed by the percentage text right-aligned after a 40-pixel gap.
 * Colours, text size and progress come from WinBaseProgress fields and are reapplied on every
 * onDraw, so changes show on the next redraw.
 */
package zct.hsgd.wingui.winprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 自定义Horizontal Progress，实现了基本进度条反馈
 */
class WinHorizontalProgress extends WinBaseProgress {

    public static final String TAG = "WinHorizontalProgress";

    private int mProgressHeight = DEFAULT_PROGRESS_HEIGHT;
    /**
     * The bar ends mGraps pixels before the text's left edge.
     */
    private int mGraps = 40; // 进度条与文字间隔
    private int mProgressMarginLeft = 40;

    public static final int DEFAULT_PROGRESS_HEIGHT = 30;

    private Paint mBgPaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    private PointF mPointF;

    // 字符串的宽高
    private float mTextWidth;
    private float mTextHeight;

    public WinHorizontalProgress(Context context) {
        super(context);
        initLinePaint();
    }

    public WinHorizontalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLinePaint();
    }

    public WinHorizontalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLinePaint();
    }

    private void initLinePaint() {
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mBgPaint.setStyle(Paint.Style.FILL);
                mBgPaint.setStrokeJoin(Paint.Join.ROUND);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷样式

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mProgressPaint.setStyle(Paint.Style.FILL);
                mProgressPaint.setStrokeJoin(Paint.Join.ROUND);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷样式

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mTextPaint.setStyle(Paint.Style.FILL);
        // Placing y at half the stroke height keeps the thick stroke's top edge at the padding
        // line.
        mPointF = new PointF(mProgressMarginLeft, mProgressHeight / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBgPaint.setColor(mBackgroundColor);
        mBgPaint.setStrokeWidth(mProgressHeight); // 设置空心边框宽度
        mProgressPaint.setColor(mProgressBarColor);
        // Stroke widths are reset on each draw, so both lines are always mProgressHeight thick.
        mProgressPaint.setStrokeWidth(mProgressHeight);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);

        // 每次绘制都从初始位置计算内边距偏移
        mPointF.set(mProgressMarginLeft, mProgressHeight / 2f);
        // Padding is added to the fixed margin of 40: paddingLeft 10 gives a start x of 50.
        mPointF.x += getPaddingLeft();
        mPointF.y += getPaddingTop();

        // The text is measured on every draw because its width changes between "5%" and "100%".
        // The bar ends at getWidth() - mTextWidth - mGraps, and the progress line covers
        // mCurProgress percent of the span from mPointF.x. For example, width 500, text 60 and x
        // 40 give a bar end of 400, and 50% reaches 220.
        mTextWidth = mTextPaint.measureText(mCurProgress + "%"); // 文字宽度
        // 文字高度
        mTextHeight = mTextPaint.getFontMetrics().ascent + mTextPaint.getFontMetrics().descent;
        // ascent is negative and descent positive, so mTextHeight is normally negative.
        // Subtracting half of it lowers the baseline; for example, ascent -30 and descent 8 put
        // the baseline 11 px below the bar centre, which roughly centres the digits on the line.
        WinLog.t(TAG,"width--:"+mTextWidth+"height--:"+mTextHeight);
        // 背景
        canvas.drawLine(mPointF.x, mPointF.y, getWidth() - mTextWidth - mGraps, mPointF.y,
                mBgPaint);
        // 当前进度
        canvas.drawLine(mPointF.x, mPointF.y, mPointF.x
                        + (getWidth() - mTextWidth - mGraps - mPointF.x) * mCurProgress / 100f, mPointF.y,
                mProgressPaint);

        // 文字
        canvas.drawText(mCurProgress + "%", getWidth() - mTextWidth, mPointF.y - mTextHeight / 2f, mTextPaint);
    }

}
