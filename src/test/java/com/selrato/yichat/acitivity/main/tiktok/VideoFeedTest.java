/*
 * Exercises the video feed on MainActivity: seeded videos are shown as pages, then liked, shared,
 * opened as goods and commented on. The timed red packet and pull-to-refresh are also checked
 * against claims, daily limits and a stopped network. Videos are added through video(), which
 * appends to the backend's list and numbers each one from that list's size, so keys such as v2
 * depend on how many videos a test adds. Views inside a RecyclerView exist only after measure and
 * layout, so page() and row() lay the list out again before every lookup. Comment input goes
 * through say(), which opens the bottom input dialog fragment and sends its text.
 */
package com.selrato.yichat.acitivity.main.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import backend.Backend;
import backend.UserApi;
import cn.rongcloud.im.AppTestBase;
import cn.rongcloud.im.R;
import com.selrato.yichat.acitivity.main.MainActivity;
import com.selrato.yichat.acitivity.main.fanli.details.FanLiDetailsActivity;
import com.selrato.yichat.acitivity.main.wallet.WalletActivity;

public class VideoFeedTest extends AppTestBase {

    private JSONObject video(UserApi.User owner, String content) {
        // Every video shares the same path, title and goods block; only content, owner and id
        // differ.
        JSONObject v = JSONObject.parseObject("{\"path\":\"http://oss-bucket.example/v.mp4\",\"thumbnail\":\"0\",\"title\":\"T恤\","
                + "\"goodsInfo\":{\"itemId\":\"T1\",\"pictUrl\":\"http://img.haodanku.com/t.png\",\"title\":\"T恤\",\"zkFinalPrice\":50,"
                + "\"reservePrice\":80,\"couponAmount\":\"10\",\"url\":\"http://shop.example/i\",\"commissionRate\":2000,\"userType\":1}}");
        v.put("content", content);
        v.put("userId", owner.id);
        // The id is the list size plus one before adding, so the first video gets 1 and the second
        // gets 2. This is why liking the first page, which shows the second video, is checked
        // under key v2.
        v.put("videoId", String.valueOf(backend.videoApi.videos.size() + 1));
        backend.videoApi.videos.add(v);
        return v;
    }

    private static View page(RecyclerView list) {
        // Exact 720 by 1280 specs give the list a fixed page size, so layout binds position 0 to a
        // full page. Without this layout, findViewByPosition would find no child.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getLayoutManager().findViewByPosition(0);
    }

