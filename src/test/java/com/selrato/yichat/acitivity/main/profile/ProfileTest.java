/*
 * Exercises the profile tab's screens under Robolectric. Each test signs an account in and reaches
 * its screen through fromProfile, which taps the list entry with the given name. It then drives
 * the views with the base class's click and type helpers and checks both the screen and the
 * backend object's stored data. Backend state is seeded before sign-in by writing straight into
 * its tables (register, inviteTimes, missions), and later asserts read those tables or the account
 * record returned by user(...). Some tests chain screens, so their steps must keep their order:
 * for example, referrers are bound before the inviter's lists are counted.
 */
package com.selrato.yichat.acitivity.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import backend.UserApi;
import cn.rongcloud.im.AppTestBase;
import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.ShareActivity;
import com.selrato.update.data.UserManager;
import com.selrato.yichat.acitivity.main.MainActivity;
import com.selrato.yichat.acitivity.main.WebViewActivity;
import com.selrato.yichat.acitivity.main.task.MyTaskActivity;
import com.selrato.yichat.acitivity.main.task.TaskDetailActivity;
import com.selrato.yichat.acitivity.main.wallet.WithDrawActivity2;

public class ProfileTest extends AppTestBase {

    /** Opens the profile tab's entry with this name. */
    private <T extends Activity> T fromProfile(String name, Class<T> type) {
        // A fresh bare FragmentActivity hosts FragmentProfile on every call, so each lookup starts
        // from a newly built profile list rather than from a screen left over from an earlier step
        // in the same test.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously. With a plain commit the fragment's view,
        // and with it lv_entries, would not yet exist when the next line looks it up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentProfile()).commitNow();
        ListView entries = host.findViewById(R.id.lv_entries);
        // Every adapter item equal to name is clicked, with its index passed as both position and
        // id. If no item matches, nothing is clicked before next(...) runs.
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (name.equals(entries.getAdapter().getItem(i))) entries.performItemClick(null, i, i);
        }
        return next(host, type);
    }

    @Test
    public void aboutUsShowsVersionAndOpensAgreements() {
        signInDirectly(user("13400000001", "pass123", "Ann"));
        AboutUsActivity about = fromProfile("关于我们", AboutUsActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // The second agreement row must start WebViewActivity with the page address carried in the
        // url extra.
        click(about, R.id.rl_temp2);
        Intent web = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://web.example/st_user.html", web.getStringExtra("url"));
    }

    @Test
    public void adQuestionIsCheckedThenReturned() {
        signInDirectly(user("13400000002", "pass123", "Ann"));
        AQActivity aq = fromProfile("广告问答", AQActivity.class);
        // An answer is required: with only the question filled, OK must toast instead of
        // returning.
        type(aq, R.id.et_question, "1+1?");
        click(aq, R.id.btn_ok);
        waitForToast("请输入答案");
        type(aq, R.id.et_answer, "2");
        type(aq, R.id.et_tip, "数学");
        click(aq, R.id.btn_ok);
        // Once question, answer and tip are set, OK hands the answer back as the activity result
        // under the answer key and finishes the screen.
        assertEquals("2", Shadows.shadowOf(aq).getResultIntent().getStringExtra("answer"));
        assertTrue(aq.isFinishing());
    }

    @Test
    public void realNameCheckPassesOnlyForARegisteredIdentity() {
        UserApi.User ann = user("13400000003", "pass123", "Ann");
        // Seeds one ID number registered to one name, so the check can pass only for this exact
        // pair.
        backend.profileApi.register.put("110101199003070000", "张三");
        signInDirectly(ann);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IdCardActivity id = fromProfile("实名认证", IdCardActivity.class);
        assertHinted(id.findViewById(android.R.id.content));
        // Three submits trace the check. Empty fields fail validation, the registered ID with the
        // wrong name fails matching, and the same ID with the registered name succeeds and sets
        // verified on Ann's record.
        click(id, R.id.btn_submit);
        waitForToast("请输入正确的信息");
        type(id, R.id.et_name, "李四");
        type(id, R.id.et_idcar, "110101199003070000");
        click(id, R.id.btn_submit);
        waitForToast("信息不匹配");
        type(id, R.id.et_name, "张三");
        click(id, R.id.btn_submit);
        waitForToast("认证成功");
        assertTrue(ann.verified);
    }

    @Test
    public void inviteShowsCodeAndQrCopiesAndBindsAReferrerOnce() {
        UserApi.User ann = user("13400000004", "pass123", "Ann");
        UserApi.User bob = user("13400000005", "pass123", "Bob");
        signInDirectly(bob);
        InviteActivity invite = fromProfile("邀请好友", InviteActivity.class);
        // The code arrives after the screen opens, so the test polls until the label shows Bob's
        // own inviteCode.
        waitFor(() -> bob.inviteCode.contentEquals(((TextView) invite.findViewById(R.id.tv_myinvite)).getText()));
        assertTrue(((ImageView) invite.findViewById(R.id.iv_myqrcode)).getDrawable() instanceof BitmapDrawable);
        click(invite, R.id.iv_copy);
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard.getPrimaryClip());
        // An unknown code must be refused first. Binding Ann's code then disables the input and
        // stores that code as Bob's recommendCode.
        type(invite, R.id.et_code, "NOPE");
        click(invite, R.id.btn_bangding);
        waitForToast("该邀请码不存在,请重新输入！");
        type(invite, R.id.et_code, ann.inviteCode);
        click(invite, R.id.btn_bangding);
        waitForToast("设置成功");
        assertFalse(invite.findViewById(R.id.et_code).isEnabled());
        assertEquals(ann.inviteCode, bob.recommendCode);

        // Bob's referrer screen shows the bound referrer as the name followed by the code in
        // parentheses, for example Ann(code).
        InviteSetActivity referrer = fromProfile("我的推荐人", InviteSetActivity.class);
        waitFor(() -> ("Ann(" + ann.inviteCode + ")").contentEquals(((TextView) referrer.findViewById(R.id.et_code)).getText()));

        signInDirectly(user("13400000008", "pass123", "Cat"));   // binds on the referrer screen itself
        InviteSetActivity set = fromProfile("我的推荐人", InviteSetActivity.class);
        // Typing waits until tv_rule has text, that is, until the screen has finished its first
        // load.
        waitFor(() -> ((TextView) set.findViewById(R.id.tv_rule)).getText().length() > 0);
        type(set, R.id.et_code, ann.inviteCode);
        click(set, R.id.btn_summit);
        waitFor(() -> ("Ann(" + ann.inviteCode + ")").contentEquals(((TextView) set.findViewById(R.id.et_code)).getText()));
        assertFalse(set.findViewById(R.id.et_code).isEnabled());

        // Back as Ann: Bob and Cat are now both bound to her code, so her invited list holds two
        // rows. Her points history also holds two rows, the first crediting +10.
        signInDirectly(ann);
        InviteListActivity invited = fromProfile("我邀请的人", InviteListActivity.class);
        ListView people = invited.findViewById(R.id.lv_group_member);
        waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() == 2);
        JiFenDetailActivity points = fromProfile("积分明细", JiFenDetailActivity.class);
        ListView rows = points.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("+10", ((JSONObject) rows.getAdapter().getItem(0)).getString("integral"));
    }

    @Test
    public void inviteRewardsAreClaimedOnceReached() {
        UserApi.User ann = user("13400000006", "pass123", "Ann");
        UserApi.User bob = user("13400000007", "pass123", "Bob");
        // Bob is bound to Ann and given an invite time of now directly in the backend, so Ann
        // counts one invited user without going through the binding screens.
        bob.recommendCode = ann.inviteCode;
        backend.profileApi.inviteTimes.put(bob.id, System.currentTimeMillis());
        signInDirectly(ann);
        ShareActivity share = fromProfile("邀请奖励", ShareActivity.class);
        waitFor(() -> "已邀请1位新用户".contentEquals(((TextView) share.findViewById(R.id.tv_yqrs)).getText()));
        ListView tiers = share.findViewById(R.id.mRecycle);
        // With one invite, the first of the three reward tiers is claimable and the second still
        // asks for more. Claiming the first flips its button to 已完成 and raises Ann's balance to 1.
        waitFor(() -> tiers.getAdapter() != null && tiers.getAdapter().getCount() == 3);
        TextView first = tiers.getAdapter().getView(0, null, tiers).findViewById(R.id.bt_fin);
        assertEquals("领取", first.getText().toString());
        assertEquals("去完成", ((TextView) tiers.getAdapter().getView(1, null, tiers).findViewById(R.id.bt_fin)).getText().toString());
        first.performClick();
        waitFor(() -> "已完成".contentEquals(first.getText()));
        // stripTrailingZeros drops the scale the balance is stored with, so a stored 1.00 compares
        // equal to 1.
        assertEquals(new BigDecimal("1"), backend.packetApi.balance(ann.id).stripTrailingZeros());
        click(share, R.id.tv_yqrs);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);   // the invite log
        click(share, R.id.bt_tixian);
        next(share, WithDrawActivity2.class);
    }

    @Test
    public void tasksListOpensDetailsAndMyTasks() {
        UserApi.User ann = user("13400000008", "pass123", "Ann");
        // Mission 7 has num 10 and completeNum 4, and the detail screen's progress bar is expected
        // to reach 4, the completeNum value.
        JSONObject mission = JSONObject.parseObject("{\"missionId\":7,\"title\":\"关注公众号\",\"price\":\"2.5\",\"mainPic\":\"\","
                + "\"imgs\":\"a,b\",\"num\":10,\"completeNum\":4}");
        // userId ties the mission to Ann, so My Tasks later lists it as her one task.
        mission.put("userId", ann.id);
        backend.profileApi.missions.add(mission);
        signInDirectly(ann);
        MainActivity main = fromProfile("视频与任务", MainActivity.class);
        click(main, R.id.tv_tab_task);
        RecyclerView list = main.findViewById(R.id.task_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates child views only during layout, so it is measured and laid out by
        // hand before findViewByPosition(0) can return the row to tap.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.getLayoutManager().findViewByPosition(0).performClick();
        TaskDetailActivity detail = next(main, TaskDetailActivity.class);
        waitFor(() -> ((ProgressBar) detail.findViewById(R.id.item_task_progress)).getProgress() == 4);
        assertEquals("关注公众号", ((TextView) detail.findViewById(R.id.item_tesk_title)).getText().toString());
        click(detail, R.id.tv_jubao);
        // The report is kept under Ann's id. getOrDefault with an empty set keeps the poll from
        // throwing before any report exists.
        waitFor(() -> !backend.profileApi.complaints.getOrDefault(ann.id, new java.util.HashSet<>()).isEmpty());
        // A detail screen built for missionId 99, which no mission has, must toast that the task
        // does not exist.
        Robolectric.buildActivity(TaskDetailActivity.class, new android.content.Intent(main, TaskDetailActivity.class).putExtra("missionId", 99)).setup();
        waitForToast("任务不存在");
        click(main, R.id.tv_myTask);
        MyTaskActivity mine = next(main, MyTaskActivity.class);
        // MyTaskActivity's list has no id the test uses, so it is taken as the first child of the
        // content view.
        RecyclerView own = (RecyclerView) ((android.view.ViewGroup) mine.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> own.getAdapter().getItemCount() == 1);
        // The global UserManager must still hold Ann as the signed-in user after all these
        // screens.
        assertEquals(ann.id, UserManager.get().getMyUserId());
    }
}
