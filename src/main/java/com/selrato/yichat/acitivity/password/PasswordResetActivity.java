/*
 * Resets or changes a password in two steps: a code request for the typed phone, then the reset
 * with that code and a new password. Both steps go through post, which sends the same four-field
 * body (region "86", phone, code, password) to the given endpoint and treats code "200" as
 * success. The screen closes only after a successful reset; a successful code request just shows a
 * toast. The "isReset" extra only picks the title.
 */
package com.selrato.yichat.acitivity.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.utils.Validator;
import com.selrato.yichat.widget.SetTelCountTimer;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;

/** Sets a new password for a phone, proven by an SMS code; the extra "isReset" tells a change from a forgotten one. */
public class PasswordResetActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        setTitle(getIntent().getBooleanExtra("isReset", false) ? "修改密码" : "找回密码");
        etPhone = findViewById(R.id.et_usertel);
        etCode = findViewById(R.id.et_smscode);
        etPassword = findViewById(R.id.et_password);
        Button btnCode = findViewById(R.id.btn_sms);
        SetTelCountTimer timer = new SetTelCountTimer(btnCode);
        // The phone is checked first, so a bad number neither starts the countdown nor sends a
        // request.
        btnCode.setOnClickListener(v -> {
            if (!Validator.isMobile(etPhone.getText().toString().trim())) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The countdown starts before the server answers, so it runs even when the request
            // then fails.
            timer.start();
            post("https://api.example:8081/user/send_code_yp", "验证码已发送");
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // The code must be non-empty and the password must match Validator.isPassword, 6 to 16
            // letters or digits: "abc123" passes, while "abc12" and "abc_123" fail.
            if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else if (!Validator.isPassword(etPassword.getText().toString().trim())) {
                Toast.makeText(this, R.string.pwd_tips, Toast.LENGTH_SHORT).show();
            } else {
                post("https://api.example:8081/user/reset_password", "密码已重置");
            }
        });
    }

    private void post(String url, String done) {
        JSONObject json = new JSONObject();
        // The body is built from the fields' current values at call time, so the code request also
        // carries whatever the code and password fields hold.
        json.put("region", "86");
        json.put("phone", etPhone.getText().toString().trim());
        json.put("code", etCode.getText().toString().trim());
        json.put("password", etPassword.getText().toString().trim());
        ApiUtis.getInstance().postJSON(json, url, new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                runOnUiThread(() -> {
                    // These endpoints report success as "200", unlike the "0" checked by the
                    // wallet and red packet screens.
                    boolean ok = "200".equals(jsonObject.getString("code"));
                    Toast.makeText(PasswordResetActivity.this, ok ? done : jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Telling the two steps apart by the URL's ending lets one callback serve
                    // both; a successful code request leaves the screen open.
                    if (ok && url.endsWith("reset_password")) {
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode) {
                runOnUiThread(() -> Toast.makeText(PasswordResetActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show());
            }
        });
    }
}
