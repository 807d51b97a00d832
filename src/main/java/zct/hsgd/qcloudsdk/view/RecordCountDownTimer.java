/*
 * Four-second countdown that shows whole seconds in a text view and fades each number in; on
 * finish it hides the view and notifies an optional callback.
 */
package zct.hsgd.qcloudsdk.view;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * Module:   RecordCountDownTimer
 * <p>
 * 录制倒计时, 结束时隐藏倒计时视图
 *
 */
public class RecordCountDownTimer extends CountDownTimer {
    /**
     * 倒计时总时长(毫秒)
     */
    public final static Long TIME_COUNT = 4 * 1000L;

    private TextView mCountDownView;
    private IOnFinshCallBack mCallBack;

    public RecordCountDownTimer(TextView view, IOnFinshCallBack callBack) {
        super(TIME_COUNT, 1000);
        mCountDownView = view;
        mCallBack = callBack;
    }

    @Override
    public void onFinish() {

        mCountDownView.setVisibility(View.GONE);
        if (mCallBack != null)
            mCallBack.onCountDownFinsh();
    }

    @Override
    public void onTick(long millisUntilFinished) {

        mCountDownView.setEnabled(false);
        mCountDownView.setVisibility(View.VISIBLE);

        // A tick at exactly 4000 ms shows 3 instead of 4; other ticks show whole seconds by
        // integer division, so 2998 ms shows 2.
        if (millisUntilFinished == TIME_COUNT) {
            mCountDownView.setText("" + (millisUntilFinished / 1000 - 1));
        } else
            mCountDownView.setText("" + millisUntilFinished / 1000);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Each fade lasts 2 s while ticks come every 1 s, so each new fade replaces the previous
        // one midway.
        alphaAnimation.setDuration(2 * 1000);
        mCountDownView.startAnimation(alphaAnimation);
    }

    public interface IOnFinshCallBack {
        void onCountDownFinsh();
    }

}
