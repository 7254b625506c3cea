/*
 * Inflates the password layout and passes whatever the PswInputView reports to the registered
 * InPutPswCallBack. The close icon dismisses the dialog. A reported value does not dismiss it, so
 * the receiver must do that.
 */
package cn.rongcloud.im.ui.blindbox.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selrato.yichat.acitivity.chat.weight.PswInputView;

import cn.rongcloud.im.R;

/** Asks for the wallet password; the callback gets the six digits. */
public class InputPswDialog extends DialogFragment {

    public interface InPutPswCallBack {
        void onSuccess(String etContent);
    }

    /**
     * Set through setInPutPswCallBack, and only needed before the input view reports.
     */
    private InPutPswCallBack callBack;

    public void setInPutPswCallBack(InPutPswCallBack callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input_psw, container, false);
        PswInputView input = view.findViewById(R.id.pswinputview);
        input.setInputCallBack(result -> {
            // With no callback registered, a reported value is silently dropped.
            if (callBack != null) {
                callBack.onSuccess(result);
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
