/*
 * Builds a red packet request from the form and hands it to payAndSend, which asks for the wallet
 * password, posts to the server and returns the packet as the activity result. The chat type fixes
 * the starting kind (lucky for a group, normal otherwise) and whether the count and kind fields
 * show; choosing a kind in RPChooseDialog clears the picked receiver and, for an exclusive packet,
 * shows a SelectGroupFriendFragment for the chat in "userId". send validates amount, count and
 * receiver before filling the JSON.
 */
package com.selrato.yichat.acitivity.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import cn.rongcloud.im.ui.blindbox.dialog.InputPswDialog;

/**
 * Sends a red packet to a private chat (extra "chatType" 1) or a group (2) with the id "userId":
 * amount, count and kind for a group (lucky, normal, or exclusive to a member picked from the
 * group), the blessing, then the wallet password. The packet is made on the server and the result
 * "data" is what RedPlugin sends to the chat.
 */
public class SendSingleRPActivity extends TitleBaseActivity {
    /**
     * These strings are sent as the request's "type"; onKindChosen maps the dialog's labels onto
     * them.
     */
    static final String TYPE_NORMAL = "0";
    static final String TYPE_EXCLUSIVE = "1";
    static final String TYPE_LUCKY = "2";

    private int chatType;
    private String toUserId;
    /**
     * Current kind: set to the chat's default in onCreate and changed by each choice in the
     * dialog.
     */
    private String type;
    /**
     * Member picked for an exclusive packet; cleared on every kind choice, so switching kinds
     * never keeps an old receiver.
     */
    private String receiveUserId;
    private EditText etMoney;
    private EditText etNum;
    private EditText etContent;
    private TextView tvType;
    private TextView tvReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_rp);
        setTitle("发红包");
        chatType = getIntent().getIntExtra("chatType", 1);
        toUserId = getIntent().getStringExtra("userId");
        type = chatType == 2 ? TYPE_LUCKY : TYPE_NORMAL;
        etMoney = findViewById(R.id.et_money);
        etNum = findViewById(R.id.et_num);
        etContent = findViewById(R.id.et_content);
        tvType = findViewById(R.id.tv_type);
        tvReceiver = findViewById(R.id.tv_receiver);
        // Count and kind apply only to groups; in a private chat both stay hidden and send uses a
        // count of "1".
        int groupOnly = chatType == 2 ? View.VISIBLE : View.GONE;
        etNum.setVisibility(groupOnly);
        tvType.setVisibility(groupOnly);
        tvType.setOnClickListener(v -> {
            RPChooseDialog dialog = new RPChooseDialog();
            dialog.setChooseClickListener(this::onKindChosen);
            dialog.show(getSupportFragmentManager(), "rp_choose");
        });
        findViewById(R.id.btn_send).setOnClickListener(v -> send());
    }

    private void onKindChosen(String item) {
        tvType.setText(item);
        // The chosen label is compared with the string resources, so the dialog and these
        // resources must use the same texts; a label matching neither becomes lucky.
        type = item.equals(getString(R.string.rp_kind_exclusive)) ? TYPE_EXCLUSIVE
                : item.equals(getString(R.string.rp_kind_normal)) ? TYPE_NORMAL : TYPE_LUCKY;
        receiveUserId = null;
        tvReceiver.setText("");
        tvReceiver.setVisibility(TYPE_EXCLUSIVE.equals(type) ? View.VISIBLE : View.GONE);
        etNum.setVisibility(TYPE_EXCLUSIVE.equals(type) ? View.GONE : View.VISIBLE);
        // The member list area shows only for exclusive packets and is hidden again once a member
        // is picked.
        findViewById(R.id.fl_members).setVisibility(TYPE_EXCLUSIVE.equals(type) ? View.VISIBLE : View.GONE);
        if (TYPE_EXCLUSIVE.equals(type)) {
            SelectGroupFriendFragment fragment = new SelectGroupFriendFragment();
            // The chat id from "userId" is used as the group id; this path is reached from the
            // kind field, which shows only when chatType is 2.
            fragment.setGroupId(toUserId);
            fragment.setOnCheckUserClickListener(member -> {
                receiveUserId = member.getUserId();
                tvReceiver.setText("发给: " + member.getName());
                findViewById(R.id.fl_members).setVisibility(View.GONE);
            });
            // replace swaps out a member list left from an earlier choice instead of stacking
            // another one.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_members, fragment).commit();
        }
    }

    private void send() {
        String money = etMoney.getText().toString().trim();
        // The count field is read only for a group packet that is not exclusive; a private or
        // exclusive packet counts as "1".
        String num = chatType == 2 && !TYPE_EXCLUSIVE.equals(type) ? etNum.getText().toString().trim() : "1";
        // The amount must parse to a number above zero, so "0" and "-1" are rejected, and the
        // negated comparison also rejects "NaN".
        if (TextUtils.isEmpty(money) || !(Double.parseDouble(money) > 0)) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(num) || Integer.parseInt(num) < 1) {
            Toast.makeText(this, "请输入红包个数", Toast.LENGTH_SHORT).show();
            return;
        }
        // An exclusive packet needs a picked member; since each kind change clears it, the pick
        // must come after the last change.
        if (TYPE_EXCLUSIVE.equals(type) && receiveUserId == null) {
            Toast.makeText(this, "请选择专属红包的领取人", Toast.LENGTH_SHORT).show();
            return;
        }
        String content = etContent.getText().toString().trim();
        JSONObject json = new JSONObject();
        json.put("chatType", chatType);
        json.put("type", type);
        json.put("money", money);
        // The count is forced to "1" again for exclusive packets, matching the value chosen above.
        json.put("num", TYPE_EXCLUSIVE.equals(type) ? "1" : num);
        // An empty blessing is replaced by the rp_default_blessing text.
        json.put("content", TextUtils.isEmpty(content) ? getString(R.string.rp_default_blessing) : content);
        json.put("toUserId", toUserId);
        // Only exclusive packets name a receiver; every other kind puts null.
        json.put("receiveUserId", TYPE_EXCLUSIVE.equals(type) ? receiveUserId : null);
        payAndSend(this, json, "https://chat.example:8080/api/packet/send");
    }

    /** Asks for the wallet password, makes the packet or transfer on the server and returns its "data". */
    public static void payAndSend(TitleBaseActivity activity, JSONObject json, String url) {
        // Being static with the activity passed in, this flow serves any TitleBaseActivity with
        // its own request body and endpoint.
        InputPswDialog dialog = new InputPswDialog();
        dialog.setInPutPswCallBack(password -> {
            dialog.dismiss();
            // The password goes into the caller's JSON object itself, which is then sent as the
            // request body.
            json.put("password", password);
            ApiUtis.getInstance().postJSON(json, url, new ApiUtis.HttpCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    activity.runOnUiThread(() -> {
                        // Any code other than "0" shows the server's message and keeps the screen
                        // open.
                        if (!"0".equals(jsonObject.getString("code"))) {
                            Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The password is removed before the object becomes the result, so the
                        // returned "data" holds the request fields and "redpacketId" but no
                        // password.
                        json.remove("password");
                        json.put("redpacketId", jsonObject.getJSONObject("data").getString("packetId"));
                        // The caller gets back the fields it sent plus the server's packetId under
                        // "redpacketId", as one JSON string in the "data" extra.
                        activity.setResult(RESULT_OK, new Intent().putExtra("data", json.toJSONString()));
                        activity.finish();
                    });
                }

                @Override
                public void onFailure(int errorCode) {
                    activity.runOnUiThread(() -> Toast.makeText(activity, "服务器连接失败", Toast.LENGTH_SHORT).show());
                }
            });
        });
        dialog.show(activity.getSupportFragmentManager(), "InputContent");
    }
}
