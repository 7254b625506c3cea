/*
 * Takes the SMS verification code for an order and confirms it with the server, as a payment when
 * actionType is "xsPay" or as a card binding when it is "xsBindCard". Extras are read in onCreate
 * before the exit button and PswInputView are wired to this activity. A completed code flows from
 * onInputFinish into one of two confirm methods, which post JSON and relay each outcome as a
 * Message to a handler on the main looper. That handler owns all UI follow-up: hiding the loading
 * dialog, returning a result, closing the screen, and after a successful payment, refreshing the
 * stored balance.
 */
package com.selrato.yichat.acitivity.main.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.BaseActivity;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.update.uitls.WalletUtils;
import com.selrato.yichat.acitivity.chat.weight.PswInputView;

/**
 * 讯盛充值验证码页面
 */
public class XSPayActivity2 extends BaseActivity implements View.OnClickListener, PswInputView.InputCallBack {
    //订单号
    public static final String PARAMS_NCOUNT_ORDERID = "ncountOrderId";
    /**
     * Also used as the JSON key for the order code in both request bodies.
     */
    public static final String PARAMS_ORDER_CODE = "orderCode";
    /**
     * Selects which confirm call onInputFinish makes; a missing value closes the screen at
     * startup.
     */
    public static final String PARAMS_ACTION_TYPE = "actionType";
    private ImageView iv_exit;//退出
    private PswInputView pswinputview;
    /**
     * Shared by both confirm methods; an empty ncountOrderId makes either of them a no-op.
     */
    private String ncountOrderId;
    private String orderCode;
    private String actionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zf_activity_phone_code_dialog);
        // Order matters: extras first, then view lookup, then listeners, because setListener
        // dereferences the views and the input callback reads actionType.
        getData();
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Registers this activity for both exit clicks and finished code input.
     */
    private void setListener() {
        iv_exit.setOnClickListener(this);
        pswinputview.setInputCallBack(this);
    }

    private void initView() {
        iv_exit = findViewById(R.id.iv_exit);
        pswinputview = findViewById(R.id.pswinputview);
    }

    private void getData() {
        ncountOrderId = getIntent().getStringExtra(PARAMS_NCOUNT_ORDERID);
        orderCode = getIntent().getStringExtra(PARAMS_ORDER_CODE);
        actionType = getIntent().getStringExtra(PARAMS_ACTION_TYPE);
        // The caller gets RESULT_CANCELED; finish() returns immediately, so the rest of onCreate
        // still executes.
        if (actionType == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //退出
            case R.id.iv_exit:
                // Exiting by hand reports RESULT_CANCELED without any data extra.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onInputFinish(String result) {
        // Payment hides the keyboard after starting the request, while binding leaves it as is.
        if (actionType.equals("xsPay")) {
            payConfirm(result);
            hideInputKeyboard();
        } else if (actionType.equals("xsBindCard")) {
            xsBindCardConfirm(result);
        }
    }


    private void payConfirm(final String smsCode) {
        // Both the code and the order id must be non-empty; otherwise nothing is sent and no
        // loading dialog appears.
        if (!TextUtils.isEmpty(smsCode)&&!TextUtils.isEmpty(ncountOrderId)){
            JSONObject object=new JSONObject();
            object.put(PARAMS_NCOUNT_ORDERID,ncountOrderId);
            object.put("smsCode",smsCode);
            object.put(PARAMS_ORDER_CODE,orderCode);
            // Shown before the request; only a handler case dismisses it, so each callback posts
            // one message.
            showLoadingDialog(null);
            // Results are relayed through handler so that UI work runs on the main looper.
            ApiUtis.getInstance().postJSON(object, "https://api.example:8080/api/pay/xspay/confirm2", new ApiUtis.HttpCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Success is the string "0" in "code"; the reply's other fields are not
                    // forwarded, only a new empty JSONObject.
                    if ("0".equals(jsonObject.getString("code"))) {
                        JSONObject object=new JSONObject();
                        Message message=handler.obtainMessage();
                        message.obj=object;
                        message.what=1000;
                        message.sendToTarget();
                    } else {
                        Message message=handler.obtainMessage();
                        // The server message text is shown in the 1001 toast.
                        message.obj=jsonObject.getString("msg");
                        message.what=1001;
                        message.sendToTarget();
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    Message message=handler.obtainMessage();
                    // The network error code shares what 1001 with server rejections, so both end
                    // in the same toast and finish.
                    message.obj=errorCode;
                    message.what=1001;
                    message.sendToTarget();
                }
            });
        }
    }

    private void xsBindCardConfirm(final String smsCode) {
        // Identical guard and request body to payConfirm, posted to the bind-card endpoint
        // instead.
        if (!TextUtils.isEmpty(smsCode)&&!TextUtils.isEmpty(ncountOrderId)){
            JSONObject object=new JSONObject();
            object.put(PARAMS_NCOUNT_ORDERID,ncountOrderId);
            object.put("smsCode",smsCode);
            object.put(PARAMS_ORDER_CODE,orderCode);
            showLoadingDialog(null);
            ApiUtis.getInstance().postJSON(object, "https://api.example:8080/api/pay/xspay/bind-card/confirm2", new ApiUtis.HttpCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Binding success needs no payload; the handler only sets RESULT_OK.
                    if ("0".equals(jsonObject.getString("code"))) {
                        Message message=handler.obtainMessage();
                        message.what=1002;
                        message.sendToTarget();
                    } else {
                        Message message=handler.obtainMessage();
                        message.obj=jsonObject.getString("msg");
                        message.what=1003;
                        message.sendToTarget();
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    Message message=handler.obtainMessage();
                    message.obj=errorCode;
                    message.what=1003;
                    message.sendToTarget();
                }
            });
        }
    }




    /**
     * 主线程
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        // Dispatches on what: 1000 payment success, 1001 payment failure, 1002 bind success, 1003
        // bind failure; other codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //充值
                case 1000:{
                    dismissLoadingDialog();
                    // payConfirm always puts a JSONObject on what 1000, so this cast holds; its
                    // serialized form "{}" is returned under "data".
                    JSONObject obj= (JSONObject) msg.obj;
                    Intent intent=new Intent();
                    intent.putExtra("data",obj.toJSONString());
                    setResult(Activity.RESULT_OK,intent);
                    // The balance request below is started after finish(), so it completes even as
                    // the screen closes.
                    finish();
                    //获取余额
                    ApiUtis.getInstance().postJSON(new JSONObject(), "https://api.example:8080/api/user/balance", new ApiUtis.HttpCallBack() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // The balance is saved only on code "0"; failures are ignored and the
                            // previous value stays.
                            if ("0".equals(jsonObject.getString("code"))) {
                                Double balance =jsonObject.getJSONObject("data").getDouble("balance");
                                WalletUtils.getInstance().saveBalance(balance);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {

                        }
                    });
                }
                break;
                // Payment failure finishes without setResult, so the caller receives the default
                // RESULT_CANCELED.
                case 1001:
                    dismissLoadingDialog();
                    Toast.makeText(XSPayActivity2.this, "充值失败："+msg.obj, Toast.LENGTH_SHORT).show();
                    finish();

                    break;
                //绑卡
                case 1002: {
                    dismissLoadingDialog();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
                // Binding failure shows the toast but does not finish, so the screen stays open.
                case 1003:
                    dismissLoadingDialog();
                    Toast.makeText(XSPayActivity2.this, "绑卡失败："+msg.obj, Toast.LENGTH_SHORT).show();

                    break;
            }
        }

    };
}
