/*
 * A button that, on startTimer, disables itself and counts down 60 seconds in one-second ticks
 * showing the seconds left, then restores its saved text and enables itself again. A non-null
 * mTimer marks a running countdown, and detaching from the window cancels it and restores the same
 * state.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startTimer 后 60 秒倒计时，期间不可点击
 */
public class CountDownTimerButton extends Button {

    private static final long TOTAL_TIME = 60 * 1000;
    private CharSequence mNormalText;
    private CountDownTimer mTimer;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // A second call while counting is ignored, so mNormalText is not overwritten with "59s".
        if (mTimer != null) {
            return;
        }
        mNormalText = getText();
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,400 ms left shows "60s" and 400 ms shows "1s", so "0s" never
                // appears.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared first so startTimer can run again.
                mTimer = null;
                setText(mNormalText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            setText(mNormalText);
            setEnabled(true);
        }
    }
}
