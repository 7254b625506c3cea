/*
 * Shows the user's referrer and the referral rule text, and lets a user with no referrer submit
 * one. getData fetches the current referrer, and initData sets the submit button's role from the
 * reply. With no userId the button sends the typed code through setInviter. Otherwise initData
 * shows the referrer, stores their code in UserManager, locks the field and turns the button into
 * a back button. A successful setInviter reply goes through initData again with arg1 set, which
 * triggers the success toast.
 */
package com.selrato.yichat.acitivity.main.profile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.data.UserManager;
import com.selrato.update.uitls.ApiUtis;

//填写邀请码
public class InviteSetActivity extends BaseActivity {
    private TextView tvRule;
    private EditText etInvite;
    private Button btnSubmit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_set);
        setTitle("我的推荐人");
        tvRule = findViewById(R.id.tv_rule);
        etInvite = findViewById(R.id.et_code);
        btnSubmit = findViewById(R.id.btn_summit);
        // The submit button has no click listener until initData runs, so taps before the first
        // successful reply do nothing.
        getData();
    }

    private void getData() {
        JSONObject jsonObject=new JSONObject();
        // Empty body. Code "0" posts the data object as 1000 with arg1 left at 0, so no success
        // toast appears; other codes and failures post 1001.
        ApiUtis.getInstance().postJSON(jsonObject, "https://api.example:8080/api/user/recommend/get", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if(handler==null){
                    return;
                }
                String code = jsonObject.getString("code");
               if("0".equals(code)){
                   JSONObject data = jsonObject.getJSONObject("data");
                   Message message = handler.obtainMessage();
                   message.what= 1000;
                   message.obj=data;
                   message.sendToTarget();
               }else {
                   Message message = handler.obtainMessage();
                   message.what = 1001;
                   message.sendToTarget();
               }
            }

            @Override
            public void onFailure(int i) {
                if(handler==null){
                    return;
                }
                Message message = handler.obtainMessage();
                message.what=1001;
                message.sendToTarget();
            }
        });
    }

    private Handler  handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1001:
                    Toast.makeText(getApplicationContext(),"服务器错误",Toast.LENGTH_SHORT).show();
                    break;
                case 1000:
                    JSONObject  jsonObject= (JSONObject) msg.obj;
                    initData(jsonObject);
                    // Only setInviter sets arg1 to 1, so the initial load stays silent while a
                    // successful submit shows the toast.
                    if(msg.arg1==1){
                        Toast.makeText(getApplicationContext(),"设置成功",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1002:
                    Toast.makeText(getApplicationContext(),"该邀请码不存在,请重新输入！",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * An empty or missing userId means no referrer is bound yet. This choice is made again on
     * every 1000 message, and each time the new click listener replaces the button's previous one.
     */
    private void initData(JSONObject jsonObject) {
        String userId = jsonObject.getString("userId");
        String rulecontent = jsonObject.getString("rulecontent");
        tvRule.setText(rulecontent);
        if(TextUtils.isEmpty(userId)){
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String code = etInvite.getText().toString().trim();
                    if(TextUtils.isEmpty(code)){
                        Toast.makeText(getApplicationContext(),"请输入推荐人的邀请码",Toast.LENGTH_SHORT).show();
                    }else {
                        setInviter(code);
                    }
                }
            });
        }else {
            String nick = jsonObject.getString("nick");
            String ucode= jsonObject.getString("ucode");
            // The field shows the referrer as nick followed by the code in parentheses, e.g. nick
            // "foo" and ucode "42" give "foo(42)".
            String inviter=nick+"("+ucode+")";
            etInvite.setText(inviter);
            // The referrer's code is cached in UserManager each time a bound referrer is shown,
            // including right after a successful submit.
            UserManager.get().setRecommendCode(ucode);
            etInvite.setEnabled(false);
            btnSubmit.setText("返回");
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void setInviter(final String code) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("recommendCode",code);
        // A "0" reply must include the updated data object, because initData reads userId,
        // rulecontent, nick and ucode from it. "350" posts 1002 for the unknown-code toast, and
        // other codes post 1001.
        ApiUtis.getInstance().postJSON(jsonObject, "https://api.example:8080/api/user/recommend/add", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsb) {
                if(handler==null){
                    return;
                }
                String responseCode = jsb.getString("code");
                if("0".equals(responseCode)){
                    JSONObject data = jsb.getJSONObject("data");
                    Message msg=handler.obtainMessage();
                    msg.obj=data;
                    msg.what=1000;
                    msg.arg1=1;
                    msg.sendToTarget();
                }else if("350".equals(responseCode)){
                    Message msg=handler.obtainMessage();
                    msg.what=1002;
                    msg.sendToTarget();
                }else {
                    Message msg=handler.obtainMessage();
                    msg.what=1001;
                    msg.sendToTarget();
                }

            }

            @Override
            public void onFailure(int e) {
                if(handler==null){
                    return;
                }
                Message msg = handler.obtainMessage();
                msg.what=1001;
                msg.sendToTarget();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the handler makes later HTTP callbacks return without posting anything.
        handler=null;
    }
}
