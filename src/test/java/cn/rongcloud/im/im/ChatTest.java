/*
 * Tests of the chat screens and custom message types, plus static helpers that other tests reuse.
 * openChat routes into a conversation the way the app does, send posts a message through the IM
 * kit and fails on a send error, and bubble lays out the message list at a fixed size so rows
 * exist to tap. The tests cover which input plugins appear in each conversation type, the
 * red-packet flow from plugin through payment to tapping the bubble, the conversation list and
 * notice page, sticker paging, row rebinding, and round trips of every custom message through
 * encode and Parcel.
 */
package cn.rongcloud.im.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.UserApi;
import cn.rongcloud.im.AppTestBase;
import cn.rongcloud.im.MyAudioPlugin;
import cn.rongcloud.im.R;
import cn.rongcloud.im.im.message.NoticeMessage;
import cn.rongcloud.im.im.message.RedOverMsg;
import cn.rongcloud.im.im.message.RedPacketMessage;
import cn.rongcloud.im.im.message.RedZhuanMessage;
import cn.rongcloud.im.im.message.RpTipMessage;
import cn.rongcloud.im.im.message.TranferTipMsg;
import cn.rongcloud.im.im.message.WalletMessage;
import cn.rongcloud.im.im.message.ZhuanZhangMessage;
import cn.rongcloud.im.im.plugin.PokePlugin;
import cn.rongcloud.im.im.provider.RedZhuanMessageItemProvider;
import cn.rongcloud.im.im.plugin.RedPlugin;
import cn.rongcloud.im.im.plugin.ZhuanPlugin;
import cn.rongcloud.im.ui.fragment.MainMsgFragment;
import com.selrato.yichat.acitivity.main.WebViewActivity;
import com.selrato.yichat.acitivity.redpacket.DialogOpenActivity;
import com.selrato.yichat.acitivity.redpacket.SendSingleRPActivity;
import com.selrato.yichat.acitivity.redpacket.details.RedDetailsActivity;
import io.rong.contactcard.ContactCardPlugin;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.feature.destruct.DestructPlugin;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.sight.SightPlugin;

/**
 * Takes the per-test backend lifecycle from AppTestBase; StartTest also calls openChat and send.
 */
public class ChatTest extends AppTestBase {

    /** Opens the conversation as the app does, through RouteUtils. */
    public static Activity openChat(Conversation.ConversationType type, String targetId, String title) {
        // A blank activity serves as the starting screen, so the conversation activity that
        // RouteUtils starts can be read back from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // The title travels in the bundle; pluginPanelFollowsTheConfigRules checks that it becomes
        // the activity title.
        bundle.putString("title", title);
        RouteUtils.routeToConversationActivity(from, type, targetId, bundle);
        return next(from, RongConversationActivity.class);
    }

