/*
 * Checks the moments tab and the moment details screen against the backend's trend list: liking
 * and unliking, opening a video and commenting. After a refresh, a comment is deleted by long tap,
 * and the user's own trend is deleted while another user's trend has no delete button. Trends are
 * seeded through the helper before the home screen is built, so the first load already holds them.
 * List rows are reached through a helper that lays the ListView out first.
 */
package com.quarevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import backend.UserApi;
import cn.rongcloud.im.AppTestBase;
import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.blindbox.activity.BlindboxMainActivity;
import com.quarevia.details.MomentsDetailActivity;
import com.selrato.yichat.acitivity.chat.video.VideoPlayActivity;

public class MomentsTest extends AppTestBase {

    /**
     * A trend is a JSON object with author id, text and video URL; a null video gives a trend with
     * no video.
     */
    private void trend(UserApi.User author, String content, String video) {
        JSONObject t = new JSONObject();
        t.put("userId", author.id);
        t.put("content", content);
        t.put("videos", video);
        backend.videoApi.trends.add(t);
    }

    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        // ListView holds child views only for visible rows, so the adapter position is shifted by
        // the first visible position to get the child index.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void momentsTabListsTrendsThatAreLikedCommentedAndDeleted() {
        UserApi.User ann = user("13000000001", "pass123", "Ann");
        UserApi.User bob = user("13000000002", "pass123", "Bob");
        trend(bob, "Bob的动态", "http://oss-bucket.example/b.mp4");
        trend(ann, "Ann的动态", null);
        signInDirectly(ann);
        BlindboxMainActivity home = Robolectric.buildActivity(BlindboxMainActivity.class).setup().get();
        ShadowDialog.reset();
        ((ViewPager) home.findViewById(R.id.vp_main_container)).setCurrentItem(2);
        ListView list = home.findViewById(R.id.refresh_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Ann's trend was added last but is listed first, at position 0.
        View mine = row(list, 0);
        assertEquals("Ann的动态", ((TextView) mine.findViewById(R.id.tv_content)).getText().toString());

        mine.findViewById(R.id.tv_praise).performClick();
        // The row is looked up again because the list may rebuild its views. A like shows the
        // liker's name, and a second tap clears it again.
        waitFor(() -> "Ann".contentEquals(((TextView) row(list, 0).findViewById(R.id.tv_goods)).getText()));
        row(list, 0).findViewById(R.id.tv_praise).performClick();
        waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.tv_goods)).getText().length() == 0);

        // Bob's trend at position 1 carries the video, so its video view opens the player.
        row(list, 1).findViewById(R.id.iv_video).performClick();
        assertEquals(VideoPlayActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        row(list, 1).findViewById(R.id.tv_comment).performClick();
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        MomentsDetailActivity detail = Robolectric.buildActivity(MomentsDetailActivity.class, open).setup().get();
        waitFor(() -> "Bob的动态".contentEquals(((TextView) detail.findViewById(R.id.tv_content)).getText()));
        click(detail, R.id.btn_send);
        // An empty comment is refused before anything is sent.
        waitForToast("请输入评论内容");
        type(detail, R.id.et_input, "不错");
        click(detail, R.id.btn_send);
        waitFor(() -> ((android.view.ViewGroup) detail.findViewById(R.id.ll_comments)).getChildCount() == 1);


        // pull to refresh: the list shows the new comment; a long tap on one's own comment deletes it
        MomentsChildFragment moments = (MomentsChildFragment) home.getSupportFragmentManager().getFragments().get(2)
                .getChildFragmentManager().getFragments().get(0);
        // The moments list is the first child fragment of the third main tab; refreshing it
        // reloads the trends, so the new comment shows under Bob's row.
        moments.onRefresh(1);
        waitFor(() -> ((android.view.ViewGroup) row(list, 1).findViewById(R.id.ll_comments)).getChildCount() == 1);
        ((android.view.ViewGroup) row(list, 1).findViewById(R.id.ll_comments)).getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ((android.view.ViewGroup) row(list, 1).findViewById(R.id.ll_comments)).getChildCount() == 0);

        // one's own trend can be deleted, another's can't
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_delete).getVisibility());
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Deleting Ann's trend removes it from the backend too, leaving only Bob's.
        assertTrue(backend.videoApi.trends.size() == 1);
    }
}
