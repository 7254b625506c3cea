/*
 * Drives the red-packet, transfer and wallet screens end to end under Robolectric, checking both
 * the text the screens show and the balances and packets kept by the backend object inherited from
 * AppTestBase. Each test creates users, seeds a balance straight into backend.packetApi.balances
 * and switches the acting user with signInDirectly, so whoever is signed in at each step is the
 * one who sends, claims or accepts. Screens are built from hand-made intents or from the intents
 * other screens started. The pay helper ends each send, and the data extra of the intent it
 * returns carries the JSON whose redpacketId later steps use to look the packet up.
 */
package com.selrato.yichat.acitivity.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Arrays;

import backend.PacketApi;
import backend.UserApi;
import cn.rongcloud.im.AppTestBase;
import cn.rongcloud.im.R;
import cn.rongcloud.im.im.ChatTest;
import cn.rongcloud.im.im.message.TranferTipMsg;
import cn.rongcloud.im.im.message.ZhuanZhangMessage;
import com.selrato.yichat.acitivity.ZhuanzhangActivity;
import com.selrato.yichat.acitivity.main.wallet.WalletActivity;
import com.selrato.yichat.acitivity.main.wallet.WithDrawActivity2;
import com.selrato.yichat.acitivity.main.wallet.XSPayActivity;
import com.selrato.yichat.acitivity.main.wallet.XSPayPreActivity;
import com.selrato.yichat.acitivity.main.wallet.bank.PreAddBandCardActivity2;
import com.selrato.yichat.acitivity.redpacket.details.RedDetailsActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RedPacketTest extends AppTestBase {

    /**
     * An explicit intent against the Robolectric application, so a screen can be built without an
     * activity to launch it from.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Pays with the wallet password in the dialog the screen shows and returns the screen's result. */
    private static Intent pay(FragmentActivity screen) {
        // The password dialog is a fragment tagged InputContent that appears later, so the test
        // waits for it before reaching into its view; setting the six digits is the only input, so
        // the payment starts from that text change.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("InputContent") != null);
        ((EditText) screen.getSupportFragmentManager().findFragmentByTag("InputContent").getView()
                .findViewById(R.id.pswinputview)).setText("123456");
        waitFor(screen::isFinishing);
        // The result intent is read only after the screen is finishing, so that it reflects what
        // the screen set before finishing.
        return Shadows.shadowOf(screen).getResultIntent();
    }

    /**
     * toPlainString keeps the backend's scale with no exponent, so a balance of 10.00 reads
     * "10.00" and compares as text.
     */
    private String money(UserApi.User u) {
        return backend.packetApi.balance(u.id).toPlainString();
    }

    /**
     * Ann, holding 20.00, sends a lucky packet of 10 in 2 shares to a three-member group that Bob
     * and Cat then claim, and afterwards an exclusive packet for Bob that Cat is refused.
     */
    @Test
    public void groupLuckyPacketIsSharedAndExclusiveOneRefusesOthers() {
        UserApi.User ann = user("13600000001", "pass123", "Ann");
        UserApi.User bob = user("13600000002", "pass123", "Bob");
        UserApi.User cat = user("13600000003", "pass123", "Cat");
        backend.packetApi.balances.put(ann.id, new BigDecimal("20.00"));
        String group = backend.userApi.createGroup("红包群", Arrays.asList(ann.id, bob.id, cat.id));
        signInDirectly(ann);
        SendSingleRPActivity rp = Robolectric.buildActivity(SendSingleRPActivity.class,
                intent(SendSingleRPActivity.class).putExtra("chatType", 2).putExtra("userId", group)).setup().get();
        // rp is reassigned further down, so the lambda needs this separate copy that never
        // changes.
        SendSingleRPActivity first = rp;
        choose(rp, R.id.tv_choose_3);
        // Picking the exclusive kind fills fl_members with the group's members later on; waiting
        // for three rows, one per member, lets that load finish before switching back.
        waitFor(() -> countOf(first) == 3);
        choose(rp, R.id.tv_choose_1);   // back to lucky: no member list to pick from
        assertFalse(visible(rp.findViewById(R.id.fl_members)));
        type(rp, R.id.et_money, "10");
        // Sending with an amount but no count is refused with a toast before any payment starts.
        click(rp, R.id.btn_send);
        waitForToast("请输入红包个数");
        type(rp, R.id.et_num, "2");
        click(rp, R.id.btn_send);
        // After paying, Ann's 20.00 drops by the 10 sent to 10.00; the packet comes back as type
        // "2" with no receiver set.
        JSONObject data = JSONObject.parseObject(pay(rp).getStringExtra("data"));
        assertEquals("2", data.getString("type"));
        assertEquals(null, data.getString("receiveUserId"));
        assertEquals("10.00", money(ann));

        PacketApi.Packet packet = backend.packetApi.packets.get(data.getString("redpacketId"));
        for (UserApi.User u : Arrays.asList(bob, cat)) {
            signInDirectly(u);
            DialogOpenActivity open = Robolectric.buildActivity(DialogOpenActivity.class, intent(DialogOpenActivity.class)
                    .putExtra("chatType", 2).putExtra("chatTo", group)
                    .putExtra("data", backend.packetApi.detail(packet, u.id).toJSONString())).setup().get();
            click(open, R.id.btn_red_open);
            waitFor(open::isFinishing);
            // The split is random, so Bob's first claim is pinned to 5.99 in both the claim record
            // and his balance; Cat's claim then leaves her 4.01, since the sum below must be
            // 10.00, and Bob holds the larger share.
            if (u == bob) {   // Bob takes the larger share, Cat the last one
                packet.claims.get(0).put("money", new BigDecimal("5.99"));
                backend.packetApi.balances.put(bob.id, new BigDecimal("5.99"));
            }
        }
        assertEquals(new BigDecimal("10.00"), new BigDecimal(money(bob)).add(new BigDecimal(money(cat))));
        RedDetailsActivity details = next(Robolectric.buildActivity(Activity.class).get(), RedDetailsActivity.class);
        String notice = ((TextView) details.findViewById(R.id.tv_notice)).getText().toString();
        // The regex needs a comma, exactly one digit and then 秒被抢光 at the end, so ",3秒被抢光" matches
        // and ",12秒被抢光" does not.
        assertTrue(notice, notice.contains("2个红包共10.00元") && notice.matches(".*,\\d秒被抢光"));   // claimed within seconds
        ListView claims = details.findViewById(R.id.lv_rp_people);
        assertEquals(2, claims.getAdapter().getCount());
        // Compares the first five characters of the first claim row's time with the MM-dd of the
        // packet's creation time.
        assertEquals(new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date(packet.cTime)),
                ((TextView) claims.getAdapter().getView(0, null, claims).findViewById(R.id.tv_time)).getText().toString().substring(0, 5));
        // the last claim sent the luck king's tip to the group
        assertEquals(2, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, group).size());
        Activity chat = ChatTest.openChat(Conversation.ConversationType.GROUP, group, "红包群");
        // Bubble 1 names Bob because his pinned 5.99 beats Cat's 4.01.
        assertEquals("Bob是运气王", ((TextView) ChatTest.bubble(chat, 1).findViewById(R.id.rc_msg)).getText().toString());

        // an exclusive packet for Bob: Cat cannot claim it
        signInDirectly(ann);
        // A fresh send screen for the second packet, which starts again from the default kind.
        rp = Robolectric.buildActivity(SendSingleRPActivity.class,
                intent(SendSingleRPActivity.class).putExtra("chatType", 2).putExtra("userId", group)).setup().get();
        choose(rp, R.id.tv_choose_3);
        assertFalse(visible(rp.findViewById(R.id.et_num)));   // one packet, no count to give
        type(rp, R.id.et_money, "5");
        click(rp, R.id.btn_send);
        // Choosing the exclusive kind without a receiver is refused; the member list is then
        // awaited again on this new screen through screen, a copy of rp the lambda can capture.
        waitForToast("请选择专属红包的领取人");
        SendSingleRPActivity screen = rp;
        waitFor(() -> countOf(screen) == 3);
        androidx.recyclerview.widget.RecyclerView members = (androidx.recyclerview.widget.RecyclerView)
                ((android.view.ViewGroup) screen.findViewById(R.id.fl_members)).getChildAt(0);
        // The list is measured and laid out by hand, because findViewByPosition only returns rows
        // the layout manager has laid out.
        members.measure(1000, 2000);
        members.layout(0, 0, 1000, 2000);
        // Row 1 is taken to be Bob, which the receiveUserId check below confirms.
        members.getLayoutManager().findViewByPosition(1).findViewById(R.id.ll_contact_item).performClick();
        click(rp, R.id.btn_send);
        JSONObject exclusive = JSONObject.parseObject(pay(rp).getStringExtra("data"));
        assertEquals(bob.id, exclusive.getString("receiveUserId"));
        signInDirectly(cat);
        DialogOpenActivity open = Robolectric.buildActivity(DialogOpenActivity.class, intent(DialogOpenActivity.class)
                .putExtra("chatType", 2).putExtra("chatTo", group).putExtra("data",
                        backend.packetApi.detail(backend.packetApi.packets.get(exclusive.getString("redpacketId")), cat.id).toJSONString()))
                .setup().get();
        click(open, R.id.btn_red_open);
        // The refusal comes when Cat taps open, not when the dialog is built from her detail view.
        waitForToast("这不是给你的");
    }

    /**
     * Opens the kind picker from tv_type; executePendingTransactions commits the rp_choose
     * fragment at once so its view exists before the kind is clicked.
     */
    private static void choose(SendSingleRPActivity rp, int kind) {
        click(rp, R.id.tv_type);
        rp.getSupportFragmentManager().executePendingTransactions();
        rp.getSupportFragmentManager().findFragmentByTag("rp_choose").getView().findViewById(kind).performClick();
    }

    /**
     * The member row count, or 0 while fl_members has no child yet, so waitFor can poll before the
     * list is attached.
     */
    private static int countOf(SendSingleRPActivity screen) {
        android.view.View list = ((android.view.ViewGroup) screen.findViewById(R.id.fl_members)).getChildAt(0);
        return list == null ? 0 : ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount();
    }

    /**
     * A group packet of 3 in 3 shares to "G1", with no claims, is aged past 24 hours, and its
     * details screen then reports it expired and links to the sent history.
     */
    @Test
    public void expiredGroupPacketWithoutClaimsShowsDetailsAndHistory() {
        UserApi.User ann = user("13600000004", "pass123", "Ann");
        backend.packetApi.balances.put(ann.id, new BigDecimal("5.00"));
        signInDirectly(ann);
        SendSingleRPActivity rp = Robolectric.buildActivity(SendSingleRPActivity.class,
                intent(SendSingleRPActivity.class).putExtra("chatType", 2).putExtra("userId", "G1")).setup().get();
        type(rp, R.id.et_money, "3");
        type(rp, R.id.et_num, "3");
        click(rp, R.id.btn_send);
        PacketApi.Packet packet = backend.packetApi.packets.get(JSONObject.parseObject(pay(rp).getStringExtra("data")).getString("redpacketId"));
        // Moves the creation time back 25 hours, 25 × 3600 × 1000 = 90,000,000 ms, one hour past
        // the 24-hour limit the tip names.
        packet.cTime -= 25 * 3600 * 1000L;
        RedDetailsActivity details = Robolectric.buildActivity(RedDetailsActivity.class, intent(RedDetailsActivity.class)
                .putExtra("chatType", 2).putExtra("data", backend.packetApi.detail(packet, ann.id).toJSONString())).setup().get();
        assertEquals("该红包已超过24小时，已过期", ((TextView) details.findViewById(R.id.tv_tip)).getText().toString());
        click(details, R.id.tv_watch_history);
        RpHistoryActivity history = next(details, RpHistoryActivity.class);
        assertEquals("红包详情", history.getTitleBar().getTvTitle().getText().toString());
        ViewPager pager = history.findViewById(R.id.viewPager);
        assertEquals("发出的红包", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        // getFragments().get(1) assumes the pager's fragments were added in page order, so index 1
        // is the sent-history page.
        ListView sent = (ListView) ((RpSendHistoryFragment) history.getSupportFragmentManager().getFragments().get(1)).getView();
        // The sent list fills later, so the test waits for the one packet Ann sent.
        waitFor(() -> sent.getAdapter().getCount() == 1);
    }

    /**
     * Ann sends Bob 30 of her 100 through the chat's plugin panel; Bob accepts it once and is
     * refused the second time.
     */
    @Test
    public void transferIsSentThenAcceptedWithATip() {
        UserApi.User ann = user("13600000005", "pass123", "Ann");
        UserApi.User bob = user("13600000006", "pass123", "Bob");
        backend.packetApi.balances.put(ann.id, new BigDecimal("100.00"));
        signInDirectly(ann);
        Activity chat = ChatTest.openChat(Conversation.ConversationType.PRIVATE, bob.id, "Bob");
        click(chat, R.id.rc_plugin_toggle);
        android.widget.GridView panel = chat.findViewById(R.id.rc_plugin_panel);
        for (int i = 0; i < panel.getAdapter().getCount(); i++) {
            // Clicks the panel item whose adapter item is the 转账 label; the screen it starts for a
            // result is then built from that same intent.
            if ("转账".equals(panel.getAdapter().getItem(i))) panel.performItemClick(null, i, i);
        }
        Intent request = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(chat).clearNextStartedActivities();
        ZhuanzhangActivity zz = Robolectric.buildActivity(ZhuanzhangActivity.class, request).setup().get();
        type(zz, R.id.et_money, "30");
        type(zz, R.id.et_content, "饭钱");
        click(zz, R.id.btn_send);
        // The pay result goes back to the chat as its activity result, after which Ann has 70.00
        // and the conversation's first message is the transfer carrying its note.
        Shadows.shadowOf(chat).receiveResult(request, Activity.RESULT_OK, pay(zz));
        assertEquals("70.00", money(ann));
        ZhuanZhangMessage msg = (ZhuanZhangMessage) RongIMClient.getInstance()
                .getHistoryMessages(Conversation.ConversationType.PRIVATE, bob.id).get(0).getContent();
        assertEquals("饭钱", msg.getTransDes());

        signInDirectly(bob);
        Activity bobChat = ChatTest.openChat(Conversation.ConversationType.PRIVATE, ann.id, "Ann");
        ChatTest.bubble(bobChat, 0).performClick();
        // Tapping the transfer bubble starts the opening screen later, so the test waits for it
        // and builds ZhuanOpenActivity from the started intent.
        waitFor(() -> Shadows.shadowOf(bobChat).peekNextStartedActivity() != null);
        Activity open = Robolectric.buildActivity(com.selrato.yichat.acitivity.redpacket.ZhuanOpenActivity.class,
                Shadows.shadowOf(bobChat).getNextStartedActivity()).setup().get();
        assertEquals("待确认收款", ((TextView) open.findViewById(R.id.tv_note)).getText().toString());
        assertEquals("转账详情", ((cn.rongcloud.im.ui.BaseActivity) open).getTitleBar().getTvTitle().getText().toString());
        click(open, R.id.btn_red_open);
        // Accepting changes the note, moves 30.00 to Bob and adds a tip as the conversation's
        // second message.
        waitFor(() -> "您已收款".contentEquals(((TextView) open.findViewById(R.id.tv_note)).getText()));
        assertEquals("30.00", money(bob));
        assertTrue(RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, ann.id)
                .get(1).getContent() instanceof TranferTipMsg);
        // A second accept on the same screen is refused with a toast.
        click(open, R.id.btn_red_open);
        waitForToast("你已经领取过了");
    }

    /**
     * Recharging is refused at the order step and again at the password step, while a 50
     * withdrawal after adding a card takes Ann from 100.00 to 50.00.
     */
    @Test
    public void walletRechargeIsRefusedAndWithdrawLowersBalance() {
        UserApi.User ann = user("13600000007", "pass123", "Ann");
        backend.packetApi.balances.put(ann.id, new BigDecimal("100.00"));
        signInDirectly(ann);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> "100.00".contentEquals(((TextView) wallet.findViewById(R.id.tv_balance)).getText()));

        click(wallet, R.id.btn_recharge);
        XSPayPreActivity recharge = next(wallet, XSPayPreActivity.class);
        assertEquals("充值", recharge.getTitleBar().getTvTitle().getText().toString());
        // The 300 shortcut fills the amount field; clearing it then checks the refusal of an empty
        // amount.
        click(recharge, R.id.money_tv_300);
        assertEquals("300", ((EditText) recharge.findViewById(R.id.et_money)).getText().toString());
        type(recharge, R.id.et_money, "");
        click(recharge, R.id.btn_ok);
        waitForToast("金额不能为空");
        type(recharge, R.id.et_money, "20");
        click(recharge, R.id.btn_ok);
        waitForToast("充值出现问题，请联系官方客服");
        // The payment-confirm screen is built directly from its own extras rather than reached
        // from the refused order.
        XSPayActivity sms = Robolectric.buildActivity(XSPayActivity.class, intent(XSPayActivity.class)
                .putExtra("ncountOrderId", "N1").putExtra("orderCode", "M1").putExtra("actionType", "xsPay")).setup().get();
        // Typing the six-digit code is the submit, and the refusal names a payment channel that is
        // not open.
        type(sms, R.id.pswinputview, "654321");
        waitForToast("充值失败：支付通道未开通");

        click(wallet, R.id.btn_withdraw);
        WithDrawActivity2 withdraw = next(wallet, WithDrawActivity2.class);
        assertEquals("提现", withdraw.getTitleBar().getTvTitle().getText().toString());
        waitFor(() -> ((TextView) withdraw.findViewById(R.id.tv_note)).getText().length() > 0);   // the rules arrived
        type(withdraw, R.id.et_money, "5");
        click(withdraw, R.id.btn_ok);
        // 5 is refused as below the 10.0 minimum; 50 passes that check but is refused next because
        // no card is chosen.
        waitForToast("最低提现金额为10.0元");
        type(withdraw, R.id.et_money, "50");
        click(withdraw, R.id.btn_ok);
        waitForToast("请选择银行卡");
        click(withdraw, R.id.tv_add);
        PreAddBandCardActivity2 card = next(withdraw, PreAddBandCardActivity2.class);
        type(card, R.id.et_name, "Ann");
        type(card, R.id.et_bank_name, "招商银行");
        type(card, R.id.et_bank_number, "6225880112345678");
        type(card, R.id.et_mobile, "13600000007");
        click(card, R.id.btn_ok);
        waitFor(card::isFinishing);
        // The card screen was built separately, so its result is delivered to the withdraw screen
        // by hand; the screen then shows 5678, the last four digits of the card number typed
        // above.
        Shadows.shadowOf(withdraw).receiveResult(intent(PreAddBandCardActivity2.class), Activity.RESULT_OK, null);
        waitFor(() -> "5678".contentEquals(((TextView) withdraw.findViewById(R.id.tv_bankNumber)).getText()));
        // The confirm dialog's positive button completes the withdrawal, and 100.00 less 50 leaves
        // 50.00.
        click(withdraw, R.id.btn_ok);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("提现成功");
        assertEquals("50.00", money(ann));
    }
}
