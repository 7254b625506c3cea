/*
 * Backend stand-in (see Backend): users, SMS codes, sign-in, friends and friend requests, groups
 * (the IM server is told their members),
 * the notice and version records, and the verification flag.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import io.rong.imlib.RongIMClient;

public class UserApi {
    public static class User {
        public String id, phone, password, nick, inviteCode, recommendCode;
        public boolean verified;
        public final Set<String> friends = new LinkedHashSet<>();
        public final Set<String> requestsFrom = new LinkedHashSet<>();

        JSONObject toJson() {
            JSONObject j = new JSONObject();
            j.put("userId", id);
            j.put("nick", nick);
            j.put("displayName", nick);
            j.put("phone", phone);
            j.put("inviteCode", inviteCode);
            j.put("ucode", inviteCode);
            j.put("recommendCode", recommendCode);
            j.put("avatar", "");
            return j;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();      // by id
    public final Map<String, String> tokens = new LinkedHashMap<>();   // token -> user id
    public final Map<String, String> codes = new LinkedHashMap<>();    // phone -> SMS code
    public final Map<String, String> verifications = new LinkedHashMap<>();   // token -> phone
    public final Map<String, List<String>> groups = new LinkedHashMap<>();
    public final Map<String, String> groupNames = new LinkedHashMap<>();
    /** The public accounts ("id", "name"). */
    public final JSONArray publicServices = new JSONArray();
    /** The latest app version ("version", "note", "url", "forced"); null while none is published. */
    public JSONObject version;
    /** The home screen's notice ("title", "message"); null while there is none. */
    public JSONObject indexNotice;
    /** The notices of the chats tab, newest first ("title", "content"). */
    public final JSONArray notices = new JSONArray();
    private final Random random = new Random();

    UserApi(Backend b) {
        b.on("/user/send_code_yp", r -> {
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(r.get("phone"), code);
            System.out.println("[backend] SMS code for " + r.get("phone") + ": " + code);
            return answer(200, null);
        });
        b.on("/user/verify_code_yp", r -> {
            if (!r.get("code").equals(codes.get(r.get("phone")))) return answer(1000, null);
            String token = UUID.randomUUID().toString();
            verifications.put(token, r.get("phone"));
            JSONObject result = new JSONObject();
            result.put("verification_token", token);
            return answer(200, result);
        });
        b.on("/user/register", r -> {
            String phone = verifications.remove(r.get("verification_token"));
            if (phone == null || !phone.equals(r.get("phone"))) return answer(1000, "验证码已失效");
            if (byPhone(phone) != null) return answer(1000, "该手机号已注册");
            User u = new User();
            u.id = String.valueOf(100000 + users.size() + 1);
            u.phone = phone;
            u.password = r.get("password");
            u.nick = r.get("nickname");
            u.inviteCode = "I" + u.id;
            String recommend = r.get("recommendCode");
            u.recommendCode = recommend == null || recommend.isEmpty() ? null : recommend;
            users.put(u.id, u);
            return answer(200, u.toJson());
        });
        b.on("/user/login", r -> {
            User u = byPhone(r.get("phone"));
            if (u == null || !u.password.equals(r.get("password"))) return answer(1000, "手机号或密码错误");
            String token = UUID.randomUUID().toString();
            tokens.put(token, u.id);
            JSONObject result = u.toJson();
            result.put("token", token);
            return answer(200, result);
        });
        b.on("/user/reset_password", r -> {
            User u = byPhone(r.get("phone"));
            if (u == null || !r.get("code").equals(codes.get(r.get("phone")))) return answer(1000, "验证码错误");
            u.password = r.get("password");
            return answer(200, null);
        });
        b.on("/api/user/valid/status", r -> Backend.ok(me(r).verified ? "1" : "0"));
        b.on("/api/web/api/getLastVersion", r -> Backend.ok(version));
        b.on("/api/web/api/getIndexNotice", r -> Backend.ok(indexNotice));
        b.on("/api/notice/list/last", r -> Backend.ok(notices));
        b.on("/api/user/detail", r -> {
            User u = users.get(r.get("userId"));
            return u == null ? Backend.fail("用户不存在") : Backend.ok(u.toJson());
        });
        b.on("/api/user/info", r -> {
            User u = r.get("userId") == null ? me(r) : users.get(r.get("userId"));
            return u == null ? Backend.fail("用户不存在") : Backend.ok(u.toJson());
        });
        b.on("/api/group/members", r -> {
            JSONArray list = new JSONArray();
            for (String id : groups.getOrDefault(r.get("groupId"), new ArrayList<>())) list.add(users.get(id).toJson());
            return Backend.ok(list);
        });
        b.on("/api/public/search", r -> {
            JSONArray list = new JSONArray();
            for (Object p : publicServices) if (((JSONObject) p).getString("name").contains(r.get("keyword"))) list.add(p);
            return Backend.ok(list);
        });
        b.on("/api/friend/list", r -> {
            JSONArray list = new JSONArray();
            for (String id : me(r).friends) list.add(users.get(id).toJson());
            return Backend.ok(list);
        });
        b.on("/api/friend/request/list", r -> {
            JSONArray list = new JSONArray();
            for (String id : me(r).requestsFrom) list.add(users.get(id).toJson());
            return Backend.ok(list);
        });
        b.on("/api/friend/add", r -> {
            User me = me(r);
            String keyword = r.get("keyword");
            User other = users.containsKey(keyword) ? users.get(keyword) : byPhone(keyword);
            if (other == null) return Backend.fail("用户不存在");
            if (other == me || me.friends.contains(other.id)) return Backend.fail("已是好友");
            other.requestsFrom.add(me.id);
            return Backend.ok(other.toJson());
        });
        b.on("/api/friend/agree", r -> {
            User me = me(r);
            String other = r.get("userId");
            if (!me.requestsFrom.remove(other)) return Backend.fail("没有该好友请求");
            me.friends.add(other);
            users.get(other).friends.add(me.id);
            return Backend.ok(null);
        });
        b.on("/api/group/create", r -> {
            List<String> members = new ArrayList<>(r.json.getJSONArray("members").toJavaList(String.class));
            members.add(0, me(r).id);
            JSONObject data = new JSONObject();
            data.put("groupId", createGroup(r.get("name"), members));
            data.put("name", r.get("name"));
            return Backend.ok(data);
        });
        b.on("/api/group/list", r -> {
            JSONArray list = new JSONArray();
            String me = me(r).id;
            for (Map.Entry<String, List<String>> g : groups.entrySet()) {
                if (!g.getValue().contains(me)) continue;
                JSONObject group = new JSONObject();
                group.put("groupId", g.getKey());
                group.put("name", groupNames.get(g.getKey()));
                JSONArray members = new JSONArray();
                for (String id : g.getValue()) members.add(users.get(id).toJson());
                group.put("members", members);
                list.add(group);
            }
            return Backend.ok(list);
        });
    }

    /** Keeps a new group and tells the IM server its members; returns its id. */
    public String createGroup(String name, List<String> members) {
        String groupId = "G" + (groups.size() + 1);
        groups.put(groupId, members);
        groupNames.put(groupId, name);
        RongIMClient.getInstance().setGroupMembers(groupId, members);
        return groupId;
    }

    public User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** The signed-in user that sent the request, known from its token. */
    public User me(Backend.Request r) {
        String id = tokens.get(r.token);
        if (id == null) throw new IllegalStateException("not signed in");
        return users.get(id);
    }

    /** The /user/ answers: {"code": 200, "result": ...} or a code with "msg". */
    static JSONObject answer(int code, Object resultOrMsg) {
        JSONObject j = new JSONObject();
        j.put("code", code);
        if (code == 200) j.put("result", resultOrMsg);
        else j.put("msg", resultOrMsg == null ? "验证码错误" : resultOrMsg);
        return j;
    }
}
