/*
 * Shows the details of a money transfer, passed in the launching intent as a JSON string, and lets
 * the recipient accept it. getData parses the intent extras into redData. It then sets the note,
 * icon and button visibility from the transfer's status and from whether the current user sent it.
 * Tapping the accept button runs openRed, which posts the packetId to the receive endpoint. Its
 * callback passes the result to a main-looper Handler as what 1000 (accepted) or 1001 (error, with
 * a string resource id in arg1). On acceptance in a chat of type 1, the handler also sends a
 * transfer tip message into the private conversation with chatTo.
 */
package com.selrato.yichat.acitivity.redpacket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.im.R;
import cn.rongcloud.im.im.message.TranferTipMsg;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.GsonBuilder;
import com.selrato.update.data.UserManager;
import com.selrato.update.uitls.ApiUtis;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ZhuanOpenActivity extends TitleBaseActivity implements View.OnClickListener {
    private Button btn_red_open;
    /**
     * Parsed transfer record from the intent's "data" extra; getData, the handler and openRed all
     * read its fields.
     */
    private JSONObject redData;
    private String chatTo;
    /**
     * Defaults to 1 and is replaced by the "chatType" intent extra, which also falls back to 1
     * when absent.
     */
    private int chatType = 1;

    private ImageView iv_status;
    private TextView tv_count, tv_note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zf_open_zhuanzhang);
        getTitleBar().setTitle("转账详情");
        tv_count = findViewById(R.id.tv_count);
        // Views must be bound before getData writes into them, and before setListener attaches to
        // the button.
        initView();
        getData();
        setListener();
    }

    private void setListener() {
        btn_red_open.setOnClickListener(this);
    }

    private void initView() {
        btn_red_open = findViewById(R.id.btn_red_open);
        iv_status = findViewById(R.id.iv_status);
        tv_note = findViewById(R.id.tv_note);
    }

    private void getData() {
        chatTo = getIntent().getStringExtra("chatTo");
        chatType = getIntent().getIntExtra("chatType", 1);
        String data = getIntent().getStringExtra("data");
        // The "data" extra must hold a JSON object, because the following lines read fields from
        // redData without a null check.
        redData = JSONObject.parseObject(data);
        Log.d("redData--->", redData.toJSONString());
        // The money field is shown as stored, prefixed with a yen sign; for example "12.50"
        // displays as "¥ 12.50".
        tv_count.setText("¥ " + redData.getString("money"));
//        status  0等待领取   1已领取  2 被领取  3已过期
        int status = redData.getInteger("status");
        // The transfer was sent by the current user when its userId matches the signed-in user's
        // id. Only the other party ever sees the accept button.
        if (UserManager.get().getMyUserId().equals(redData.getString("userId"))) {
            //自己发起的转账
            btn_red_open.setVisibility(View.INVISIBLE);
            // The sender's view hides the button in every state and only changes the note and
            // icon. A status outside 0 to 3 leaves the layout defaults untouched.
            if (redData.getInteger("status") == 0) {
                tv_note.setText("等待对方领取");
                iv_status.setImageResource(R.drawable.sure_open_zhuanzhang);
            } else if (redData.getInteger("status") == 1 || redData.getInteger("status") == 2) {
                tv_note.setText("对方已领取");
                iv_status.setImageResource(R.drawable.icon_trans_has);
            } else if (redData.getInteger("status") == 3) {
                tv_note.setText("转账已过期");
                iv_status.setImageResource(R.drawable.sure_open_zhuanzhang);
            }
        } else {
            // The recipient gets a visible button only while the status is 0. Claimed or expired
            // transfers hide it.
            if (redData.getInteger("status") == 0) {
                tv_note.setText("待确认收款");
                iv_status.setImageResource(R.drawable.sure_open_zhuanzhang);
                btn_red_open.setVisibility(View.VISIBLE);
            } else if (redData.getInteger("status") == 1 || redData.getInteger("status") == 2) {
                tv_note.setText("您已领取转账");
                iv_status.setImageResource(R.drawable.icon_trans_has);
                btn_red_open.setVisibility(View.INVISIBLE);
            } else if (redData.getInteger("status") == 3) {
                tv_note.setText("转账已过期");
                iv_status.setImageResource(R.drawable.sure_open_zhuanzhang);
                btn_red_open.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_red_open:
                openRed();
                break;
        }
    }

    /**
     * Bound to the main looper, so the UI changes and toasts below run on the main thread,
     * whatever thread the HTTP callback uses.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success: the screen switches to the received state locally instead of reloading
                // the transfer.
                case 1000:
                    btn_red_open.setVisibility(View.INVISIBLE);
                    tv_note.setText("您已收款");
                    iv_status.setImageResource(R.drawable.icon_trans_has);
                    // Only chat type 1 sends a tip, always as a PRIVATE conversation addressed to
                    // chatTo. Other chat types update the screen only.
                    if (chatType == 1) {
                        // The tip carries the current user id, the sender's nick and id, this
                        // user's nick and the packetId, followed by the literal "0".
                        TranferTipMsg tipMessage = TranferTipMsg.obtain(
                                RongIM.getInstance().getCurrentUserId(),
                                redData.getString("nick"),
                                redData.getString("userId"), UserManager.get().getMyNick(),
                                redData.getString("packetId"), "0"
                        );
                        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(chatTo, Conversation.ConversationType.PRIVATE, tipMessage);
                        RongIM.getInstance().sendMessage(message, "", null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(io.rong.imlib.model.Message message) {
                            }

                            @Override
                            public void onSuccess(io.rong.imlib.model.Message message) {
                                GsonBuilder builder = new GsonBuilder();
                                builder.setPrettyPrinting().create().toJson(message);

                            }

                            @Override
                            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                // Send failures are only logged; the screen has already switched
                                // to the received state.
                                Log.i("onError-------->", "--------->" + message.getExtra() + "errorCode------>" + errorCode.getMessage());
                            }
                        });
                    }

                    break;
                case 1001:
                    // arg1 holds a string resource id, so this uses the resource-id overload of
                    // makeText.
                    Toast.makeText(ZhuanOpenActivity.this, msg.arg1, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    String maxString = "";

    private void openRed() {

        JSONObject data = new JSONObject();
        data.put("packetId", redData.getString("packetId"));
        // Only the packetId is sent. Every outcome is routed through the handler rather than
        // touching views directly.
        ApiUtis.getInstance().postJSON(data, "https://api.example:8080/api/packet/receive", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("--------->", "openRed--------->" + response.toJSONString());
                String code = response.getString("code");
                // Code "0" means success; codes 222 to 225 each map to their own error string.
                if ("0".equals(code)) {
                    JSONObject content = response.getJSONObject("data");

                    Message message = handler.obtainMessage();
                    message.what = 1000;
                    message.obj = content;
                    message.sendToTarget();
                } else if ("225".equals(code)) {
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.arg1 = R.string.receive_rp_error225;
                    message.sendToTarget();
                } else if ("222".equals(code)) {
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.arg1 = R.string.receive_rp_error222;
                    message.sendToTarget();
                } else if ("223".equals(code)) {
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.arg1 = R.string.receive_rp_error223;
                    message.sendToTarget();
                } else if ("224".equals(code)) {
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.arg1 = R.string.receive_rp_error224;
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.arg1 = R.string.receive_rp_error221;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int code) {
                // The int code is ignored here; a transport failure always shows the generic
                // error221 text.
                Message message = handler.obtainMessage();
                message.what = 1001;
                message.arg1 = R.string.receive_rp_error221;
                message.sendToTarget();
            }
        });
    }
}
