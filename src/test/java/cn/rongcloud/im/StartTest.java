/*
 * End-to-end tests of launch, registration, sign-in and the home screen. Each test drives the
 * app's activities under Robolectric with the base class helpers (type, click, waitFor, next).
 * Results are checked on screen, through toasts, dialogs and the pager, and in the backend's user
 * records. The base class starts a fresh backend and resets the IM client before each test, so
 * every user and token is created inside the test.
 */
package cn.rongcloud.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.selrato.update.data.UserManager;
import com.selrato.update.login.LoginActivity;
import com.selrato.yichat.acitivity.main.WebViewActivity;
import com.selrato.yichat.acitivity.password.PasswordResetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import android.text.Spannable;
import android.text.style.ClickableSpan;

import backend.UserApi;
import cn.rongcloud.im.ui.UiEvent;
import cn.rongcloud.im.ui.blindbox.activity.BlindboxMainActivity;
import cn.rongcloud.im.ui.view.MainBottomTabGroupView;
import cn.rongcloud.im.ui.view.MainBottomTabItem;
import io.rong.imlib.RongIMClient;

/**
 * Takes the runner and the per-test backend lifecycle from AppTestBase.
 */
public class StartTest extends AppTestBase {

    @Test
    public void appStartsAtTheSignInScreen() {
        // Robolectric creates the manifest's application class before the test runs, so
        // STApp.getApplication() must already be set.
        assertTrue(RuntimeEnvironment.getApplication() instanceof STApp);
        assertNotNull(STApp.getApplication());
        Intent launch = STApp.getApplication().getPackageManager().getLaunchIntentForPackage(STApp.getApplication().getPackageName());
        // Checks the manifest's launcher entry, not which screen happens to be on top.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void registerChecksInputThenRegistersOnTheServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        // The register screen is the same LoginActivity class, opened through the intent the link
        // starts.
        LoginActivity reg = next(login, LoginActivity.class);
        // The checks fire in a fixed order, each toast only after the previous rule is met:
        // agreement box, empty password, password format, phone format, empty code, then a code
        // typed without one being requested.
        click(reg, R.id.btn_registerx);
        waitForToast("未同意注册协议及服务政策将无法注册!");
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        click(reg, R.id.btn_registerx);
        waitForToast("密码不能为空");
        // Two characters break the 6 to 16 length rule.
        type(reg, R.id.et_password, "ab");
        click(reg, R.id.btn_registerx);
        waitForToast("密码须为6-16位字母或数字");
        type(reg, R.id.et_password, "abc123");
        // With the password now valid, a four-digit phone number becomes the first rule that
        // fails.
        type(reg, R.id.et_usertel, "1234");
        click(reg, R.id.btn_registerx);
        waitForToast("请输入正确的手机号");
        type(reg, R.id.et_usertel, "13800138000");
        click(reg, R.id.btn_registerx);
        waitForToast("请输入验证码");
        // A code typed before any was requested is refused with the message asking to get a code
        // first.
        type(reg, R.id.et_smscode, "000000");
        click(reg, R.id.btn_registerx);
        waitForToast("请获取验证码");

        // Requesting a code makes the backend store one under the phone number in codes, and the
        // test types that code in.
        click(reg, R.id.btn_sms);
        waitForToast("验证码已发送");
        type(reg, R.id.et_smscode, backend.userApi.codes.get("13800138000"));
        click(reg, R.id.btn_registerx);
        // A successful registration finishes the screen.
        waitFor(reg::isFinishing);
        UserApi.User u = backend.userApi.byPhone("13800138000");
        assertEquals("abc123", u.password);
        // The server-side nickname masks the phone number, keeping the first three and last four
        // digits.
        assertEquals("138****8000", u.nick);
    }

    @Test
    public void aCodeSentAfterLeavingRegisterShowsNothing() throws Exception {
        // Opens register mode directly through the EXTRA_REGISTER extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra(LoginActivity.EXTRA_REGISTER, true);
        ActivityController<LoginActivity> reg = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        type(reg.get(), R.id.et_usertel, "13800138009");
        click(reg.get(), R.id.btn_sms);
        // The screen is destroyed before the answer to the code request arrives.
        reg.pause().stop().destroy();
        waitFor(() -> backend.userApi.codes.containsKey("13800138009"));
        // Spins the main looper for about 25 × 20 ms = 500 ms so the late answer is delivered; the
        // test passes if nothing throws.
        for (int i = 0; i < 25; i++) {   // the answer reaches a screen that is gone
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void registerLinksOpenAgreementPasswordResetAndSignIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra(LoginActivity.EXTRA_REGISTER, true);
        LoginActivity reg = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        TextView agreement = reg.findViewById(R.id.tv_xieyi);
        ((Spannable) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent web = Shadows.shadowOf(reg).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The agreement opens in the in-app web view, with its address passed as the "url" extra.
        assertEquals("http://terms.example/st_user.html", web.getStringExtra("url"));
        click(reg, R.id.tv_find_password_r);
        // The default of true makes a missing isReset extra fail the check.
        assertFalse(next(reg, PasswordResetActivity.class).getIntent().getBooleanExtra("isReset", true));
        click(reg, R.id.tv_login);
        // The sign-in link must not carry register mode; a missing extra also counts as false.
        assertFalse(next(reg, LoginActivity.class).getIntent().getBooleanExtra(LoginActivity.EXTRA_REGISTER, false));
    }

    @Test
    public void signInWithWrongPasswordShowsServerMessageThenOpensHome() {
        // user() puts the account straight into the backend's user map, skipping the register
        // screen.
        UserApi.User u = user("13900139000", "pass123", "Ann");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_usertel, u.phone);
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.btn_login);
        // After a wrong password, the failure message shows and the screen stays open.
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());

