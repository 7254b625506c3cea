/*
 * Backend stand-in (see Backend): short videos (with optional rebate goods), likes, plays, comments
 * and replies with their likes, shares to trends, and the timed red packet of the feed.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoApi {
    /** Videos, oldest first ("videoId", "userId", "path", "content", "title", "goodsInfo", "plays"). */
    public final List<JSONObject> videos = new ArrayList<>();
    public final Map<String, Set<String>> likes = new LinkedHashMap<>();        // video or comment id -> user ids
    public final List<JSONObject> comments = new ArrayList<>();                 // "commentId", "videoId", "srcCommentId" for replies
    public final List<JSONObject> trends = new ArrayList<>();
    /** The timed red packet: its amount and how many a user may take a day. */
    public BigDecimal vipPacket = new BigDecimal("0.10");
    public int vipPacketsPerDay = 3;
    public final Map<String, Integer> vipTaken = new LinkedHashMap<>();
    private final UserApi users;

    VideoApi(Backend b, UserApi users, PacketApi wallet) {
        this.users = users;
        b.on("/api/video/list", r -> Backend.ok(page(r, false)));
        b.on("/api/fanli/dh/list", r -> Backend.ok(page(r, true)));
        b.on("/api/video/publish", r -> {
            JSONObject v = (JSONObject) r.json.clone();
            v.put("videoId", String.valueOf(videos.size() + 1));
            v.put("userId", users.me(r).id);
            v.put("plays", 0);
            videos.add(v);
            return Backend.ok(v);
        });
        b.on("/api/video/praise", r -> {
            boolean liked = toggle("v" + r.get("videoId"), users.me(r).id);
            return answer(liked ? "点赞成功" : "已取消点赞");
        });
        b.on("/api/video/play", r -> {
            for (JSONObject v : videos) if (v.getString("videoId").equals(r.get("videoId"))) v.put("plays", v.getIntValue("plays") + 1);
            return answer("");
        });
        b.on("/api/video/comment", r -> {
            UserApi.User me = users.me(r);
            JSONObject c = new JSONObject();
            c.put("commentId", comments.size() + 1);
            c.put("videoId", r.get("videoId"));
            c.put("content", r.get("content"));
            c.put("userId", me.id);
            c.put("nick", me.nick);
            c.put("timeDesc", "刚刚");
            String src = r.get("srcCommentId");
            if (src != null) {
                c.put("srcCommentId", Integer.parseInt(src));
                JSONObject replied = comment(Integer.parseInt(r.get("commentId")));
                c.put("replyUserId", replied.get("userId"));
                c.put("replyNick", replied.get("nick"));
            }
            comments.add(c);
            return answer("");
        });
        b.on("/api/video/comment/list", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : comments) {
                if (c.containsKey("srcCommentId") || !c.getString("videoId").equals(r.get("videoId"))) continue;
                list.add(withCounts(c, users.me(r).id));
            }
            return Backend.ok(list);
        });
        b.on("/api/video/comment/reply/list", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : comments) if (r.get("commentId").equals(c.getString("srcCommentId"))) list.add(c);
            return Backend.ok(list);
        });
        b.on("/api/video/comment/praise", r -> {
            toggle("c" + r.get("commentId"), users.me(r).id);
            return answer("");
        });
        b.on("/api/trend/publish", r -> {
            JSONObject t = (JSONObject) r.json.clone();
            t.put("userId", users.me(r).id);
            trends.add(t);
            return Backend.ok(t);
        });
        b.on("/api/packet/vip/receive", r -> {
            String me = users.me(r).id;
            int taken = vipTaken.getOrDefault(me, 0);
            if (taken >= vipPacketsPerDay) {
                JSONObject limit = Backend.fail("今日领取已达上限");
                limit.put("code", "227");
                return limit;
            }
            vipTaken.put(me, taken + 1);
            wallet.balances.put(me, wallet.balance(me).add(vipPacket));
            return Backend.ok(vipPacket.toPlainString());
        });
    }

    private JSONArray page(Backend.Request r, boolean withGoods) {
        int pageNo = r.get("pageNo") == null ? 1 : Integer.parseInt(r.get("pageNo"));
        int pageSize = r.get("pageSize") == null ? 10 : Integer.parseInt(r.get("pageSize"));
        List<JSONObject> list = new ArrayList<>();
        for (int i = videos.size() - 1; i >= 0; i--) {
            if (!withGoods || videos.get(i).containsKey("goodsInfo")) list.add(videos.get(i));
        }
        if (withGoods && !list.isEmpty()) {
            // the rebate feed starts at a random page: past its end it goes round again
            pageNo = (pageNo - 1) % ((list.size() + pageSize - 1) / pageSize) + 1;
        }
        JSONArray out = new JSONArray();
        String me = users.me(r).id;
        for (int i = (pageNo - 1) * pageSize; i < Math.min(list.size(), pageNo * pageSize); i++) {
            JSONObject v = (JSONObject) list.get(i).clone();
            UserApi.User owner = users.users.get(v.getString("userId"));
            v.put("nick", owner == null ? "" : owner.nick);
            v.put("avatar", "");
            int count = 0;
            for (JSONObject c : comments) if (c.getString("videoId").equals(v.getString("videoId"))) count++;
            v.put("commentCount", count);
            Set<String> liked = likes.getOrDefault("v" + v.getString("videoId"), new LinkedHashSet<>());
            v.put("praseCount", liked.size());
            v.put("praiseStatus", liked.contains(me) ? 1 : 0);
            out.add(v);
        }
        return out;
    }

    private JSONObject withCounts(JSONObject c, String me) {
        JSONObject j = (JSONObject) c.clone();
        Set<String> liked = likes.getOrDefault("c" + c.getString("commentId"), new LinkedHashSet<>());
        j.put("praiseCount", liked.size());
        j.put("praiseStatus", liked.contains(me) ? 1 : 0);
        int replies = 0;
        for (JSONObject x : comments) if (c.getString("commentId").equals(x.getString("srcCommentId"))) replies++;
        j.put("replyCount", replies);
        return j;
    }

    private JSONObject comment(int id) {
        for (JSONObject c : comments) if (c.getIntValue("commentId") == id) return c;
        throw new IllegalArgumentException("no comment " + id);
    }

    private boolean toggle(String key, String userId) {
        Set<String> set = likes.computeIfAbsent(key, k -> new LinkedHashSet<>());
        if (set.remove(userId)) return false;
        set.add(userId);
        return true;
    }

    private static JSONObject answer(String msg) {
        JSONObject j = Backend.ok(null);
        j.put("msg", msg);
        j.put("success", true);
        return j;
    }
}
