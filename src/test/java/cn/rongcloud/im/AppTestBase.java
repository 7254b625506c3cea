package cn.rongcloud.im;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.data.UserManager;
import com.selrato.update.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import backend.Backend;
import backend.UserApi;
import io.rong.imlib.RongIMClient;
import okhttp3.internal.tls.OkHostnameVerifier;

/** Runs the app under Robolectric against the backend stand-in; helpers act as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static int nextUserId = 200000;
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // as on Android, whose default verifier checks the certificate's names (the JDK's refuses all)
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        backend = Backend.start();
        RongIMClient.getInstance().reset();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** Lets the main looper run until the condition holds (HTTP answers come on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A registered user on the backend stand-in. */
    protected UserApi.User user(String phone, String password, String nick) {
        UserApi.User u = new UserApi.User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone;
        u.password = password;
        u.nick = nick;
        u.inviteCode = "I" + u.id;
        backend.userApi.users.put(u.id, u);
        return u;
    }

    /** Signs the user in through the sign-in screen and returns the screen it opened. */
    protected Activity signIn(UserApi.User u) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_usertel, u.phone);
        type(login, R.id.et_password, u.password);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        return next(login, cn.rongcloud.im.ui.blindbox.activity.BlindboxMainActivity.class);
    }

    /** Signs in without the screens: the token the server gives, the IM connection. */
    protected void signInDirectly(UserApi.User u) {
        String token = "t" + u.id;
        backend.userApi.tokens.put(token, u.id);
        JSONObject json = new JSONObject();
        json.put("userId", u.id);
        json.put("nick", u.nick);
        json.put("inviteCode", u.inviteCode);
        UserManager.get().login(json, token);
        RongIMClient.getInstance().connect(u.id);
    }

    public static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** Every text field under the view says what goes in it. */
    public static void assertHinted(View view) {
        if (view instanceof EditText) {
            assertTrue(String.valueOf(view), ((EditText) view).getHint() != null && ((EditText) view).getHint().length() > 0);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertHinted(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Scrolls to the view as a user would and tells whether it then lies on the screen. */
    public static boolean reachable(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        ShadowLooper.idleMainLooper();
        return v.getGlobalVisibleRect(new Rect());
    }
}
