package com.selrato.yichat.widget;

import android.os.CountDownTimer;
import android.widget.Button;

/** Counts the "get code" button down for 60 s, during which it cannot be pressed again. */
public class SetTelCountTimer extends CountDownTimer {
    private final Button button;
    private final CharSequence text;

    public SetTelCountTimer(Button button) {
        super(60_000, 1_000);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
