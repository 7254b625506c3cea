/*
 * Backend stand-in (see Backend): the shop's REST resources under /api/ — each user's addresses,
 * and the products and categories (boxes) of the shop — answered as {"code":0,"data":...}.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MallApi {
    public final Map<String, List<JSONObject>> addresses = new LinkedHashMap<>();   // user id -> addresses
    public final JSONArray products = new JSONArray();
    public final JSONArray categories = new JSONArray();
    private int nextId = 1;

    MallApi(Backend b, UserApi users) {
        b.onPrefix("/api/addresses", r -> {
            List<JSONObject> mine = addresses.computeIfAbsent(users.me(r).id, k -> new ArrayList<>());
            String id = r.path.length() > "/api/addresses/".length() ? r.path.substring("/api/addresses/".length()) : null;
            switch (r.method) {
                case "GET":
                    return Backend.ok(mine);
                case "POST": {
                    JSONObject a = (JSONObject) r.json.clone();
                    if (a.getString("name") == null || a.getString("phone") == null) return Backend.fail("请填写收货人和电话");
                    a.put("id", String.valueOf(nextId++));
                    if (a.getBooleanValue("isDefault")) mine.forEach(x -> x.put("isDefault", false));
                    mine.add(a);
                    return Backend.ok(a);
                }
                case "PUT":
                case "DELETE":
                    for (JSONObject a : mine) {
                        if (!a.getString("id").equals(id)) continue;
                        if ("DELETE".equals(r.method)) {
                            mine.remove(a);
                        } else {
                            if (r.json.getBooleanValue("isDefault")) mine.forEach(x -> x.put("isDefault", false));
                            a.putAll(r.json);
                            a.put("id", id);
                        }
                        return Backend.ok(a);
                    }
                    return Backend.fail("地址不存在");
                default:
                    return Backend.fail("不支持");
            }
        });
        b.onPrefix("/api/products", r -> {
            String id = r.path.substring("/api/products".length()).replaceFirst("^/", "").split("/")[0];
            if (id.isEmpty()) return Backend.ok(products);
            for (Object p : products) if (((JSONObject) p).getString("id").equals(id)) return Backend.ok(p);
            return Backend.fail("商品不存在");
        });
        b.onPrefix("/api/categories", r -> {
            String id = r.path.substring("/api/categories".length()).replaceFirst("^/", "");
            if (id.isEmpty()) return Backend.ok(categories);
            for (Object c : categories) if (((JSONObject) c).getString("id").equals(id)) return Backend.ok(c);
            return Backend.fail("盲盒不存在");
        });
    }
}
