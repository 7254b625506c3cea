/*
 * Pairs the registration screen with its presenter: the presenter takes the filled-in form in one
 * call and, in return, drives the view's dialog, toasts and success hook.
 */
package com.selrato.update.register;

import android.app.Activity;
import android.content.Context;

public interface RegisterContract {
    interface View {
        void setPresenter(Presenter presenter);

        void disableButton();

        void showAvatar(String imagePath);

        void showPassword();

        void hidePassword();

        void enableButton();

        Context getBaseContext();

        void showDialog();

        void cancelDialog();

        void showToast(Object msg);

        /**
         * RegisterPresenter calls runOnUiThread on this activity from its network callbacks, so it
         * must not be null while a request is pending.
         */
        Activity getBaseActivity();

        void onRegisterSucc();
    }

    interface Presenter {
        void registerInServer(String nickName, String mobile, String password, String recommendCode, String verificationToken);
    }
}
