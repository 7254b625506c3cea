/*
 * Shows a bottom dialog with three text choices and a cancel row. Tapping a choice passes that
 * row's visible text to the registered ChooseClickListener, and the dialog then closes. The
 * listener is read only at click time, so it can be set before or after the view is built.
 */
package com.selrato.yichat.acitivity.redpacket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.dialog.BaseBottomDialog;

public class RPChooseDialog extends BaseBottomDialog implements View.OnClickListener{

    private ChooseClickListener chooseClickListener;

    private TextView tv1,tv2,tv3;
    private TextView tvCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent and is returned as the dialog's content root.
        View view = inflater.inflate(R.layout.dialog_rp_choose, null,false);

        tv1 = view.findViewById(R.id.tv_choose_1);
        tv2 = view.findViewById(R.id.tv_choose_2);
        tv3 = view.findViewById(R.id.tv_choose_3);
        tvCancel = view.findViewById(R.id.tv_choose_cancel);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        return view;
    }

    /**
     * Replaces any earlier listener; passing null makes later taps do nothing.
     */
    public void setChooseClickListener(ChooseClickListener chooseClickListener){
        this.chooseClickListener = chooseClickListener;
    }

    @Override
    public void onClick(View view) {
        // With no listener, this returns before dismiss, so no tap, not even cancel, closes the
        // dialog.
        if (chooseClickListener == null)
            return;
        // Each of the three choice cases forwards the tapped TextView's current text. The cancel
        // row matches no case and falls through to dismiss.
        switch (view.getId()){
            case R.id.tv_choose_1:
                chooseClickListener.onChooseClick(((TextView)view).getText().toString());
                break;
            case R.id.tv_choose_2:
                chooseClickListener.onChooseClick(((TextView)view).getText().toString());
                break;
            case R.id.tv_choose_3:
                chooseClickListener.onChooseClick(((TextView)view).getText().toString());
                break;
        }
        dismiss();
    }

    public interface ChooseClickListener {
        /**
         * Receives the chosen row's displayed text as a String.
         */
        void onChooseClick(String item);
    }

}
