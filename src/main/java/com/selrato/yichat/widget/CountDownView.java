/*
 * A text view that counts whole seconds down. setCountdownTime stores the start value and shows
 * it, startCountDown runs a one-second CountDownTimer sized from that stored value, and onFinish
 * swaps the text and calls the listener set through setAddCountDownListener. Set the time before
 * starting, because the timer reads the seconds only when it starts.
 */
package com.selrato.yichat.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Counts seconds down, showing them, and tells the listener when it reaches zero ("领取" then shows). */
public class CountDownView extends AppCompatTextView {
    public interface OnCountDownFinishListener {
        void countDownFinished();
    }

    private int seconds;
    private CountDownTimer timer;
    private OnCountDownFinishListener listener;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdownTime(int seconds) {
        this.seconds = seconds;
        setText(seconds + "s");
    }

    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        // The multiplication is done in long (1000L), so a large second count cannot overflow int;
        // the earlier timer is cancelled first, so two timers never write the text at once.
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: a tick with 2400 ms left shows (2400 + 999) / 1000 =
                // 3s, not 2s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText("领取");
                // The listener is optional; without one, only the text changes.
                if (listener != null) {
                    listener.countDownFinished();
                }
            }
        }.start();
    }
}
