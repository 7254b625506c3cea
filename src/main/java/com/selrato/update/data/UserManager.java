/*
 * Holds the signed-in user process-wide in one instance. login stores the sign-in answer's user
 * object and token, and the getters read fields from that object.
 */
package com.selrato.update.data;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alibaba.fastjson.JSONObject;

import cn.rongcloud.im.R;

/** The signed-in user, as the sign-in answer gives it. */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    /**
     * Empty until login, so the getters return null before it.
     */
    private JSONObject user = new JSONObject();
    private String token;
    private boolean verified;

    public static UserManager get() {
        return INSTANCE;
    }

    /** Keeps the user of a sign-in answer ("userId", "nick", "avatar", "inviteCode", "recommendCode") and its token. */
    public void login(JSONObject user, String token) {
        this.user = user;
        this.token = token;
        // Each sign-in starts unverified until setVerified is called.
        this.verified = false;
    }

    public String getToken() {
        return token;
    }

    public String getMyUserId() {
        return user.getString("userId");
    }

    public String getMyNick() {
        return user.getString("nick");
    }

    public String getMyInVite() {
        return user.getString("inviteCode");
    }

    public void setRecommendCode(String code) {
        // Writes into the stored user object, the same one that login was given.
        user.put("recommendCode", code);
    }


    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void loadUserAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.default_image).into(imageView);
    }
}
