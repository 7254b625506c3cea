/*
 * Sends the registration form as one JSON POST and reports the outcome on the view. The
 * constructor wires itself into the view. Each request shows a progress dialog first. Both
 * callbacks arrive off the UI thread, so they go back through the view's activity to close the
 * dialog and show the result.
 */
package com.selrato.update.register;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;

/** Registers the user on the server with the verified phone, then tells the view. */
public class RegisterPresenter implements RegisterContract.Presenter {
    private final RegisterContract.View view;

    public RegisterPresenter(RegisterContract.View view) {
        this.view = view;
        // The view gets its presenter here, so creating this object is enough to connect the two.
        view.setPresenter(this);
    }

    @Override
    public void registerInServer(String nickName, String mobile, String password, String recommendCode, String verificationToken) {
        view.showDialog();
        JSONObject json = new JSONObject();
        json.put("nickname", nickName);
        json.put("phone", mobile);
        json.put("password", password);
        json.put("recommendCode", recommendCode);
        json.put("verification_token", verificationToken);
        ApiUtis.getInstance().postJSON(json, "https://api.example:8081/user/register", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                view.getBaseActivity().runOnUiThread(() -> {
                    view.cancelDialog();
                    // Only the code "200" counts as success; any other code, or none at all, shows
                    // the server's own msg text.
                    if ("200".equals(jsonObject.getString("code"))) {
                        view.showToast("注册成功");
                        view.onRegisterSucc();
                    } else {
                        view.showToast(jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onFailure(int errorCode) {
                view.getBaseActivity().runOnUiThread(() -> {
                    view.cancelDialog();
                    // A transport failure ignores errorCode and always shows the same fixed
                    // message.
                    view.showToast("注册失败:服务器连接失败");
                });
            }
        });
    }
}
