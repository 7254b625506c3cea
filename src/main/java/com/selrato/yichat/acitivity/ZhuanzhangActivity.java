/*
 * Reads the transfer amount and note from the form. On send, it packs them with the recipient id
 * and the chat type into a JSON request and hands that to SendSingleRPActivity.payAndSend. An
 * empty or non-positive amount stops with a toast before anything is built.
 */
package com.selrato.yichat.acitivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import com.selrato.yichat.acitivity.redpacket.SendSingleRPActivity;

/**
 * Transfers money to the user "userId" of a private chat: amount and note, then the wallet
 * password; the result "data" is what ZhuanPlugin sends to the chat.
 */
public class ZhuanzhangActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanzhang);
        setTitle("转账");
        EditText etMoney = findViewById(R.id.et_money);
        EditText etContent = findViewById(R.id.et_content);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String money = etMoney.getText().toString().trim();
            // Writing !(x > 0) rather than x <= 0 also rejects NaN, so only a positive amount gets
            // past this check.
            if (TextUtils.isEmpty(money) || !(Double.parseDouble(money) > 0)) {
                Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject();
            // chatType defaults to 1 when the caller sets no such extra.
            json.put("chatType", getIntent().getIntExtra("chatType", 1));
            json.put("transfer", "1");
            // The amount goes out as the typed text, e.g. "12.50" stays "12.50", not as the parsed
            // double.
            json.put("money", money);
            json.put("content", etContent.getText().toString().trim());
            json.put("toUserId", getIntent().getStringExtra("userId"));
            SendSingleRPActivity.payAndSend(this, json, "https://chat.example:8080/api/packet/send");
        });
    }
}
