/*
 * Shows a red packet's sender and blessing from the JSON in the "data" extra and lets the user
 * close it or claim it. Claiming posts the "packetId" to the receive endpoint; on code "0" it
 * opens RedDetailsActivity with the chat extras and the response's "data", otherwise it maps the
 * code to a message through errorText. Either server answer closes this screen, while a connection
 * failure only shows a toast and leaves it open.
 */
package com.selrato.yichat.acitivity.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.acitivity.redpacket.details.RedDetailsActivity;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;

/**
 * Opens a red packet (extras "chatType", "chatTo", "data" = the packet's details): the sender and
 * blessing; "open" claims it on the server and goes on to its details.
 */
public class DialogOpenActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_open);
        // The "data" extra is required, as the lines below read from the parsed object directly.
        JSONObject data = JSONObject.parseObject(getIntent().getStringExtra("data"));
        ((TextView) findViewById(R.id.tv_nick)).setText(data.getString("nick") + "的红包");
        ((TextView) findViewById(R.id.tv_content)).setText(data.getString("content"));
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        findViewById(R.id.btn_red_open).setOnClickListener(v -> open(data.getString("packetId")));
    }

    private void open(String packetId) {
        JSONObject json = new JSONObject();
        json.put("packetId", packetId);
        ApiUtis.getInstance().postJSON(json, "https://chat.example:8080/api/packet/receive", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                runOnUiThread(() -> {
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        // chatType defaults to 1 when the extra is missing, and openRed is true
                        // only for 2, so a group packet opens its details with openRed true and a
                        // private one with false.
                        int chatType = getIntent().getIntExtra("chatType", 1);
                        startActivity(new Intent(DialogOpenActivity.this, RedDetailsActivity.class)
                                .putExtra("chatType", chatType)
                                .putExtra("chatTo", getIntent().getStringExtra("chatTo"))
                                .putExtra("openRed", chatType == 2)
                                .putExtra("data", jsonObject.getJSONObject("data").toJSONString()));
                    } else {
                        Toast.makeText(DialogOpenActivity.this, errorText(code), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both branches, so this screen does not stay behind the details
                    // screen or after an error message.
                    finish();
                });
            }

            @Override
            public void onFailure(int errorCode) {
                // A connection failure shows the same message as an unknown server code,
                // receive_rp_error221.
                runOnUiThread(() -> Toast.makeText(DialogOpenActivity.this, R.string.receive_rp_error221, Toast.LENGTH_SHORT).show());
            }
        });
    }

    private static int errorText(String code) {
        // Codes "222" to "225" each have their own string; any other code, such as "230", falls
        // back to receive_rp_error221.
        switch (code) {
            case "222":
                return R.string.receive_rp_error222;
            case "223":
                return R.string.receive_rp_error223;
            case "224":
                return R.string.receive_rp_error224;
            case "225":
                return R.string.receive_rp_error225;
            default:
                return R.string.receive_rp_error221;
        }
    }
}
