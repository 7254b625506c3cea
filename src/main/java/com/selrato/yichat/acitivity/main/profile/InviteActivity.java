/*
 * Shows the user's own invite code and a QR code of their user link, and lets them bind a
 * referrer's invite code once. onCreate wires the views, starts a user-info request and draws the
 * QR code. The network callbacks never touch views; they post numbered messages to the main-looper
 * handler. The handler then fills in the code, locks the bind controls when a referrer is already
 * set, or shows a toast. Both requests share the handler field, which is nulled in onDestroy, and
 * each callback returns early when it finds it null.
 */
package com.selrato.yichat.acitivity.main.profile;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;
import cn.rongcloud.im.utils.qrcode.QRCodeUtils;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.data.UserManager;
import com.selrato.update.uitls.ApiUtis;

//邀请页面
public class InviteActivity extends BaseActivity {
    private Button btnCopy;
    private TextView tvMe;
    private EditText etCode;
    private Button btnBind;
    private ImageView ivQRcode;
    private ImageView ivBack;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        tvMe = findViewById(R.id.tv_myinvite);
        btnCopy = findViewById(R.id.iv_copy);
        etCode = findViewById(R.id.et_code);
        btnBind = findViewById(R.id.btn_bangding);
        ivQRcode = findViewById(R.id.iv_myqrcode);
        ivBack = findViewById(R.id.iv_back);
        // The copy button copies this value, read from UserManager once here. It does not copy the
        // text that tvMe shows after the server replies.
        final String myCode = UserManager.get().getMyInVite();
        getMyInviteCode();
        // The QR bitmap is sized from the layout params before any measure pass, so the layout
        // must give ivQRcode fixed pixel dimensions rather than wrap or match values.
        ViewGroup.LayoutParams layoutParams = ivQRcode.getLayoutParams();


        // The encoded text is the current user id appended to a fixed link prefix, and the bitmap
        // is built synchronously on the main thread during onCreate.
        Bitmap qrCode = QRCodeUtils.generateImage("http://qr.example?key=sealtalk://user/info?u="+UserManager.get().getMyUserId(), layoutParams.width, layoutParams.height, null);
        ivQRcode.setImageBitmap(qrCode);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) InviteActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", myCode);
                cmb.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "已复制", Toast.LENGTH_SHORT).show();

            }
        });
        findViewById(R.id.btn_bangding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed and empty or whitespace-only input is rejected with a toast
                // before any request, so "  ab " is sent as "ab" and "   " sends nothing.
                String text = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getApplicationContext(), "请输入邀请码", Toast.LENGTH_SHORT).show();
                    return;
                }
                setInviter(text);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Posts an empty JSON body to the user info endpoint. On code "0" the data object goes to the
     * handler as what 1000, and any other code or a transport failure becomes what 1001, the
     * generic error toast.
     */
    private void getMyInviteCode() {

        JSONObject jsonObject = new JSONObject();
        ApiUtis.getInstance().postJSON(jsonObject, "https://api.example:8080/api/user/info", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsb) {
                if (handler == null) {
                    return;
                }
                String code = jsb.getString("code");
                if ("0".equals(code)) {
                    JSONObject data = jsb.getJSONObject("data");
                    Message msg = handler.obtainMessage();
                    msg.what = 1000;
                    msg.obj = data;
                    msg.sendToTarget();
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 1001;
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFailure(int e) {
                if (handler == null) {
                    return;
                }
                Message msg = handler.obtainMessage();
                msg.what = 1001;
                msg.sendToTarget();
            }
        });
    }



    /**
     * Sends the typed code as recommendCode. A "0" reply posts what 2000 with the code and arg1 1,
     * so the handler locks the form and shows the success toast. "350" posts 2002 for the
     * unknown-code toast, and every other reply or failure posts 1001.
     */
    private void setInviter(final String code) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recommendCode", code);
        ApiUtis.getInstance().postJSON(jsonObject, "https://api.example:8080/api/user/recommend/add", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsb) {
                if (handler == null) {
                    return;
                }
                String responseCode = jsb.getString("code");
                if ("0".equals(responseCode)) {
                    Message msg = handler.obtainMessage();
                    msg.obj=code;
                    msg.what = 2000;
                    msg.arg1=1;
                    msg.sendToTarget();
                } else if ("350".equals(responseCode)) {
                    Message msg = handler.obtainMessage();
                    msg.what = 2002;
                    msg.sendToTarget();
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 1001;
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFailure(int e) {
                if (handler == null) {
                    return;
                }
                Message msg = handler.obtainMessage();
                msg.what = 1001;
                msg.sendToTarget();
            }
        });
    }

    /**
     * Runs on the main looper, so view changes happen on the UI thread whatever thread the HTTP
     * callback uses. The what values are only meaningful within this class.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    tvMe.setText(jsonObject.getString("ucode"));
                    String recommendCode = jsonObject.getString("recommendCode");
                    // A non-empty recommendCode means a referrer is already bound, so the field
                    // shows it and both input and button are disabled, the same end state as a
                    // successful bind in case 2000.
                    if (!TextUtils.isEmpty(recommendCode)) {
                        etCode.setText(recommendCode);
                        etCode.clearFocus();
                        etCode.setEnabled(false);
                        btnBind.setEnabled(false);
                        btnBind.setText("已绑定");
                    }
                    break;
                case 1001:
                    Toast.makeText(getApplicationContext(), "接口错误", Toast.LENGTH_SHORT).show();
                    break;
                case 2000:
                    String inviteCode = (String) msg.obj;
                    etCode.setText(inviteCode);
                    etCode.clearFocus();
                    etCode.setEnabled(false);
                    btnBind.setEnabled(false);
                    btnBind.setText("已绑定");
                    // setInviter, the only sender of 2000, always sets arg1 to 1, so this toast
                    // follows each successful bind.
                    if (msg.arg1 == 1) {
                        Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();

                    }
                    break;
                case 2002:
                    Toast.makeText(getApplicationContext(), "该邀请码不存在,请重新输入！", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the handler cleared, callbacks that finish after destruction return without
        // posting, instead of reaching views of a finished activity.
        handler=null;
    }
}
