/*
 * Backend stand-in (see Backend): real-name checks, invite codes and referrers, points, invite
 * rewards, missions (tasks) and their complaints.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ProfileApi {
    public static final int POINTS_FOR_INVITE = 10;
    /** Identity numbers that the stand-in's identity register knows, with their holders' names. */
    public final Map<String, String> register = new LinkedHashMap<>();
    public final Map<String, String> verifyTokens = new LinkedHashMap<>();   // user id -> token of a started check
    public final Map<String, JSONArray> points = new LinkedHashMap<>();      // user id -> points log
    public final Map<String, Long> inviteTimes = new LinkedHashMap<>();      // invited user id -> time bound
    /** The invite reward tiers ("configId", "inviteCount", "award" in yuan). */
    public final JSONArray inviteConfig = JSONArray.parseArray("[{\"configId\":\"1\",\"inviteCount\":1,\"award\":\"1\"},"
            + "{\"configId\":\"2\",\"inviteCount\":3,\"award\":\"5\"},{\"configId\":\"3\",\"inviteCount\":10,\"award\":\"20\"}]");
    public final Map<String, Set<String>> gained = new LinkedHashMap<>();    // user id -> config ids claimed
    /** The missions ("missionId", "userId" of the publisher, "title", "price", "mainPic", "imgs", "num", "completeNum"). */
    public final JSONArray missions = new JSONArray();
    public final Map<String, Set<Integer>> complaints = new LinkedHashMap<>();
    private final UserApi users;
    private final PacketApi wallet;

    ProfileApi(Backend b, UserApi users, PacketApi wallet) {
        this.users = users;
        this.wallet = wallet;
        b.on("/api/user/valid/token2", r -> {
            String name = register.get(r.get("certNo"));
            if (name == null || !name.equals(r.get("certName"))) return Backend.fail("信息不匹配");
            String token = UUID.randomUUID().toString();
            verifyTokens.put(users.me(r).id, token);
            return Backend.ok(token);
        });
        b.on("/api/user/valid/result2", r -> {
            UserApi.User me = users.me(r);
            me.verified |= verifyTokens.remove(me.id) != null;
            return Backend.ok(me.verified ? 1 : 0);
        });
        b.on("/api/user/recommend/add", r -> {
            UserApi.User me = users.me(r);
            UserApi.User referrer = null;
            for (UserApi.User u : users.users.values()) if (u.inviteCode.equals(r.get("recommendCode"))) referrer = u;
            if (referrer == null || referrer == me) {
                JSONObject unknown = Backend.fail("该邀请码不存在");
                unknown.put("code", "350");
                return unknown;
            }
            if (me.recommendCode != null) return Backend.fail("已绑定推荐人");
            me.recommendCode = referrer.inviteCode;
            inviteTimes.put(me.id, System.currentTimeMillis());
            addPoints(referrer.id, "邀请好友 " + me.nick, POINTS_FOR_INVITE);
            return Backend.ok(referrerOf(me));
        });
        b.on("/api/user/recommend/get", r -> Backend.ok(referrerOf(users.me(r))));
        b.on("/api/user/recommend/list", r -> {
            JSONArray list = new JSONArray();
            for (UserApi.User u : invited(users.me(r))) list.add(u.toJson());
            return Backend.ok(list);
        });
        b.on("/api/user/integral/info/list", r -> Backend.ok(points.getOrDefault(users.me(r).id, new JSONArray())));
        b.on("/api/inviteMember/getToDayInviteCount", r -> Backend.ok(String.valueOf(todayInvites(users.me(r)))));
        b.on("/api/inviteMember/getTodayAward", r -> {
            BigDecimal sum = BigDecimal.ZERO;
            for (Object o : inviteConfig) {
                JSONObject c = (JSONObject) o;
                if (gained.getOrDefault(users.me(r).id, new LinkedHashSet<>()).contains(c.getString("configId"))) sum = sum.add(c.getBigDecimal("award"));
            }
            return Backend.ok(sum.toPlainString());
        });
        b.on("/api/inviteMember/getMemberInviteConfig", r -> {
            UserApi.User me = users.me(r);
            JSONArray list = new JSONArray();
            for (Object o : inviteConfig) {
                JSONObject c = (JSONObject) ((JSONObject) o).clone();
                boolean done = gained.getOrDefault(me.id, new LinkedHashSet<>()).contains(c.getString("configId"));
                c.put("status", done ? 2 : todayInvites(me) >= c.getIntValue("inviteCount") ? 1 : 0);
                list.add(c);
            }
            return Backend.ok(list);
        });
        b.on("/api/inviteMember/gainAward", r -> {
            UserApi.User me = users.me(r);
            for (Object o : inviteConfig) {
                JSONObject c = (JSONObject) o;
                if (!c.getString("configId").equals(r.get("configId"))) continue;
                if (todayInvites(me) < c.getIntValue("inviteCount")) return Backend.fail("邀请人数未达到");
                if (!gained.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(c.getString("configId"))) return Backend.fail("已领取");
                wallet.balances.put(me.id, wallet.balance(me.id).add(c.getBigDecimal("award")));
                return Backend.ok(null);
            }
            return Backend.fail("奖励不存在");
        });
        b.on("/api/inviteMember/getInviteLogByMemberId", r -> {
            JSONArray list = new JSONArray();
            for (UserApi.User u : invited(users.me(r))) {
                JSONObject j = u.toJson();
                j.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(inviteTimes.get(u.id))));
                list.add(j);
            }
            return Backend.ok(list);
        });
        b.on("/api/mission/list", r -> Backend.ok(missions));
        b.on("/api/mission/my", r -> {
            JSONArray list = new JSONArray();
            for (Object o : missions) if (users.me(r).id.equals(((JSONObject) o).getString("userId"))) list.add(o);
            return Backend.ok(list);
        });
        b.on("/api/mission/detail", r -> {
            for (Object o : missions) if (((JSONObject) o).getString("missionId").equals(r.get("missionId"))) return Backend.ok(o);
            return Backend.fail("任务不存在");
        });
        b.on("/api/mission/complain", r -> {
            boolean first = complaints.computeIfAbsent(users.me(r).id, k -> new LinkedHashSet<>()).add(Integer.parseInt(r.get("missionId")));
            return first ? Backend.ok(null) : Backend.fail("已举报");
        });
    }

    /** The rule and the user's referrer (empty while none is bound), as the referrer screen reads them. */
    private JSONObject referrerOf(UserApi.User me) {
        JSONObject data = new JSONObject();
        data.put("rulecontent", "填写推荐人的邀请码，推荐人可获得" + POINTS_FOR_INVITE + "积分");
        for (UserApi.User u : users.users.values()) {
            if (u.inviteCode.equals(me.recommendCode)) data.putAll(u.toJson());
        }
        return data;
    }

    public void addPoints(String userId, String memo, int integral) {
        JSONObject row = new JSONObject();
        row.put("memo", memo);
        row.put("integral", (integral > 0 ? "+" : "") + integral);
        row.put("timeDesc", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        points.computeIfAbsent(userId, k -> new JSONArray()).add(row);
    }

    private Set<UserApi.User> invited(UserApi.User me) {
        Set<UserApi.User> list = new LinkedHashSet<>();
        for (UserApi.User u : users.users.values()) if (me.inviteCode.equals(u.recommendCode)) list.add(u);
        return list;
    }

    private int todayInvites(UserApi.User me) {
        long dayStart = System.currentTimeMillis() / 86_400_000L * 86_400_000L;
        int n = 0;
        for (UserApi.User u : invited(me)) if (inviteTimes.getOrDefault(u.id, 0L) >= dayStart) n++;
        return n;
    }
}
