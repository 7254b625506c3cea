/*
 * Backend stand-in (see Backend): balances, red packets (private, group, lucky, exclusive) and
 * transfers, claimed for real against the senders' and receivers' balances.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PacketApi {
    /** A packet or transfer; unclaimed for a day, it expires. */
    public static class Packet {
        public String id, senderId, toId, content, type, receiveUserId;
        public int chatType, num;
        public boolean transfer;
        public BigDecimal money;
        public long cTime = System.currentTimeMillis();
        public final List<JSONObject> claims = new ArrayList<>();
    }

    public final Map<String, BigDecimal> balances = new LinkedHashMap<>();   // user id -> yuan
    public final Map<String, Packet> packets = new LinkedHashMap<>();
    public final Map<String, JSONArray> cards = new LinkedHashMap<>();         // user id -> bank cards
    public final Map<String, JSONArray> withdrawals = new LinkedHashMap<>();   // user id -> withdrawals
    /** The withdraw rules: note, smallest amount, fee in percent. */
    public final JSONObject withdrawConfig = JSONObject.parseObject("{\"text\":\"提现1-3个工作日到账\",\"minLimit\":10,\"rate\":0.6}");
    private final Random random = new Random();
    private final UserApi users;

    PacketApi(Backend b, UserApi users) {
        this.users = users;
        b.on("/api/user/balance", r -> {
            JSONObject data = new JSONObject();
            data.put("balance", balance(users.me(r).id));
            return Backend.ok(data);
        });
        b.on("/api/user/withdraw/config", r -> Backend.ok(withdrawConfig));
        b.on("/api/user/bank/card/list2", r -> Backend.ok(cards.getOrDefault(users.me(r).id, new JSONArray())));
        b.on("/api/user/bank/card/add", r -> {
            String number = r.get("bankNumber");
            if (number == null || !number.matches("\\d{12,19}")) return Backend.fail("银行卡号有误");
            JSONArray list = cards.computeIfAbsent(users.me(r).id, k -> new JSONArray());
            JSONObject card = new JSONObject();
            card.put("id", "B" + (list.size() + 1));
            card.put("bankName", r.get("bankName"));
            card.put("bankNumber", number);
            card.put("mobile", r.get("mobile"));
            card.put("name", r.get("name"));
            list.add(card);
            return Backend.ok(card);
        });
        b.on("/api/user/withdraw/apply2", r -> {
            String me = users.me(r).id;
            BigDecimal money = new BigDecimal(r.get("money"));
            boolean hasCard = false;
            for (Object c : cards.getOrDefault(me, new JSONArray())) hasCard |= ((JSONObject) c).getString("id").equals(r.get("bankId"));
            if (!hasCard) return Backend.fail("银行卡信息出错");
            if (money.compareTo(withdrawConfig.getBigDecimal("minLimit")) < 0) return Backend.fail("低于最低提现金额");
            if (balance(me).compareTo(money) < 0) return Backend.fail("余额不足");
            balances.put(me, balance(me).subtract(money));
            JSONObject w = new JSONObject();
            w.put("money", money.toPlainString());
            w.put("bankId", r.get("bankId"));
            w.put("memo", r.get("memo"));
            w.put("time", System.currentTimeMillis());
            withdrawals.computeIfAbsent(me, k -> new JSONArray()).add(w);
            JSONObject data = new JSONObject();
            data.put("balance", balance(me));
            return Backend.ok(data);
        });
        b.on("/api/user/withdraw/list", r -> Backend.ok(withdrawals.getOrDefault(users.me(r).id, new JSONArray())));
        // payment (xspay) is billing: the stand-in makes the order and always answers the confirmation unpaid
        b.on("/api/pay/xspay/bind-card/pre2", r -> {
            JSONObject data = new JSONObject();
            data.put("merOrderId", "M" + System.nanoTime());
            data.put("ncountOrderId", "N" + System.nanoTime());
            return Backend.ok(data);
        });
        b.on("/api/pay/xspay/bind-card/confirm2", r -> Backend.fail("支付通道未开通"));
        b.on("/api/pay/xspay/confirm2", r -> Backend.fail("支付通道未开通"));
        b.on("/api/pay/sandpay/pre", r -> new Backend.Plain(402, "unpaid: payment channel not open"));
        b.on("/api/packet/send", r -> {
            UserApi.User me = users.me(r);
            Packet p = new Packet();
            p.transfer = "1".equals(r.get("transfer"));
            p.money = new BigDecimal(r.get("money")).setScale(2, RoundingMode.HALF_UP);
            p.chatType = Integer.parseInt(r.get("chatType"));
            p.num = p.chatType == 2 && !p.transfer ? Integer.parseInt(r.get("num")) : 1;
            if (p.money.signum() <= 0 || p.num < 1 || p.money.compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(p.num))) < 0) {
                return Backend.fail("金额有误");
            }
            if (balance(me.id).compareTo(p.money) < 0) return Backend.fail("余额不足");
            balances.put(me.id, balance(me.id).subtract(p.money));
            p.id = "P" + (packets.size() + 1);
            p.senderId = me.id;
            p.toId = r.get("toUserId");
            p.content = r.get("content");
            p.type = r.get("type") == null ? "0" : r.get("type");
            p.receiveUserId = r.get("receiveUserId");
            packets.put(p.id, p);
            JSONObject data = new JSONObject();
            data.put("packetId", p.id);
            return Backend.ok(data);
        });
        b.on("/api/packet/detail", r -> {
            Packet p = packets.get(r.get("packetId"));
            return p == null ? Backend.fail("红包不存在") : Backend.ok(detail(p, users.me(r).id));
        });
        b.on("/api/packet/receive", r -> {
            UserApi.User me = users.me(r);
            Packet p = packets.get(r.get("packetId"));
            if (p == null) return code("221");
            if (claimOf(p, me.id) != null) return code("222");
            if (p.claims.size() == p.num) return code("223");
            if (expired(p)) return code("224");
            boolean forOther = p.chatType == 1 ? p.senderId.equals(me.id)
                    : p.receiveUserId != null && !p.receiveUserId.isEmpty() && !p.receiveUserId.equals(me.id);
            if (forOther) return code("225");
            BigDecimal got = share(p);
            JSONObject claim = new JSONObject();
            claim.put("userId", me.id);
            claim.put("nick", me.nick);
            claim.put("money", got.toPlainString());
            claim.put("moneyDesc", got.toPlainString() + "元");
            claim.put("ctime", System.currentTimeMillis() / 1000);   // the app reads claim and send times in seconds
            claim.put("receiveTime", claim.getString("ctime"));
            p.claims.add(claim);
            balances.put(me.id, balance(me.id).add(got));
            return Backend.ok(detail(p, me.id));
        });
        b.on("/api/packet/list", r -> {
            String me = users.me(r).id;
            boolean sent = "1".equals(r.get("send"));
            JSONArray list = new JSONArray();
            for (Packet p : packets.values()) {
                if (p.transfer) continue;
                if (sent ? p.senderId.equals(me) : claimOf(p, me) != null) list.add(detail(p, me));
            }
            return Backend.ok(list);
        });
    }

    public BigDecimal balance(String userId) {
        return balances.getOrDefault(userId, BigDecimal.ZERO.setScale(2));
    }

    /** What the next claimer gets: an even share, or a random share of what is left for a lucky packet ("2"). */
    private BigDecimal share(Packet p) {
        BigDecimal left = p.money;
        for (JSONObject c : p.claims) left = left.subtract(c.getBigDecimal("money"));
        int remaining = p.num - p.claims.size();
        if (remaining == 1) return left;
        if (!"2".equals(p.type)) return p.money.divide(BigDecimal.valueOf(p.num), 2, RoundingMode.DOWN);
        // at least 0.01 for each one still to come, at most twice the even share of what is left
        BigDecimal max = left.divide(BigDecimal.valueOf(remaining), 2, RoundingMode.DOWN).multiply(BigDecimal.valueOf(2))
                .min(left.subtract(new BigDecimal("0.01").multiply(BigDecimal.valueOf(remaining - 1))));
        long cents = Math.max(1, (long) (random.nextDouble() * max.movePointRight(2).longValue()));
        return BigDecimal.valueOf(cents, 2);
    }

    private static boolean expired(Packet p) {
        return System.currentTimeMillis() - p.cTime > 24 * 3600 * 1000L;
    }

    private static JSONObject claimOf(Packet p, String userId) {
        for (JSONObject c : p.claims) if (c.getString("userId").equals(userId)) return c;
        return null;
    }

    /**
     * The packet as the given user sees it: sender, amounts, claims with the luck king, own share,
     * and its status for that user: 0 open, 1 claimed by them, 2 all claimed, 3 expired.
     */
    public JSONObject detail(Packet p, String viewer) {
        UserApi.User sender = users.users.get(p.senderId);
        JSONObject j = new JSONObject();
        j.put("packetId", p.id);
        j.put("userId", p.senderId);
        j.put("nick", sender.nick);
        j.put("avatar", "");
        j.put("money", p.money.toPlainString());
        j.put("num", p.num);
        j.put("receiveNum", p.claims.size());
        j.put("content", p.content);
        j.put("type", p.type);
        j.put("onlyReceiveId", p.receiveUserId);
        JSONObject mine = claimOf(p, viewer);
        boolean all = p.claims.size() == p.num;
        j.put("status", all ? 2 : mine != null ? 1 : expired(p) ? 3 : 0);
        j.put("cTime", p.cTime / 1000);
        j.put("receiveMoney", mine == null ? "0" : mine.getString("money"));
        JSONObject king = null;
        JSONArray list = new JSONArray();
        for (JSONObject c : p.claims) {
            JSONObject row = (JSONObject) c.clone();
            row.put("maxStatus", 0);
            list.add(row);
            if (king == null || c.getBigDecimal("money").compareTo(king.getBigDecimal("money")) > 0) king = row;
        }
        if (king != null && all && p.num > 1) king.put("maxStatus", 1);
        j.put("list", list);
        return j;
    }

    private static JSONObject code(String code) {
        JSONObject j = new JSONObject();
        j.put("code", code);
        j.put("msg", "领取失败");
        return j;
    }
}
