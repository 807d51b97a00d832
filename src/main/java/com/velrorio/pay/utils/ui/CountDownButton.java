package com.velrorio.pay.utils.ui;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button: while counting the button is disabled and shows the seconds left with
 * tickText after them (in tickColor); when done it is enabled again and shows finishText (in
 * finishColor).
 */
public class CountDownButton extends CountDownTimer {
    private final Button mButton;
    private final int mTickColor;
    private final int mFinishColor;
    private final String mTickText;
    private final String mFinishText;

    public CountDownButton(long millisInFuture, long countDownInterval, Button button, int tickColor,
                           int finishColor, String tickText, String finishText) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mTickColor = tickColor;
        mFinishColor = finishColor;
        mTickText = tickText;
        mFinishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        mButton.setTextColor(mButton.getResources().getColor(mTickColor));
        mButton.setText((millisUntilFinished + 999) / 1000 + mTickText);
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setTextColor(mButton.getResources().getColor(mFinishColor));
        mButton.setText(mFinishText);
    }
}
