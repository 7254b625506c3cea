/*
 * Covers the main screen's chat features against the in-memory backend. Users and friendships are
 * made in the backend, messages are sent through ChatTest, and a fresh BlindboxMainActivity is
 * then built to check its lists, search, menus and tabs. Taps on list rows start activities that
 * the test reads back through Robolectric shadows. Where a screen returns a result, the test
 * builds that screen and feeds its result intent to the home screen, since no real activity stack
 * runs. The shared helpers make mutual friends and reach an activity's root content view.
 */
package cn.rongcloud.im.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import backend.UserApi;
import cn.rongcloud.im.AppTestBase;
import cn.rongcloud.im.R;
import cn.rongcloud.im.im.ChatTest;
import cn.rongcloud.im.im.message.RedPacketMessage;
import cn.rongcloud.im.im.message.ZhuanZhangMessage;
import cn.rongcloud.im.ui.activity.AddFriendActivity;
import cn.rongcloud.im.ui.activity.CreateGroupActivity;
import cn.rongcloud.im.ui.activity.ScanActivity;
import cn.rongcloud.im.ui.activity.SealSearchActivity;
import cn.rongcloud.im.ui.activity.SearchHistoryMessageActivity;
import cn.rongcloud.im.ui.activity.SelectCreateGroupActivity;
import cn.rongcloud.im.ui.activity.SelectForwardCreateChatActivity;
import cn.rongcloud.im.ui.activity.SelectSingleFriendActivity;
import cn.rongcloud.im.ui.blindbox.activity.BlindboxMainActivity;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.model.Conversation;

public class ChatsTabTest extends AppTestBase {

    /**
     * Dialogs recorded while the home screen starts are cleared, so that a later
     * ShadowDialog.getLatestDialog sees only dialogs opened by the test.
     */
    private BlindboxMainActivity home() {
        BlindboxMainActivity home = Robolectric.buildActivity(BlindboxMainActivity.class).setup().get();
        org.robolectric.shadows.ShadowDialog.reset();
        return home;
    }

    /**
     * Friendship is written on both users, so each side lists the other.
     */
    private UserApi.User friendOf(UserApi.User me, String phone, String nick) {
        UserApi.User f = user(phone, "pass123", nick);
        me.friends.add(f.id);
        f.friends.add(me.id);
        return f;
    }

    @Test
    public void chatsTabListsConversationsByNameNewestFirstAndShowsTheNotice() {
        UserApi.User me = user("13500000001", "pass123", "Me");
        UserApi.User zoe = friendOf(me, "13500000009", "Zoe");
        String group = backend.userApi.createGroup("读书会", Arrays.asList(me.id, zoe.id));
        signInDirectly(zoe);
        // Zoe sends the private red packet first; the group transfer is sent afterwards by Me,
        // which makes it the newer conversation.
        ChatTest.send(RedPacketMessage.obtain("c", "P1", "hi"), Conversation.ConversationType.PRIVATE, me.id);
        signInDirectly(me);
        ChatTest.send(ZhuanZhangMessage.obtain("5", "P2", "note"), Conversation.ConversationType.GROUP, group);
        JSONObject notice = new JSONObject();
        notice.put("title", "通知");
        notice.put("content", "明天 维护\n两小时");
        backend.userApi.notices.add(notice);
        BlindboxMainActivity home = home();
        // The notice is shown as title, colon and content, with the space and the line break taken
        // out of the content.
        waitFor(() -> "通知:明天维护两小时".contentEquals(((TextView) home.findViewById(R.id.mMarqueeView)).getText()));
        ListView list = home.findViewById(R.id.rc_conversation_list);
        // Newest first: the group transfer comes before Zoe's earlier red packet. Each row's text
        // is the name, a line break, then the message tag.
        waitFor(() -> "读书会\n[转账]".equals(list.getAdapter().getItem(0).toString()));
        assertEquals("Zoe\n[红包]", list.getAdapter().getItem(1).toString());
        // Row 1 is Zoe's private chat; the intent opened must carry her id and her nickname as the
        // title.
        list.performItemClick(null, 1, 1);
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(zoe.id, open.getStringExtra(RongConversationActivity.EXTRA_TARGET_ID));
        assertEquals("Zoe", open.getStringExtra("title"));
        Activity chat = Robolectric.buildActivity(RongConversationActivity.class, open).setup().get();
        // Opening the conversation with that same intent must show Zoe as the sender of the first
        // bubble.
        assertEquals("Zoe", ((TextView) ChatTest.bubble(chat, 0).findViewById(R.id.rc_sender)).getText().toString());
    }

