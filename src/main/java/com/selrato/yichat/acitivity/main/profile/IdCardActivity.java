/*
 * Runs a real-name check in three stages. First, the entered name and ID number are posted with
 * ZIMFacade device meta info to get a verification token. Second, on the UI thread, the camera
 * permission is checked and the face scan is started with that token. Third, the scan callback
 * turns SDK result codes into handler messages. A success message triggers checkResult, which asks
 * the server for the final verdict and closes the screen only when it is confirmed. Network
 * callbacks never touch views directly; they post UI work through runOnUiThread or the main-looper
 * handler.
 */
package com.selrato.yichat.acitivity.main.profile;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.selrato.update.uitls.ApiUtis;

public class IdCardActivity extends TitleBaseActivity {

    /**
     * Bound to the main looper so that messages sent from the face-scan callback always show
     * toasts and start checkResult on the UI thread. The values 2000 and 2001 are message codes
     * used only inside this class.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                // A local face-scan success alone does not finish the flow; the server must also
                // confirm it in checkResult.
                case 2000:
                    //人脸刷脸成功
                    checkResult();
                    break;
                case 2001:
                    // obj carries the failure text chosen in the scan callback; a generic "not
                    // passed" toast is the fallback when no text was attached.
                    if (msg.obj instanceof String) {
                        Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "认证未通过", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);
        getTitleBar().setTitle("实名认证");
        Button button = findViewById(R.id.btn_submit);
        EditText etName = findViewById(R.id.et_name);
        EditText etIdCard = findViewById(R.id.et_idcar);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String idCard = etIdCard.getText().toString().trim();
                // Only emptiness is checked. The ID number's format is left to the server, which
                // answers a mismatch with a non-zero code.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    Toast.makeText(getApplicationContext(), "请输入正确的信息", Toast.LENGTH_SHORT).show();
                } else {
                    getRPToken(idCard, name);
                }
            }
        });

    }

    /**
     * Posts an empty JSON body, so the client sends no identifying fields with this request.
     */
    private void checkResult() {
        JSONObject params = new JSONObject();

        ApiUtis.getInstance().postJSON(params, "https://api.example:8080/api/user/valid/result2", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Passing needs code 0 and data holding an Integer equal to 1. For example, data
                // arriving as the string "1" fails the instanceof test and is shown as not passed.
                if (jsonObject.getInteger("code") == 0 && jsonObject.get("data") instanceof Integer && jsonObject.getInteger("data") == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(IdCardActivity.this,"认证成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                } else {
                    //未认证
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(IdCardActivity.this,"认证未通过",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // On a network failure the screen just closes, with no message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    private void getRPToken(String certNo, String certName) {
        JSONObject params = new JSONObject();
        params.put("certNo", certNo);
        params.put("certName", certName);
        // The SDK's device meta info is sent along with the name and ID number when requesting the
        // token.
        params.put("metaInfo", ZIMFacade.getMetaInfos(this));

        ApiUtis.getInstance().postJSON(params, "https://api.example:8080/api/user/valid/token2", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The code is compared as text here, whereas checkResult reads it as an integer.
                // fastjson's getString turns a numeric 0 into "0", so both a number and a string
                // code pass.
                if ("0".equals(jsonObject.getString("code"))) {
                    String token = jsonObject.getString("data");
                    try {
                        // The HTTP callback thread is not assumed to be the main thread. The
                        // permission check and the SDK launch are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Without the camera permission, the code requests it with request
                                // code 1 and stops. Once it is granted, the user submits again,
                                // which fetches a new token.
                                if (ContextCompat.checkSelfPermission(
                                        IdCardActivity.this, Manifest.permission.CAMERA
                                ) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(IdCardActivity.this,
                                            new String[]{Manifest.permission.CAMERA}, 1);
                                    Toast.makeText(getApplicationContext(), "请授权相册", Toast.LENGTH_SHORT).show();
                                } else {
                                    //人脸识别
                                    ZIMFacadeBuilder.create(IdCardActivity.this)
                                        .verify(token, true, new ZIMCallback() {
                                            @Override
                                            public boolean response(ZIMResponse zimResponse) {
                                                // SDK code 1000 becomes message 2000. Codes 1001,
                                                // 1003, 2002, 2003 and 2006 become message 2001,
                                                // each with its own text. A null response or any
                                                // other code sends no message, so the user sees
                                                // nothing.
                                                if (zimResponse != null && 1000 == zimResponse.code) {
                                                    //人脸刷脸成功
                                                    Message message = handler.obtainMessage();
                                                    message.what = 2000;
                                                    message.sendToTarget();
                                                } else if (zimResponse != null && 1001 == zimResponse.code) {
                                                    //人脸刷脸失败
                                                    Message message = handler.obtainMessage();
                                                    message.what = 2001;
                                                    message.obj = "系统错误";
                                                    message.sendToTarget();
                                                } else if (zimResponse != null && 1003 == zimResponse.code) {
                                                    //人脸刷脸失败
                                                    Message message = handler.obtainMessage();
                                                    message.what = 2001;
                                                    message.obj = "验证中断";
                                                    message.sendToTarget();
                                                } else if (zimResponse != null && 2002 == zimResponse.code) {
                                                    //人脸刷脸失败
                                                    Message message = handler.obtainMessage();
                                                    message.what = 2001;
                                                    message.obj = "网络错误";
                                                    message.sendToTarget();
                                                } else if (zimResponse != null && 2003 == zimResponse.code) {
                                                    //人脸刷脸失败
                                                    Message message = handler.obtainMessage();
                                                    message.what = 2001;
                                                    message.obj = "客户端设备时间错误";
                                                    message.sendToTarget();
                                                } else if (zimResponse != null && 2006 == zimResponse.code) {
                                                    //人脸刷脸失败
                                                    Message message = handler.obtainMessage();
                                                    message.what = 2001;
                                                    message.obj = "刷脸失败";
                                                    message.sendToTarget();
                                                }
                                                // true is returned for every response, whichever
                                                // branch ran.
                                                return true;
                                            }
                                        });
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-zero code means the server rejected the name and ID number pair, so no
                    // face scan is started.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(IdCardActivity.this,"信息不匹配",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // errorCode is ignored; every transport failure shows the same server-error toast.
                runOnUiThread(() -> Toast.makeText(IdCardActivity.this, "访问服务器出错", Toast.LENGTH_SHORT).show());
            }
        });
    }
}