    /** Where the view lies on the screen. */
    private static Rect onScreen(View v) {
        // The rectangle is the view's screen position plus its width and height, so two controls
        // overlap exactly when their rectangles intersect.
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /**
     * The fixed 360 by 640 dp screen keeps the overlap checks below independent of the default
     * device size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void feedShowsVideosThatAreLikedCommentedAndLeadToGoods() {
        UserApi.User ann = user("13200000001", "pass123", "Ann");
        video(ann, "第一条");
        video(ann, "第二条");
        signInDirectly(ann);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_tiktok);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Runs pending main-thread work so the pages are laid out before their screen positions
        // are read.
        ShadowLooper.idleMainLooper();
        View shown = list.getLayoutManager().findViewByPosition(0);
        // The camera button sits outside the page, so the search climbs from the list through its
        // parents until one contains iv_camera.
        View pageRoot = list;
        while (pageRoot.findViewById(R.id.iv_camera) == null) pageRoot = (View) pageRoot.getParent();
        // no control covers another: the page's camera and the goods row, the countdown and the like button
        assertFalse(Rect.intersects(onScreen(pageRoot.findViewById(R.id.iv_camera)), onScreen(shown.findViewById(R.id.tv_buy))));
        assertFalse(Rect.intersects(onScreen(main.findViewById(R.id.countDownView)), onScreen(shown.findViewById(R.id.iv_prase))));
        View first = page(list);
        // Position 0 shows the second video added, with its content shown prefixed by #.
        assertEquals("#第二条", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());

        // Liking shows a reward dialog with 点赞成功 and records Ann under v2 in the backend's likes.
        first.findViewById(R.id.iv_prase).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(backend.videoApi.likes.get("v2").contains(ann.id));
        assertEquals("点赞成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_jl_content)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The share dialog's negative button chooses the moments share, which toasts success and
        // posts a trend carrying the video path.
        first.findViewById(R.id.iv_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForToast("分享到朋友圈成功");
        assertEquals("http://oss-bucket.example/v.mp4", backend.videoApi.trends.get(0).getString("videos"));

        // Tapping the goods row starts FanLiDetailsActivity.
        first.findViewById(R.id.rl_buy).performClick();
        assertEquals(FanLiDetailsActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        first.findViewById(R.id.iv_comment).performClick();
        // executePendingTransactions makes the comment fragment, added under tag 2, findable right
        // away.
        main.getSupportFragmentManager().executePendingTransactions();
        CommentFragment comments = (CommentFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        View add = comments.getView().findViewById(R.id.tv_comment);
        // An empty comment is refused with a toast, while a real one is stored and then listed as
        // the only row.
        say(comments, add, "");
        waitForToast("请输入评论内容");
        say(comments, add, "好看");
        waitFor(() -> backend.videoApi.comments.size() == 1);
        assertEquals("好看", backend.videoApi.comments.get(0).getString("content"));
        RecyclerView commentList = comments.getView().findViewById(R.id.recyclerView);
        waitFor(() -> commentList.getAdapter().getItemCount() == 1);

        say(comments, row(commentList, 0).findViewById(R.id.tvContent), "同感");   // a reply to that comment
        // The reply link appears under the comment once the reply is stored.
        waitFor(() -> visible(row(commentList, 0).findViewById(R.id.tvCommentApply)));
        say(comments, add, "也好");   // a second comment with a reply of its own
        waitFor(() -> commentList.getAdapter().getItemCount() == 2);
        say(comments, row(commentList, 1).findViewById(R.id.tvContent), "对");
        waitFor(() -> visible(row(commentList, 1).findViewById(R.id.tvCommentApply)));
        TextView more = row(commentList, 0).findViewById(R.id.tvCommentApply);
        // The first comment has one reply, so its link reads 展开1条回复, and opening it shows a nested
        // list of one item.
        assertEquals("---展开1条回复---", more.getText().toString());
        more.performClick();
        waitFor(() -> visible(row(commentList, 0).findViewById(R.id.recyclerView)));
        RecyclerView replies = row(commentList, 0).findViewById(R.id.recyclerView);
        assertEquals(1, replies.getAdapter().getItemCount());

        // a new reply to the open comment: the row offers all its replies, not the old ones
        say(comments, row(commentList, 0).findViewById(R.id.tvContent), "再看");
        // The link must count both the earlier reply and the new one, 1 plus 1 gives 2, and be
        // shown again.
        waitFor(() -> "---展开2条回复---".contentEquals(((TextView) row(commentList, 0).findViewById(R.id.tvCommentApply)).getText())
                && visible(row(commentList, 0).findViewById(R.id.tvCommentApply)));
        row(commentList, 0).findViewById(R.id.tvCommentApply).performClick();
        waitFor(() -> visible(row(commentList, 0).findViewById(R.id.recyclerView)));
        // liking the second comment, then replying to a reply under the first, changes the first row only
        row(commentList, 1).findViewById(R.id.cbParse).performClick();
        // The like on the second comment is expected under key c3 in the backend's likes.
        waitFor(() -> backend.videoApi.likes.containsKey("c3"));
        RecyclerView opened = row(commentList, 0).findViewById(R.id.recyclerView);
        say(comments, row(opened, 0).findViewById(R.id.tvContent), "+1");
        // The reply to a reply takes the first comment's open list from 2 to 3 items, and the
        // asserts after it check that the second row stayed closed.
        waitFor(() -> ((RecyclerView) row(commentList, 0).findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        assertTrue(visible(row(commentList, 1).findViewById(R.id.tvCommentApply)));
        assertFalse(visible(row(commentList, 1).findViewById(R.id.recyclerView)));
    }

    /** Taps what opens the comment input, types the text and sends it. */
    private static void say(CommentFragment comments, View tap, String text) {
        tap.performClick();
        // The tap adds the bottom input dialog as a child fragment. Running pending transactions
        // makes it findable by its tag before its views are used.
        comments.getChildFragmentManager().executePendingTransactions();
        androidx.fragment.app.DialogFragment input = (androidx.fragment.app.DialogFragment)
                comments.getChildFragmentManager().findFragmentByTag("bottom_input");
        ((EditText) input.getView().findViewById(R.id.et_input)).setText(text);
        input.getView().findViewById(R.id.btn_send).performClick();
    }

    private static View row(RecyclerView list, int index) {
        // Each call lays the list out first, so the returned row reflects the adapter's current
        // data rather than an earlier binding.
        page(list);
        return list.getLayoutManager().findViewByPosition(index);
    }

    @Test
    public void countdownUnlocksTheTimedRedPacket() {
        UserApi.User ann = user("13200000002", "pass123", "Ann");
        signInDirectly(ann);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView countdown = main.findViewById(R.id.countDownView);
        // A tap before the countdown ends must not claim anything.
        countdown.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(backend.videoApi.vipTaken.isEmpty());   // not yet: the countdown runs
        // Advancing the main looper 25 seconds lets the countdown finish, after which its label
        // reads 领取.
        ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("领取", countdown.getText().toString());
        countdown.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(WalletActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0.10", backend.packetApi.balance(ann.id).toPlainString());
        // the next packet counts down again, after a claim that is won as after one that fails
        ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.SECONDS);
        // After another 25 seconds the second claim raises Ann's count in vipTaken to 2.
        countdown.performClick();
        waitFor(() -> backend.videoApi.vipTaken.get(ann.id) == 2 && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // With the daily limit at 2 and two packets already taken, the third claim gets the limit
        // message. Raising the limit to 3 then lets the next claim through, making the count 3.
        backend.videoApi.vipPacketsPerDay = 2;
        ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.SECONDS);
        countdown.performClick();
        waitFor(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && message.getText().toString().startsWith("今日领取红包个数已达");
        });
        // The countdown still restarts after the refused claim, so 25 more seconds make the next
        // tap a claim.
        ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.SECONDS);
        backend.videoApi.vipPacketsPerDay = 3;
        countdown.performClick();
        waitFor(() -> backend.videoApi.vipTaken.get(ann.id) == 3);
    }

    @Test
    public void aFailedRefreshStopsItsSpinner() {
        signInDirectly(user("13200000003", "pass123", "Ann"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SmartRefreshLayout refresh = main.findViewById(R.id.swiperefreshlayout);
        // One second of looper time lets the first load finish before the backend is stopped.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Backend.stop();   // the network fails
        refresh.autoRefresh();
        // Polls at most 20 times at 50 ms, one second of looper time, for the refresh to leave
        // None; the assert then proves that it started.
        for (int i = 0; i < 20 && refresh.getState() == RefreshState.None; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(refresh.getState() != RefreshState.None);
        // Each poll advances the looper 100 ms, so the wait ends once the failed request has
        // brought the layout back to None.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return refresh.getState() == RefreshState.None;
        });
    }
}