    @Test
    public void searchFindsFriendsGroupsMessagesAndPublicAccountsAndOpensThem() {
        UserApi.User me = user("13500000002", "pass123", "Me");
        UserApi.User zoe = friendOf(me, "13500000003", "Zoe");
        String group = backend.userApi.createGroup("读书会", Arrays.asList(me.id, zoe.id));
        JSONObject account = new JSONObject();
        account.put("id", "pub1");
        account.put("name", "Zoe官方");
        // A public account whose name contains "Zoe", so one query matches both a friend and an
        // account.
        backend.userApi.publicServices.add(account);
        signInDirectly(me);
        ChatTest.send(ZhuanZhangMessage.obtain("5", "P2", "note"), Conversation.ConversationType.PRIVATE, zoe.id);
        BlindboxMainActivity home = home();
        click(home, R.id.btn_search);
        SealSearchActivity search = next(home, SealSearchActivity.class);
        // Typing before the friend and group lists are loaded would search empty data, so the test
        // waits for both.
        waitFor(() -> search.findViewById(R.id.lv_result) != null && friendsLoaded(search));
        type(search, R.id.et_search, "Zoe");
        ListView result = search.findViewById(R.id.lv_result);
        assertEquals("联系人: Zoe", result.getAdapter().getItem(0).toString());
        result.performItemClick(null, 0, 0);
        Intent friendChat = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(zoe.id, friendChat.getStringExtra(RongConversationActivity.EXTRA_TARGET_ID));
        assertEquals("Zoe", friendChat.getStringExtra("title"));
        // Public account results appear in a separate fragment, whose root view is a ListView.
        ListView accounts = (ListView) search.getSupportFragmentManager().findFragmentById(R.id.fl_content_fragment).getView();
        waitFor(() -> accounts.getAdapter().getCount() == 1);
        type(search, R.id.et_search, "读书");
        assertEquals("群组: 读书会", result.getAdapter().getItem(0).toString());
        result.performItemClick(null, 0, 0);
        Intent groupChat = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(group, groupChat.getStringExtra(RongConversationActivity.EXTRA_TARGET_ID));
        // The group chat is opened with the GROUP type, which is passed as an int extra.
        assertEquals(Conversation.ConversationType.GROUP.getValue(), groupChat.getIntExtra(RongConversationActivity.EXTRA_TYPE, 0));
        type(search, R.id.et_search, "转账");
        assertEquals("聊天记录: [转账]", result.getAdapter().getItem(0).toString());
        // A message hit leads to the history search screen and not straight into a chat.
        result.performItemClick(null, 0, 0);

        SearchHistoryMessageActivity history = next(search, SearchHistoryMessageActivity.class);
        type(history, R.id.et_search, "转");
        ListView found = (ListView) history.getSupportFragmentManager().findFragmentById(R.id.fl_content_fragment).getView();
        found.performItemClick(null, 0, 0);
        Intent open = Shadows.shadowOf(history).getNextStartedActivity();
        assertEquals("Zoe", open.getStringExtra("title"));
        // The history hit opens the chat with Zoe's name and a positive indexTime, which shows the
        // opened chat points at the found message.
        assertTrue(open.getLongExtra("indexTime", 0) > 0);
    }

    private static boolean friendsLoaded(SealSearchActivity search) {
        cn.rongcloud.im.viewmodel.MainViewModel model = androidx.lifecycle.ViewModelProviders.of(search).get(cn.rongcloud.im.viewmodel.MainViewModel.class);
        // Loaded means exactly one friend and one group, the data this test created.
        return model.getFriendList().getValue().size() == 1 && model.getGroupList().getValue().size() == 1;
    }

