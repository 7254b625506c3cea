package cn.rongcloud.im;

import android.app.Application;

/** The app: what every screen needs is set up here, once. */
public class STApp extends Application {
    private static STApp application;

    public static STApp getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
