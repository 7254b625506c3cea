/*
 * Shows the supported banks as a plain list read from the string array resource support_banks; no
 * request is made, so changing the list means changing that resource.
 */
package com.selrato.yichat.acitivity.main.wallet.bank;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

/** The banks whose cards can be bound. */
public class SupportBankActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支持的银行");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.support_banks)));
        setContentView(list);
    }
}
