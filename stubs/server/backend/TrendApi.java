/*
 * Backend stand-in (see Backend): trends (moments) published through /api/trend/publish, with their
 * likes and comments, page by page, newest first.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class TrendApi {
    /** The album background shown above the trends. */
    public String background = "";
    private int nextId = 1;
    private final List<JSONObject> trends;
    private final UserApi users;

    TrendApi(Backend b, UserApi users, List<JSONObject> trends) {
        this.users = users;
        this.trends = trends;
        b.on("/api/trend/list", r -> {
            int pageNo = Integer.parseInt(r.get("pageNo"));
            int pageSize = Integer.parseInt(r.get("pageSize"));
            JSONArray list = new JSONArray();
            for (int i = trends.size() - 1 - (pageNo - 1) * pageSize, n = 0; i >= 0 && n < pageSize; i--, n++) {
                list.add(view(trends.get(i)));
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            page.put("background", background);
            return Backend.ok(page);
        });
        b.on("/api/trend/detail", r -> Backend.ok(view(trend(r.get("mid")))));
        b.on("/api/trend/praise", r -> {
            JSONObject t = trend(r.get("mid"));
            UserApi.User me = users.me(r);
            for (Object g : t.getJSONArray("goods")) if (((JSONObject) g).getString("userId").equals(me.id)) return Backend.fail("已赞过");
            JSONObject good = new JSONObject();
            good.put("gid", "g" + nextId++);
            good.put("userId", me.id);
            good.put("nick", me.nick);
            t.getJSONArray("goods").add(good);
            return Backend.ok(t.getJSONArray("goods"));
        });
        b.on("/api/trend/praise/cancel", r -> {
            for (JSONObject t : trends) {
                for (Object g : t.getJSONArray("goods")) {
                    JSONObject good = (JSONObject) g;
                    if (good.getString("gid").equals(r.get("gid")) && good.getString("userId").equals(users.me(r).id)) {
                        t.getJSONArray("goods").remove(good);
                        return Backend.ok(t.getJSONArray("goods"));
                    }
                }
            }
            return Backend.fail("没有该点赞");
        });
        b.on("/api/trend/comment", r -> {
            JSONObject t = trend(r.get("mid"));
            String content = r.get("content");
            if (content == null || content.trim().isEmpty()) return Backend.fail("评论不能为空");
            UserApi.User me = users.me(r);
            JSONObject comment = new JSONObject();
            comment.put("cid", "c" + nextId++);
            comment.put("userId", me.id);
            comment.put("nick", me.nick);
            comment.put("content", content);
            t.getJSONArray("comments").add(comment);
            return Backend.ok(t.getJSONArray("comments"));
        });
        b.on("/api/trend/comment/delete", r -> {
            for (JSONObject t : trends) {
                for (Object c : t.getJSONArray("comments")) {
                    JSONObject comment = (JSONObject) c;
                    if (comment.getString("cid").equals(r.get("cid")) && comment.getString("userId").equals(users.me(r).id)) {
                        t.getJSONArray("comments").remove(comment);
                        return Backend.ok(t.getJSONArray("comments"));
                    }
                }
            }
            return Backend.fail("只能删除自己的评论");
        });
        b.on("/api/trend/delete", r -> {
            JSONObject t = trend(r.get("mid"));
            if (!t.getString("userId").equals(users.me(r).id)) return Backend.fail("只能删除自己的动态");
            trends.remove(t);
            return Backend.ok(null);
        });
    }

    /** A trend with its author's name, made ready for likes and comments on first sight. */
    private JSONObject view(JSONObject t) {
        if (!t.containsKey("mid")) {
            t.put("mid", "m" + nextId++);
            t.put("goods", new JSONArray());
            t.put("comments", new JSONArray());
        }
        UserApi.User author = users.users.get(t.getString("userId"));
        t.put("nick", author == null ? "" : author.nick);
        return t;
    }

    private JSONObject trend(String mid) {
        for (JSONObject t : trends) if (mid.equals(t.getString("mid"))) return t;
        throw new IllegalArgumentException("no trend " + mid);
    }
}
