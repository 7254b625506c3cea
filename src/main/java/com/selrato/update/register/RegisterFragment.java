/*
 * Runs a phone-number sign-up screen in two network steps, with a presenter finishing the sign-up.
 * Tapping the code button checks the number and posts it to the send-code endpoint. Submitting
 * checks consent, password, number and code, then posts the code to the verify endpoint. Both
 * callbacks post numbered messages to a main-looper handler, and the 1002 message passes the
 * masked number, the number, the stored password and invite code and the returned token to the
 * presenter's registerInServer. setPresenter must have run before a code is verified. The flag
 * smsCodeSent, set by the send callbacks, gates submission.
 */
package com.selrato.update.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.rongcloud.im.R;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.login.LoginActivity;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.yichat.acitivity.main.WebViewActivity;
import com.selrato.yichat.acitivity.password.PasswordResetActivity;
import com.selrato.yichat.utils.CommonUtils;
import com.selrato.yichat.utils.Validator;
import com.selrato.yichat.widget.SetTelCountTimer;

public class RegisterFragment extends Fragment implements RegisterContract.View, View.OnClickListener {

    private RegisterContract.Presenter mPresenter;

    /**
     * Bound to the main looper, so toasts, the countdown and the presenter call run on the UI
     * thread whatever thread ApiUtis answers on. The what codes are: 1000 for code sent, 1001 for
     * a failed call, 1002 for a verified code with a data bundle, and 1003 for a rejected code.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // an answer that comes after the user left the screen has nothing to show
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1000:
                    /* 验证码发送成功*/
                    startTimeDown();
                    Toast.makeText(getActivity(), R.string.send_sms_succ, Toast.LENGTH_SHORT).show();
                    break;
                case 1001:
                    /* 调用出错*/
                    Toast.makeText(getActivity(), "调用出错", Toast.LENGTH_SHORT).show();
                    break;
                case 1002:
                    // The bundle is filled only by checkSmsCode's success branch, with the
                    // verified number under "mobile" and the server token under
                    // "verification_token".
                    Bundle data = msg.getData();
                    String mobile =data.getString("mobile");
                    String verification_token =data.getString("verification_token");
                    // Keeps the first three and the last characters from index 7 on, and puts four
                    // stars between them. For example, 13812345678 becomes 138 + **** + 5678,
                    // giving 138****5678.
                    String imuserid = mobile.substring(0,3)+"****"+mobile.substring(7,mobile.length());
                    // password and recommendCode are the values onClick stored just before
                    // verification, so edits made while the request was in flight are not picked
                    // up.
                    mPresenter.registerInServer(imuserid,mobile,password,recommendCode,verification_token);
                    break;

                case 1003:
                    /* 验证码错误*/
                    Toast.makeText(getActivity(), "验证码错误", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };
    private CheckBox checkBox;
    private Button btn_code;
    private String password;
    private String recommendCode;
    private EditText et_usertel;
    private EditText et_password;
    private EditText et_recommendCode;
    private Button btn_register;
    private TextView tv_xieyi;
    /* 验证码按钮倒计时*/
    private SetTelCountTimer telCountTimer;
    /**
     * Set to true only when the send-code call answers with code "200". It is set to false on any
     * other answer and on failure, and onClick refuses to verify while it is false.
     */
    private boolean smsCodeSent;
    private EditText et_code;

    /**
     * Called from handler case 1000 once the server accepts the send request. It starts the
     * countdown on the code button.
     */
    public void startTimeDown() {
        if (telCountTimer != null) {
            telCountTimer.start();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_register2, container, false);
    }

