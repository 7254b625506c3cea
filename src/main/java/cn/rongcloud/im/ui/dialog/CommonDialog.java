/*
 * Builder copies a message and a button listener straight into a new fragment's fields.
 * onCreateDialog then turns them into an AlertDialog whose two buttons each call the matching
 * listener method.
 */
package cn.rongcloud.im.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** A question with "确定" and "取消"; the listener hears which was pressed. */
public class CommonDialog extends DialogFragment {
    /**
     * This class passes null for both the view and the bundle in every call, so implementations
     * must not rely on either.
     */
    public interface OnDialogButtonClickListener {
        void onPositiveClick(View view, Bundle bundle);

        void onNegativeClick(View view, Bundle bundle);
    }

    private String message;
    private OnDialogButtonClickListener listener;

    public static class Builder {
        private String message;
        private OnDialogButtonClickListener listener;

        public Builder setContentMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDialogButtonClickListener(OnDialogButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog that shares the builder's current listener instance, so the
         * builder can be reused.
         */
        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            dialog.message = message;
            dialog.listener = listener;
            return dialog;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // AlertDialog buttons dismiss the dialog after their handler runs, so the listener does
        // not need to call dismiss.
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton("确定", (d, which) -> listener.onPositiveClick(null, null))
                .setNegativeButton("取消", (d, which) -> listener.onNegativeClick(null, null))
                .create();
    }
}
