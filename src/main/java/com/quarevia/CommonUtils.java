package com.quarevia;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.rongcloud.im.R;

/** The app's helpers, with those of the moments: the bottom comment input and playing a trend's video. */
public class CommonUtils extends com.selrato.yichat.utils.CommonUtils {
    /** What the bottom input gives back: the text sent, or that it was closed. */
    public interface DialogClickListener {
        void onPerformClick(String content);

        void onCancelClick();
    }

    /** A video to play: the address it can be played from, or that it can't be had. */
    public interface CallBack {
        void completed(String url);

        void error();
    }

    /** Shows a one-line input at the bottom; "发送" hands its text to the listener and closes it. */
    public static void showMomentBottomInputEditFragment(FragmentManager manager, DialogClickListener listener) {
        BottomInputFragment fragment = new BottomInputFragment();
        fragment.listener = listener;
        fragment.show(manager, "bottom_input");
    }

    /** A video of the server: full addresses play as they are, a path is resolved against the upload host. */
    public static void loadVideoFromService(Context context, String path, CallBack callBack) {
        if (path == null || path.isEmpty()) {
            callBack.error();
        } else {
            callBack.completed(path.startsWith("http") ? path : "http://oss-bucket.example/" + path);
        }
    }

    public static class BottomInputFragment extends DialogFragment {
        private DialogClickListener listener;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dialog_bottom_input, container, false);
            EditText input = view.findViewById(R.id.et_input);
            view.findViewById(R.id.btn_send).setOnClickListener(v -> {
                dismiss();
                listener.onPerformClick(input.getText().toString().trim());
            });
            return view;
        }

        @Override
        public void onCancel(@NonNull android.content.DialogInterface dialog) {
            super.onCancel(dialog);
            listener.onCancelClick();
        }
    }
}
