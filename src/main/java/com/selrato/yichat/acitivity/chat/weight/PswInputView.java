/*
 * Makes an edit text into a numeric password field capped at six characters, and reports the entry
 * through InputCallBack. A text watcher checks the length after every change. The callback
 * therefore runs each time the text reaches six characters, including after a digit is deleted and
 * retyped.
 */
package com.selrato.yichat.acitivity.chat.weight;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The 6-digit wallet password; the callback gets it once all six digits are in. */
public class PswInputView extends AppCompatEditText {
    public static final int LENGTH = 6;

    public interface InputCallBack {
        void onInputFinish(String result);
    }

    private InputCallBack inputCallBack;

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter keeps the text at most LENGTH long, so reaching six in
        // afterTextChanged means the entry is complete.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A callback set after six digits are already in is not called until the text
                // changes again.
                if (s.length() == LENGTH && inputCallBack != null) {
                    inputCallBack.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }
}
