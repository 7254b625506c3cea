/*
 * Backend stand-in (see Backend): rebate applications (for claimed rebates), mixuan items and
 * their claims, rebate claims, daily picks, shortened links, and uploaded files (a PUT of any
 * other path stores the body, a GET serves it back).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class FanliApi {
    public final JSONArray applications = new JSONArray();
    public final Map<String, JSONObject> mixuan = new LinkedHashMap<>();
    public final Map<String, Set<String>> mixuanClaims = new LinkedHashMap<>();   // item id -> user ids
    public final Set<String> rebateClaims = new LinkedHashSet<>();                 // "user/goods"
    public final JSONArray dailyPicks = new JSONArray();
    public final Map<String, String> shortLinks = new LinkedHashMap<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();             // path -> content

    FanliApi(Backend b, UserApi users) {
        b.on("/api/fanli/apply", r -> {
            JSONObject a = (JSONObject) r.json.clone();
            a.put("userId", users.me(r).id);
            // a rebate is applied for once it is claimed (fanli/receive)
            if (!rebateClaims.contains(a.getString("userId") + "/" + a.getString("fanliGoodsId"))) return Backend.fail("请先领取返利");
            applications.add(a);
            return Backend.ok(null);
        });
        b.on("/api/packet/mixuan/create", r -> {
            JSONObject item = (JSONObject) r.json.clone();
            if (item.getIntValue("num") < 1) return Backend.fail("份数有误");
            item.put("id", "X" + (mixuan.size() + 1));
            item.put("userId", users.me(r).id);
            mixuan.put(item.getString("id"), item);
            return Backend.ok(item);
        });
        b.on("/api/packet/mixuan/my", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject item : mixuan.values()) if (item.getString("userId").equals(users.me(r).id)) list.add(item);
            return Backend.ok(list);
        });
        b.on("/api/packet/mixuan/receive", r -> {
            JSONObject item = mixuan.get(r.get("packetId"));
            if (item == null) return Backend.fail("商品不存在");
            if (item.getIntValue("num") < 1) return Backend.fail("已被领完");
            if (!mixuanClaims.computeIfAbsent(item.getString("id"), k -> new LinkedHashSet<>()).add(users.me(r).id)) return Backend.fail("已领取");
            item.put("num", item.getIntValue("num") - 1);
            return Backend.ok(item);
        });
        b.on("/api/fanli/receive", r -> rebateClaims.add(users.me(r).id + "/" + r.get("referId")) ? Backend.ok(null) : Backend.fail("已领取"));
        b.on("/api/fanli/daily/create", r -> {
            dailyPicks.add(r.json);
            return Backend.ok(null);
        });
        b.on("/api/fanli/jdlm/translink", r -> {
            String path = "/s/" + (shortLinks.size() + 1);
            shortLinks.put(path, r.get("query"));
            JSONObject data = new JSONObject();
            data.put("shortURL", "https://fanli-server.example:8080" + path);
            return Backend.ok(data);
        });
    }

    /** Any other path: a PUT stores an upload, a GET serves an upload or follows a short link. */
    Object other(Backend.Request r) {
        if ("PUT".equals(r.method)) {
            uploads.put(r.path, r.body);
            return new byte[0];
        }
        return uploads.containsKey(r.path) ? uploads.get(r.path) : null;
    }
}
