/*
 * Collects card holder, bank name, card number and phone, checks them and posts them as one JSON
 * object to the bind-card endpoint. Holder and bank must be non-empty and the phone must pass
 * Validator.isMobile; the card number is sent as typed, trimmed. A server code "0" sets RESULT_OK
 * and closes the screen, any other code shows the server's "msg", and a connection failure shows a
 * fixed toast. PreAddBandCardActivity2 inherits all of this unchanged.
 */
package com.selrato.yichat.acitivity.main.wallet.bank;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.utils.Validator;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

/** Binds a bank card: holder, bank, card number and its phone; answers RESULT_OK once bound. */
public class PreAddBandCardActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        setTitle("绑定银行卡");
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            JSONObject json = new JSONObject();
            json.put("name", text(R.id.et_name));
            json.put("bankName", text(R.id.et_bank_name));
            json.put("bankNumber", text(R.id.et_bank_number));
            json.put("mobile", text(R.id.et_mobile));
            // The checks read back from the JSON, so they test the same trimmed values that are
            // sent.
            if (TextUtils.isEmpty(json.getString("name")) || TextUtils.isEmpty(json.getString("bankName"))) {
                Toast.makeText(this, "请填写持卡人和银行", Toast.LENGTH_SHORT).show();
                return;
            }
            // For example "13800138000" passes, "12800138000" fails on its second digit and a
            // ten-digit number fails on length.
            if (!Validator.isMobile(json.getString("mobile"))) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            ApiUtis.getInstance().postJSON(json, "https://api.example:8080/api/user/bank/card/add", new ApiUtis.HttpCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Both outcomes change the UI, so they run on the main thread.
                    runOnUiThread(() -> {
                        if ("0".equals(jsonObject.getString("code"))) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(PreAddBandCardActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onFailure(int errorCode) {
                    runOnUiThread(() -> Toast.makeText(PreAddBandCardActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show());
                }
            });
        });
    }

    private String text(int id) {
        // Trims the input, so a field holding only spaces counts as empty.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
