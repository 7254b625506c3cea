/*
 * Has two modes chosen by an intent extra. Register mode hosts a RegisterFragment with its
 * presenter. Otherwise, phone and password sign-in posts to the user API, stores the answered user
 * in UserManager, connects to RongIM with the user id and opens the blind-box main screen. The
 * register link starts this activity again in register mode.
 */
package com.selrato.update.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.data.UserManager;
import com.selrato.update.register.RegisterFragment;
import com.selrato.update.register.RegisterPresenter;
import com.selrato.update.uitls.ApiUtis;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;
import cn.rongcloud.im.ui.blindbox.activity.BlindboxMainActivity;
import io.rong.imlib.RongIMClient;

/** Sign in with phone and password; with the extra "register" it hosts the registration instead. */
public class LoginActivity extends BaseActivity {
    public static final String EXTRA_REGISTER = "register";

    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_REGISTER, false)) {
            setContentView(R.layout.activity_register);
            setTitle("注册");
            // After recreation the fragment manager restores the fragment, so it is added only on
            // first creation.
            if (savedInstanceState == null) {
                RegisterFragment fragment = new RegisterFragment();
                // The presenter is built with the fragment but not kept here.
                new RegisterPresenter(fragment);
                // commitNow adds the fragment synchronously, before onCreate returns.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_register, fragment).commitNow();
            }
            // Register mode stops here; the sign-in views aren't set up, so etPhone stays null.
            return;
        }
        setContentView(R.layout.activity_login);
        // The "kick_by_other_user" extra only adds a toast; the form shows either way.
        if (getIntent().getBooleanExtra("kick_by_other_user", false)) {
            Toast.makeText(this, "账号已在其他设备登录", Toast.LENGTH_SHORT).show();
        }
        etPhone = findViewById(R.id.et_usertel);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_register).setOnClickListener(v ->
                startActivity(new Intent(this, LoginActivity.class).putExtra(EXTRA_REGISTER, true)));
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Both fields are trimmed; if either is empty, a toast shows and no request is sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        json.put("password", password);
        ApiUtis.getInstance().postJSON(json, "https://api.example:8081/user/login", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                runOnUiThread(() -> {
                    // This API's success code is "200", not the "0" of the trend API.
                    if (!"200".equals(jsonObject.getString("code"))) {
                        Toast.makeText(LoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject user = jsonObject.getJSONObject("result");
                    // The token is read from inside the result object.
                    UserManager.get().login(user, user.getString("token"));
                    RongIMClient.getInstance().connect(user.getString("userId"));
                    startActivity(new Intent(LoginActivity.this, BlindboxMainActivity.class));
                    // finish removes the login screen from the back stack.
                    finish();
                });
            }

            @Override
            public void onFailure(int errorCode) {
                // The error code is ignored; a fixed toast is shown on the main thread.
                runOnUiThread(() -> Toast.makeText(LoginActivity.this, "登录失败:服务器连接失败", Toast.LENGTH_SHORT).show());
            }
        });
    }
}