    /**
     * initView must run first, because initData and setListener use the views it finds. getView()
     * is already non-null here because onCreateView has returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        setListener();

    }

    private void initData() {
        // Html.fromHtml turns the anchor into a URLSpan that covers only the bracketed agreement
        // title.
        CharSequence text = Html.fromHtml("我已知晓并同意遵守<a href=http://terms.example/st_user.html>《用户协议》</a>");
        tv_xieyi.setText(text);
// 设置LinkMovementMethod，否则点击无效果
        tv_xieyi.setMovementMethod(LinkMovementMethod.getInstance());

// 用自定义点击样式替换链接，去除下划线
        CharSequence shownText = tv_xieyi.getText();
        // Collects the URLSpans, copies the text, clears every span, then sets a MyClickSpan over
        // each old link's start and end. Each link keeps its range but loses the underline and
        // opens in-app.
        if (shownText instanceof Spannable) {
            int end = shownText.length();
            Spannable sp = (Spannable) shownText;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(shownText);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                MyClickSpan mURLSpan = new MyClickSpan(url.getURL());
                style.setSpan(mURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_xieyi.setText(style);
        }

    }


    /**
     * An inner, non-static class, so it can reach the fragment's getResources, getActivity and
     * startActivity.
     */
    private class MyClickSpan extends ClickableSpan {

        public MyClickSpan(String url) {

            this.url = url;
        }