    @Test
    public void moreMenuStartsChatsCreatesGroupsAndAddsFriends() {
        UserApi.User me = user("13500000004", "pass123", "Me");
        UserApi.User zoe = friendOf(me, "13500000005", "Zoe");
        UserApi.User yan = user("13500000006", "pass123", "Yan");
        signInDirectly(me);
        BlindboxMainActivity home = home();
        click(home, R.id.btn_more);
        // The more menu is a PopupWindow, so it is read from the application shadow and not from
        // the dialog list.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_start_chat).performClick();
        SelectSingleFriendActivity pick = next(home, SelectSingleFriendActivity.class);
        ListView friends = (ListView) contentOf(pick);
        waitFor(() -> friends.getAdapter().getCount() == 1);
        friends.performItemClick(null, 0, 0);
        // The request intent names the picker class so the shadow can match it to the started
        // request; the picker's result then leads home to open the chat.
        Shadows.shadowOf(home).receiveResult(new Intent(home, SelectSingleFriendActivity.class), Activity.RESULT_OK,
                Shadows.shadowOf(pick).getResultIntent());
        waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Intent chat = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("Zoe", chat.getStringExtra("title"));
        assertEquals(zoe.id, chat.getStringExtra(RongConversationActivity.EXTRA_TARGET_ID));

        home.onCreateGroupClick();
        next(home, SelectCreateGroupActivity.class);
        // The member pick is fed straight in as an id list holding only Zoe.
        Shadows.shadowOf(home).receiveResult(new Intent(home, SelectCreateGroupActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("id_list", new ArrayList<>(Arrays.asList(zoe.id))));
        CreateGroupActivity create = next(home, CreateGroupActivity.class);
        click(create, R.id.btn_ok);
        // An empty group name is refused before anything is created.
        waitForToast("请输入群名称");
        type(create, R.id.et_group_name, "好友群");
        click(create, R.id.btn_ok);
        waitFor(create::isFinishing);
        Intent group = Shadows.shadowOf(create).getNextStartedActivity();
        assertEquals("好友群", group.getStringExtra("title"));
        // The new group holds the creator first, then the picked member.
        assertEquals(Arrays.asList(me.id, zoe.id), backend.userApi.groups.get(group.getStringExtra(RongConversationActivity.EXTRA_TARGET_ID)));
        // A message in the new group gives a conversation that Yan, who is not a member, must not
        // see.
        ChatTest.send(RedPacketMessage.obtain("c", "P1", "hi"), Conversation.ConversationType.GROUP, group.getStringExtra(RongConversationActivity.EXTRA_TARGET_ID));

        home.onAddFriendClick();
        AddFriendActivity add = next(home, AddFriendActivity.class);
        type(add, R.id.et_search, "13599999999");
        click(add, R.id.btn_search);
        // A number with no user behind it gives the user-not-found toast and sends no request.
        waitForToast("用户不存在");
        type(add, R.id.et_search, yan.phone);
        click(add, R.id.btn_search);
        waitForToast("好友请求已发送");
        signInDirectly(yan);
        BlindboxMainActivity yanHome = home();
        // Yan's contacts tab, index 1, shows the red dot for the pending friend request.
        waitFor(() -> visible(((android.view.ViewGroup) yanHome.findViewById(R.id.tg_bottom_tabs)).getChildAt(1).findViewById(R.id.iv_tab_red)));
        // the group is not Yan's: neither listed nor counted
        assertEquals(0, ((ListView) yanHome.findViewById(R.id.rc_conversation_list)).getAdapter().getCount());
        assertFalse(visible(((android.view.ViewGroup) yanHome.findViewById(R.id.tg_bottom_tabs)).getChildAt(0).findViewById(R.id.tv_tab_num)));
        AddFriendActivity requests = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ListView list = requests.findViewById(R.id.lv_requests);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Tapping the one pending request accepts it, and Me joins Yan's friends.
        list.performItemClick(null, 0, 0);
        waitForToast("已添加好友");
        assertTrue(yan.friends.contains(me.id));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanReadsAQrPicture() throws Exception {
        // Native graphics are needed so the bitmap's pixels are real and the scanner can decode
        // the saved PNG.
        BitMatrix matrix = new QRCodeWriter().encode("sealtalk://user/info?u=42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Each set module of the 200 × 200 matrix becomes an opaque black pixel and each clear one
        // an opaque white pixel.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Intent pick = Shadows.shadowOf(scan).getNextStartedActivityForResult().intent;
        // The scanner starts a picker on launch; returning the PNG's file URI as its data makes it
        // decode the picture.
        Shadows.shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The decoded text is shown as the root content view, a TextView.
        assertEquals("sealtalk://user/info?u=42", ((TextView) contentOf(scan)).getText().toString());
    }

    private static android.view.View contentOf(Activity a) {
        // Child 0 of android.R.id.content is the view the activity set as its layout.
        return ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void contactsTabOpensTheFriendsChatAndMemberPickerIsTitled() {
        UserApi.User me = user("13500000007", "pass123", "Me");
        UserApi.User zoe = friendOf(me, "13500000008", "Zoe");
        signInDirectly(me);
        BlindboxMainActivity home = home();
        ((ViewPager) home.findViewById(R.id.vp_main_container)).setCurrentItem(1);
        // Fragment 1 of the main pager is the contacts tab, whose root view is a ListView.
        ListView contacts = (ListView) home.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> contacts.getAdapter().getCount() == 1);
        contacts.performItemClick(null, 0, 0);
        waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Intent chat = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(zoe.id, chat.getStringExtra(RongConversationActivity.EXTRA_TARGET_ID));

        SelectForwardCreateChatActivity picker = Robolectric.buildActivity(SelectForwardCreateChatActivity.class).setup().get();
        assertEquals("选择群成员", picker.getTitleBar().getTvTitle().getText().toString());
    }
}
