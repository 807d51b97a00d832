package zct.hsgd.qcloudsdk.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import zct.hsgd.component.protocol.p2xx.modle.M286Response;

/**
 * Counts a video's watch time down in a text view as "mm:ss" and tells the listener when it is up.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;
    private final ITimerFinishListener mListener;

    public interface ITimerFinishListener {
        void timerFinish();
    }

    public CountDownTimerUtils(long millisInFuture, long countDownInterval, TextView textView, M286Response videoItem,
                               ITimerFinishListener listener) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setText(DateFormatUtils.forMartVideoLen(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        if (mListener != null) {
            mListener.timerFinish();
        }
    }
}