    public static void send(MessageContent content, Conversation.ConversationType type, String targetId) {
        // Only onError does anything: it throws an AssertionError carrying the error code.
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, content), null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                throw new AssertionError(errorCode);
            }
        });
    }

    public static View bubble(Activity chat, int index) {
        RecyclerView list = chat.findViewById(R.id.rc_message_list);
        // Forces a measure and layout at 1000 by 4000 px so the layout manager creates child
        // views; a row below that height does not exist, and findViewByPosition then returns null.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        // index is the adapter position, so 0 is the first message in the list.
        return list.getLayoutManager().findViewByPosition(index);
    }

    @Test
    public void pluginPanelFollowsTheConfigRules() {
        UserApi.User me = user("13700000001", "pass123", "Me");
        signInDirectly(me);
        // Plugins for a private chat with a user other than oneself.
        List<IPluginModule> p = RongIM.getInstance().getExtensionConfig().getPluginModules(Conversation.ConversationType.PRIVATE, "other");
        List<Class<?>> types = new ArrayList<>();
        for (IPluginModule m : p) types.add(m.getClass());
        // The app's MyAudioPlugin appears, and the next line checks that the call kit's audio and
        // video plugins do not.
        assertTrue(types.contains(MyAudioPlugin.class) && types.contains(ZhuanPlugin.class) && types.contains(RedPlugin.class)
                && types.contains(PokePlugin.class) && types.contains(ContactCardPlugin.class) && types.contains(DestructPlugin.class));
        assertFalse(types.contains(io.rong.callkit.AudioPlugin.class) || types.contains(io.rong.callkit.VideoPlugin.class));
        // The sight plugin must be fourth in the panel order.
        assertEquals(SightPlugin.class, types.get(3));
        // With oneself as the target, DestructPlugin is left out.
        for (IPluginModule m : RongIM.getInstance().getExtensionConfig().getPluginModules(Conversation.ConversationType.PRIVATE, me.id)) {
            assertFalse(m instanceof DestructPlugin);
        }
        // In a group, ContactCardPlugin, ZhuanPlugin and MyAudioPlugin are all absent.
        for (IPluginModule m : RongIM.getInstance().getExtensionConfig().getPluginModules(Conversation.ConversationType.GROUP, "G1")) {
            assertFalse(m instanceof ContactCardPlugin || m instanceof ZhuanPlugin || m instanceof MyAudioPlugin);
        }
        Activity chat = openChat(Conversation.ConversationType.PRIVATE, "other", "Other");
        assertEquals("Other", chat.getTitle().toString());
        click(chat, R.id.rc_plugin_toggle);
        GridView panel = chat.findViewById(R.id.rc_plugin_panel);
        // The panel shows exactly as many entries as the config returns for this conversation.
        assertEquals(p.size(), panel.getAdapter().getCount());
    }

    @Test
    public void redPacketFromPluginIsSentAndTappedByTheReceiver() {
        UserApi.User me = user("13700000002", "pass123", "Ann");
        UserApi.User bob = user("13700000003", "pass123", "Bob");
        // Ann starts with 50.00 in the backend's packet balances.
        backend.packetApi.balances.put(me.id, new java.math.BigDecimal("50.00"));
        signInDirectly(me);
        Activity chat = openChat(Conversation.ConversationType.PRIVATE, bob.id, "Bob");
        click(chat, R.id.rc_plugin_toggle);
        GridView panel = chat.findViewById(R.id.rc_plugin_panel);
        // Finds the plugin by its label 红包 and taps it; the plugin starts its screen for a result.
        for (int i = 0; i < panel.getAdapter().getCount(); i++) {
            if ("红包".equals(panel.getAdapter().getItem(i))) panel.performItemClick(null, i, i);
        }
        Intent request = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        // Clearing the queue keeps later reads of started activities from seeing this request
        // again.
        Shadows.shadowOf(chat).clearNextStartedActivities();
        assertEquals(SendSingleRPActivity.class.getName(), request.getComponent().getClassName());
        // Builds the sending screen from the captured request, so it gets the extras the chat put
        // there.
        ActivityController<SendSingleRPActivity> c = Robolectric.buildActivity(SendSingleRPActivity.class, request).setup();
        SendSingleRPActivity rp = c.get();
        click(rp, R.id.btn_send);
        // With no amount, sending is refused before any payment step.
        waitForToast("请输入金额");
        type(rp, R.id.et_money, "8.8");
        type(rp, R.id.et_content, "新年快乐");
        click(rp, R.id.btn_send);
        // A valid amount and greeting bring up the password fragment tagged InputContent.
        waitFor(() -> rp.getSupportFragmentManager().findFragmentByTag("InputContent") != null);
        ((android.widget.EditText) rp.getSupportFragmentManager().findFragmentByTag("InputContent").getView()
                .findViewById(R.id.pswinputview)).setText("123456");
        waitFor(rp::isFinishing);
        // 50.00 minus 8.8 leaves 41.20 on the backend.
        assertEquals("41.20", backend.packetApi.balance(me.id).toPlainString());
        Intent result = Shadows.shadowOf(rp).getResultIntent();
        // Hands the result back to the chat, which then sends the packet message that the history
        // read below finds.
        Shadows.shadowOf(chat).receiveResult(request, Activity.RESULT_OK, result);
        List<Message> sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, bob.id);
        RedZhuanMessage msg = (RedZhuanMessage) sent.get(0).getContent();
        assertEquals("新年快乐", msg.getRedPackgeDec());
        View item = bubble(chat, 0);
        // The single-packet bubble is labelled 普通红包.
        assertEquals("普通红包", ((TextView) item.findViewById(R.id.tv_content)).getText().toString());

        // the sender's tap shows the details; the receiver's opens the packet
        item.performClick();
        // Waits until the tap has queued an activity, since it is not started at once.
        waitFor(() -> Shadows.shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(RedDetailsActivity.class.getName(), Shadows.shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // Bob signs in on the same singleton client and opens the chat with Ann, where the packet
        // is the first row.
        signInDirectly(bob);
        Activity bobChat = openChat(Conversation.ConversationType.PRIVATE, me.id, "Ann");
        bubble(bobChat, 0).performClick();
        waitFor(() -> Shadows.shadowOf(bobChat).peekNextStartedActivity() != null);
        assertEquals(DialogOpenActivity.class.getName(), Shadows.shadowOf(bobChat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatListShowsLastMessageSummaryAndNoticeOpensItsPage() {
        UserApi.User me = user("13700000004", "pass123", "Cy");
        signInDirectly(me);
        // Sends a notice message to sys; the next lines expect the list summary to contain 公告 and
        // the bubble to open a web page.
        send(NoticeMessage.obtain("2", "活动", "详情", "http://web.example/a.png", "http://web.example/notice.html", null), Conversation.ConversationType.PRIVATE, "sys");
        // A plain FragmentActivity hosts the conversation list; commitNow attaches the fragment
        // before the list is read.
        Activity home = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new io.rong.imkit.conversationlist.ConversationListFragment()).commitNow();
        ListView list = home.findViewById(R.id.rc_conversation_list);
        assertTrue(list.getAdapter().getItem(0).toString().contains("公告"));
        Activity chat = openChat(Conversation.ConversationType.PRIVATE, "sys", "sys");
        bubble(chat, 0).performClick();
        // Read without waiting, so this tap must start the web view at once.
        Intent web = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void stickerTabsShowTheirPages() {
        signInDirectly(user("13700000005", "pass123", "Di"));
        Activity chat = openChat(Conversation.ConversationType.PRIVATE, "x", "x");
        // Opening the emoticon panel builds the sticker tabs and pages.
        click(chat, R.id.rc_emoticon_toggle);
        LinearLayout tabs = chat.findViewById(R.id.rc_emoticon_tabs);
        assertEquals(4, tabs.getChildCount());
        ViewPager2 pager = chat.findViewById(R.id.sticker_view_pager);
        // 42 stickers at 8 per page: 42 / 8 = 5.25, rounded up to 6 pages, with one indicator dot
        // per page.
        assertEquals(6, pager.getAdapter().getItemCount());   // 42 stickers, 8 a page
        assertEquals(6, ((LinearLayout) chat.findViewById(R.id.indicator_view)).getChildCount());
    }

    @Test
    public void aGroupPacketRowShowsItsKindAlsoInARecycledView() {
        signInDirectly(user("13700000009", "pass123", "Fay"));
        // Drives the provider directly without a chat screen; one ViewHolder is bound twice, as a
        // recycled row would be.
        RedZhuanMessageItemProvider provider = new RedZhuanMessageItemProvider();
        ViewHolder row = provider.onCreateViewHolder(new android.widget.FrameLayout(Robolectric.buildActivity(Activity.class).setup().get()), 0);
        List<UiMessage> shown = new ArrayList<>();
        // The two packets differ only in the fourth argument: empty for the first, u2 for the
        // second.
        for (RedZhuanMessage content : new RedZhuanMessage[]{RedZhuanMessage.obtain("c", "P1", "恭喜", "", "5"), RedZhuanMessage.obtain("c", "P2", "给你", "u2", "5")}) {
            Message m = Message.obtain("G1", Conversation.ConversationType.GROUP, content);
            m.setSenderUserId("u1");
            shown.add(new UiMessage(m));
        }
        provider.bindViewHolder(row, shown.get(0), 0, shown, null);
        // The first packet leaves tv_type_t hidden.
        assertFalse(visible(row.getView(R.id.tv_type_t)));
        // Binding the same views to the second message must turn tv_type_t and tv_red_name on, so
        // each bind has to set visibility both ways.
        provider.bindViewHolder(row, shown.get(1), 1, shown, null);   // the exclusive one, in the same view
        assertTrue(visible(row.getView(R.id.tv_type_t)) && visible(row.getView(R.id.tv_red_name)));
    }

    @Test
    public void everyMessageTypeSurvivesEncodingAndParcelling() throws Exception {
        // One sample of each custom message type, each built with its obtain factory.
        List<MessageContent> all = new ArrayList<>();
        all.add(RedPacketMessage.obtain("c", "P1", "dec"));
        all.add(RedZhuanMessage.obtain("c", "P2", "dec", "u9", "5"));
        all.add(ZhuanZhangMessage.obtain("5", "P3", "note"));
        all.add(RpTipMessage.obtain("u1", "Ann", "u2", "Bob", "P4", "1"));
        all.add(TranferTipMsg.obtain("u1", "Ann", "u2", "Bob", "P5", "0"));
        all.add(NoticeMessage.obtain("1", "t", "c", "img", "url", "x"));
        all.add(WalletMessage.obtain("5", "P6", "note"));
        all.add(RedOverMsg.obtain("u1", "Ann", "u2", "Bob", "P7", "0"));
        for (MessageContent m : all) {
            // Decodes through the byte[] constructor each type must declare; if it is missing,
            // getConstructor throws and the test fails.
            MessageContent decoded = m.getClass().getConstructor(byte[].class).newInstance((Object) m.encode());
            assertEquals(fields(m), fields(decoded));
            Parcel parcel = Parcel.obtain();
            m.writeToParcel(parcel, 0);
            // Rewinds the parcel so the Parcel constructor reads from the start.
            parcel.setDataPosition(0);
            // Both round trips are compared by encoded fields, so a field lost on either path
            // shows up as a map difference.
            assertEquals(fields(m), fields(m.getClass().getConstructor(Parcel.class).newInstance(parcel)));
        }
    }

    /** The non-empty fields a message encodes. */
    private static java.util.Map<String, String> fields(MessageContent m) throws Exception {
        // The encoded content is read as JSON text in UTF-8.
        org.json.JSONObject json = new org.json.JSONObject(new String(m.encode(), "UTF-8"));
        // A TreeMap keeps keys sorted, so a failing assertion prints both maps in the same order.
        java.util.Map<String, String> map = new java.util.TreeMap<>();
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString returns "" for null values, and empty values are dropped, so a field
            // encoded as "" on one side and as null on the other counts as equal.
            if (!json.optString(key).isEmpty()) map.put(key, json.optString(key));
        }
        return map;
    }
}
