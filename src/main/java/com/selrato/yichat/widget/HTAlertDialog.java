package com.selrato.yichat.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** A titled list of choices; {@link #init} shows it and reports the chosen position. */
public class HTAlertDialog {
    public interface OnItemClickListner {
        void onClick(int position);
    }

    private final AlertDialog.Builder builder;
    private final String[] items;

    public HTAlertDialog(Context context, String title, String[] items) {
        this.builder = new AlertDialog.Builder(context).setTitle(title);
        this.items = items;
    }

    public void init(OnItemClickListner listener) {
        builder.setItems(items, (dialog, which) -> listener.onClick(which)).show();
    }
}
