/*
 * startTimer disables the button and starts a 60-second CountDownTimer that ticks each second, and
 * each tick writes the seconds left, rounded up. Finishing, or detaching from the window, runs
 * stopTimer, which restores the saved label and enables the button again.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * "Get code" button: startTimer() disables it for 60 seconds and shows the seconds left.
 */
public class CountDownTimerButton extends Button {

    private static final long TOTAL_TIME = 60 * 1000;
    private CountDownTimer mTimer;
    private CharSequence mText;

    public CountDownTimerButton(Context context) {
        super(context);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startTimer() {
        // The label is saved only when no timer runs, so restarting mid-countdown keeps the
        // original text rather than the countdown text.
        if (mTimer == null) {
            mText = getText();
        } else {
            mTimer.cancel();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,001 ms left shows 60 and 1 ms shows 1.
                setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                stopTimer();
            }
        };
        mTimer.start();
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            setText(mText);
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a running countdown so its ticks stop touching a detached view.
        stopTimer();
    }
}