        // signIn uses a fresh sign-in screen and returns the BlindboxMainActivity it starts.
        Activity home = signIn(u);
        assertTrue(home instanceof BlindboxMainActivity);
        // After sign-in, the app's user manager and the IM client hold the same user id.
        assertEquals(u.id, UserManager.get().getMyUserId());
        assertEquals(u.id, RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void homeTabsSwitchByTapSwipeExtraAndEvent() {
        UserApi.User u = user("13900139001", "pass123", "Bob");
        // Signs in without any screen, so the home activity can be built straight from an intent.
        signInDirectly(u);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlindboxMainActivity.class).putExtra("tab_index", 3);
        BlindboxMainActivity home = Robolectric.buildActivity(BlindboxMainActivity.class, intent).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_main_container);
        MainBottomTabGroupView tabs = home.findViewById(R.id.tg_bottom_tabs);
        assertEquals(3, pager.getCurrentItem());
        // Tab 1 is the contacts tab, the same page the UI event below selects.
        assertEquals("通讯录", ((TextView) tabs.getView(1).findViewById(R.id.tv_tab_text)).getText().toString());
        // A tap on a tab moves the pager, and a pager move selects the matching tab, so the two
        // stay in step both ways.
        tabs.getView(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(tabs.getView(0).isSelected());
        // Posting this event switches the pager to page 1; waitFor lets the main looper deliver
        // it.
        new UiEvent("Event_go_shop_cart_page").post();
        waitFor(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void homeShowsBadgesVersionNoticeAndVerification() {
        UserApi.User me = user("13900139002", "pass123", "Cat");
        UserApi.User other = user("13900139003", "pass123", "Dan");
        // A pending friend request from other, plus the verified flag, give the home screen
        // something to show on the contacts tab and in a dialog.
        me.requestsFrom.add(other.id);
        me.verified = true;
        // Installed 9.9 against server 9.10: compared part by part, 10 > 9, so an update is
        // offered. As plain strings, "9.10" would sort below "9.9".
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "9.9";
        JSONObject version = new JSONObject();
        version.put("version", "9.10");   // newer, number by number
        version.put("note", "新功能");
        version.put("url", "http://web.example/app.apk");
        version.put("forced", false);
        backend.userApi.version = version;
        JSONObject notice = new JSONObject();
        notice.put("title", "公告");
        notice.put("message", "欢迎使用");
        backend.userApi.indexNotice = notice;
        // Signs in as other only to send me a packet message, leaving me one unread conversation.
        signInDirectly(other);
        cn.rongcloud.im.im.ChatTest.send(cn.rongcloud.im.im.message.RedPacketMessage.obtain("c", "P1", "hi"),
                io.rong.imlib.model.Conversation.ConversationType.PRIVATE, me.id);
        // Signing in directly again switches the shared IM client to me.
        signInDirectly(me);
        BlindboxMainActivity home = Robolectric.buildActivity(BlindboxMainActivity.class).setup().get();
        MainBottomTabGroupView tabs = home.findViewById(R.id.tg_bottom_tabs);
        // Waits for the friend-request dot on tab 1 and for the verified flag the app fetches from
        // the server.
        waitFor(() -> visible(tabs.getView(1).findViewById(R.id.iv_tab_red)) && UserManager.get().isVerified());
        // Tab 0 counts unread messages, here the one packet sent above.
        assertEquals("1", ((TextView) tabs.getView(0).findViewById(R.id.tv_tab_num)).getText().toString());
        cn.rongcloud.im.im.ChatTest.openChat(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, other.id, "Dan");
        // Opening the chat reads the message, so the unread count on tab 0 hides.
        waitFor(() -> !visible(tabs.getView(0).findViewById(R.id.tv_tab_num)));
        // Expects the update note, the notice and the 白名单 message. Their texts are joined with |
        // and searched, so the order the dialogs appear in does not matter.
        waitFor(() -> ShadowDialog.getShownDialogs().size() >= 3);
        String shown = "";
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            shown += ((TextView) d.findViewById(android.R.id.message)).getText() + "|";
        }
        assertTrue(shown, shown.contains("新功能") && shown.contains("欢迎使用") && shown.contains("白名单"));
    }

    @Test
    public void keepAlivePromptStopsForGoodAndKickSendsToSignIn() {
        signInDirectly(user("13900139004", "pass123", "Eve"));
        BlindboxMainActivity home = Robolectric.buildActivity(BlindboxMainActivity.class).setup().resume().get();
        AlertDialog keepAlive = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the prompt must store isKeepAlive as false; the default of true in the read
        // makes a missing key fail.
        keepAlive.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !keepAlive.isShowing());
        assertFalse(io.rong.imkit.MmvkManger.getIntance().getBoolean("isKeepAlive", true));

        // Simulates the account being signed in elsewhere; the new dialog is recognised only by
        // being different from the prompt.
        RongIMClient.getInstance().kickedOffline();
        waitFor(() -> ShadowDialog.getLatestDialog() != keepAlive);
        AlertDialog kicked = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leads back to sign-in: home finishes and starts LoginActivity with
        // kick_by_other_user set.
        kicked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(home::isFinishing);
        assertTrue(next(home, LoginActivity.class).getIntent().getBooleanExtra("kick_by_other_user", false));
        assertTrue(home.isFinishing());

        // After the dialog record is cleared, a second home screen must show no dialog, because
        // the stored flag keeps the answered prompt from returning.
        ShadowDialog.reset();
        Robolectric.buildActivity(BlindboxMainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