        String url;

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);//去除下划线
            ds.setColor(getResources().getColor(R.color.text_main_blue));//设置前景色
        }

        @Override
        public void onClick(View widget) {
            // Opens the link inside WebViewActivity, passing the link and a fixed title, instead
            // of handing it to another app.
            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url",url).putExtra("title","用户协议"));

        }
    }

    private void initView() {

        // The checkbox id comes from the io.rong.imkit R class, while every other view id comes
        // from the app's R.
        checkBox = getView().findViewById(io.rong.imkit.R.id.checkbox);
        btn_code = getView().findViewById(R.id.btn_sms);
        et_usertel = getView().findViewById(R.id.et_usertel);
        et_password = getView().findViewById(R.id.et_password);
        et_recommendCode = getView().findViewById(R.id.et_invite_code);
        btn_register = getView().findViewById(R.id.btn_registerx);
        tv_xieyi = getView().findViewById(R.id.tv_xieyi);
        et_code = getView().findViewById(R.id.et_smscode);
        // The countdown timer is tied to the send-code button, and startTimeDown and onDestroy
        // drive it.
        telCountTimer = new SetTelCountTimer(btn_code);

    }

    private void setListener() {

        btn_register.setOnClickListener(this);
        getView().findViewById(R.id.tv_find_password_r).setOnClickListener(this);
        getView().findViewById(R.id.tv_login).setOnClickListener(this);

        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus moves to the code field before validation, so even a rejected tap puts the
                // cursor there.
                et_code.requestFocus();
                String phonenumber = et_usertel.getText().toString().trim();
                if (TextUtils.isEmpty(phonenumber)) {
                    Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!Validator.isMobile(phonenumber)) {
                    Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                sendSmsCode(phonenumber);

            }
        });

    }

    /**
     * Posts the phone number with region "86". Any answer whose code is not the string "200"
     * counts as a failure, the same as a transport failure.
     */
    public void sendSmsCode(final String mobile) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", mobile);
        jsonObject.put("region", "86");
        String url = "https://api.example:8081/user/send_code_yp";
        ApiUtis.getInstance().postJSON(jsonObject, url, new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                // Calling equals on the literal means a missing code field gives false and does
                // not throw.
                if ("200".equals(jsonObj.getString("code"))) {
                    smsCodeSent = true;
                    Message message = handler.obtainMessage();
                    message.what = 1000;
                    message.sendToTarget();

                } else {
                    smsCodeSent = false;
                    Message message = handler.obtainMessage();
                    message.what = 1001;
                    message.arg1 = R.string.api_error_5;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int code) {
                smsCodeSent = false;
                Message message = handler.obtainMessage();
                message.what = 1001;
                message.arg1 = code;
                message.sendToTarget();
            }
        });

    }

    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {
        mPresenter=presenter;
    }

    /**
     * disableButton, showAvatar, showPassword, hidePassword and enableButton are empty, so
     * presenter calls to them change nothing on this screen.
     */
    @Override
    public void disableButton() {

    }

    @Override
    public void showAvatar(String imagePath) {

    }

    @Override
    public void showPassword() {

    }

    @Override
    public void hidePassword() {

    }

    @Override
    public void enableButton() {

    }

    @Override
    public android.content.Context getBaseContext() {
        return getContext();
    }

    @Override
    public void showDialog() {
        // Shows a progress dialog with the registering message through CommonUtils. cancelDialog
        // closes it through the same helper.
        CommonUtils.showDialogNumal(getActivity(), getString(R.string.Is_the_registered));
    }

    @Override
    public void cancelDialog() {
        CommonUtils.cencelDialog();
    }

    /**
     * Moves the cursor after the last character of the password text. The text is only touched
     * when it is Spannable, which an EditText's text normally is.
     */
    private void editTextEnd() {
        CharSequence text = et_password.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public void showToast(Object msg) {
        CommonUtils.showToastShort(getActivity(), msg);
    }

    @Override
    public Activity getBaseActivity() {
        return getActivity();
    }


    @Override
    public void onRegisterSucc() {
        // A successful sign-up closes the host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The checks run in this order: consent, empty password, password format, empty number,
        // number format, empty code, and code requested. The first failure shows one toast and
        // stops, so each tap reports at most one problem.
        if (id == R.id.btn_registerx) {
            //提交
            if (!checkBox.isChecked()){
                showToast("未同意注册协议及服务政策将无法注册!");
                return;
            }
            // Stored in fields, not locals, because handler case 1002 reads them after the
            // asynchronous verification returns.
            password = et_password.getText().toString().trim();
            recommendCode = et_recommendCode.getText().toString().trim();

            if (TextUtils.isEmpty(password)) {
                showToast(R.string.pwd_is_not_allow_null);
                return;
            }

            if (!Validator.isPassword(password)) {
                showToast(R.string.pwd_tips);
                return;
            }
            String mobile = et_usertel.getText().toString().trim();

            if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!Validator.isMobile(mobile)) {
                Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();

                return;
            }
            String smscode = et_code.getText().toString().trim();

            if (TextUtils.isEmpty(smscode)) {
                Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Blocks verification until a send-code request has succeeded, even if the user typed
            // a code.
            if (!smsCodeSent) {
                Toast.makeText(getActivity(), "请获取验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            checkSmsCode(mobile, smscode);

        } else if (id == R.id.tv_find_password_r) {
            // Opens the password screen with isReset set to false.
            startActivity(new Intent(getActivity(), PasswordResetActivity.class).putExtra("isReset", false));

        } else if (id == R.id.tv_login) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

    }

    /**
     * Posts the region, number and code. A "200" answer sends a 1002 message carrying
     * result.verification_token, any other answer sends 1003, and a transport failure sends 1001.
     */
    public void checkSmsCode(final String mobile, String smsCode) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("region", "86");
        jsonObject.put("phone", mobile);
        jsonObject.put("code", smsCode);
        String url = "https://api.example:8081/user/verify_code_yp";
        ApiUtis.getInstance().postJSON(jsonObject, url, new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                if ("200".equals(jsonObj.getString("code"))) {
                    // mobile is the final parameter captured by the callback, so the bundle
                    // carries the number that was verified, not the field's current text.
                    String verification_token = jsonObj.getJSONObject("result").getString("verification_token");
                    Bundle bundle = new Bundle();
                    bundle.putString("verification_token",verification_token);
                    bundle.putString("mobile",mobile);
                    Message message = handler.obtainMessage();
                    message.what = 1002;
                    message.setData(bundle);
                    message.sendToTarget();

                } else {
                    Message message = handler.obtainMessage();
                    message.what = 1003;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int code) {
                Message message = handler.obtainMessage();
                message.what = 1001;
                message.sendToTarget();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops updating the button after the fragment is destroyed.
        if (telCountTimer != null) {
            telCountTimer.cancel();
        }
    }

}
