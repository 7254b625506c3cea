/*
 * Backend stand-in (see Backend): the shop's REST resources under /api/ — each user's addresses,
 * carts and orders, and the products and categories (boxes) of the shop — answered as
 * {"code":0,"data":...}; lists by page, filter and search; a refusal, an unknown id too, is
 * {"code":"1","msg":...} as the app's Result reads it.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class MallApi {
    public final Map<String, List<JSONObject>> addresses = new LinkedHashMap<>();   // user id -> addresses
    public final JSONArray products = new JSONArray();
    public final JSONArray categories = new JSONArray();
    public final Map<String, List<JSONObject>> carts = new LinkedHashMap<>();    // user id -> cart lines
    public final Map<String, List<JSONObject>> orders = new LinkedHashMap<>();   // user id -> orders
    public final Map<String, Integer> points = new LinkedHashMap<>();            // user id -> points
    private int nextId = 1;

    MallApi(Backend b, UserApi users) {
        b.onPrefix("/api/addresses", r -> address(r, users.me(r).id));
        b.onPrefix("/api/mall/", r -> r.path.equals("/api/mall/categories") ? page(r, categories)
                : r.path.equals("/api/mall/products") ? page(r, products) : Backend.fail("不支持"));
        b.onPrefix("/api/carts", r -> rest(() -> cart(r, users.me(r).id)));
        b.onPrefix("/api/orders", r -> rest(() -> order(r, users.me(r).id)));
        b.onPrefix("/api/products", r -> product(r));
        b.onPrefix("/api/categories", r -> {
            String id = r.path.substring("/api/categories".length()).replaceFirst("^/", "");
            if (id.isEmpty()) return page(r, categories);
            for (Object c : categories) if (((JSONObject) c).getString("id").equals(id)) return Backend.ok(c);
            return Backend.fail("盲盒不存在");
        });
    }

    /** addresses: GET the user's; POST a new one; PUT or DELETE one by id. */
    private Object address(Backend.Request r, String me) {
        List<JSONObject> mine = addresses.computeIfAbsent(me, k -> new ArrayList<>());
        String id = r.path.length() > "/api/addresses/".length() ? r.path.substring("/api/addresses/".length()) : null;
        switch (r.method) {
            case "GET":
                return page(r, mine);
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
    }

    /** products: the list; one product; its "stocks" or its "details" as the product data holds them. */
    private Object product(Backend.Request r) {
        String[] parts = r.path.substring("/api/products".length()).replaceFirst("^/", "").split("/");
        if (parts[0].isEmpty()) return page(r, products);
        for (Object o : products) {
            JSONObject p = (JSONObject) o;
            if (!p.getString("id").equals(parts[0])) continue;
            if (parts.length == 1) return Backend.ok(p);
            return "stocks".equals(parts[1]) || "details".equals(parts[1]) ? Backend.ok(p.get(parts[1])) : Backend.fail("不支持");
        }
        return Backend.fail("商品不存在");
    }

    /** A page ("page" from 1, "limit" a page) of the items that hold the "filter" value and the "search" text. */
    private static JSONObject page(Backend.Request r, List<?> all) {
        List<Object> found = new ArrayList<>();
        for (Object o : all) {
            if ((r.get("filter") == null || ((JSONObject) o).containsValue(r.get("filter")))
                    && (r.get("search") == null || ((JSONObject) o).toJSONString().contains(r.get("search")))) found.add(o);
        }
        int limit = r.get("limit") == null ? found.size() : Integer.parseInt(r.get("limit"));
        int from = r.get("page") == null ? 0 : Math.min(found.size(), (Integer.parseInt(r.get("page")) - 1) * limit);
        return Backend.ok(new ArrayList<>(found.subList(from, Math.min(found.size(), from + limit))));
    }

    /** Answers a REST resource; an unknown id is refused with the message that find was given. */
    private static Object rest(java.util.function.Supplier<Object> answer) {
        try {
            return answer.get();
        } catch (NoSuchElementException e) {
            return Backend.fail(e.getMessage());
        }
    }

    private static JSONObject find(List<?> list, String id, String unknown) {
        for (Object o : list) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        throw new NoSuchElementException(unknown);
    }

    /** carts: GET the lines; POST a product; DELETE one; batch/delete; a line's ship, redeem (for points) and rate. */
    private Object cart(Backend.Request r, String me) {
        List<JSONObject> lines = carts.computeIfAbsent(me, k -> new ArrayList<>());
        String[] parts = r.path.substring("/api/carts".length()).replaceFirst("^/", "").split("/");
        if (parts[0].isEmpty()) {
            if ("GET".equals(r.method)) return page(r, lines);
            JSONObject line = new JSONObject();
            line.put("id", String.valueOf(nextId++));
            line.put("product", find(products, r.get("productId"), "商品不存在"));
            line.put("quantity", r.json.getIntValue("quantity") < 1 ? 1 : r.json.getIntValue("quantity"));
            line.put("checked", false);
            lines.add(line);
            return Backend.ok(line);
        }
        if ("batch".equals(parts[0])) {
            for (Object id : r.json.getJSONArray("ids")) lines.remove(find(lines, String.valueOf(id), "购物车商品不存在"));
            return Backend.ok(null);
        }
        JSONObject line = find(lines, parts[0], "购物车商品不存在");
        if ("DELETE".equals(r.method)) {
            lines.remove(line);
            return Backend.ok(null);
        }
        String action = parts.length > 3 ? parts[3] : "";
        int value = line.getJSONObject("product").getJSONObject("pricing").getIntValue("points");
        switch (action) {
            case "rate": {
                JSONObject p = new JSONObject();
                p.put("points", value);
                return Backend.ok(p);
            }
            case "redeem":
                lines.remove(line);
                points.put(me, points.getOrDefault(me, 0) + value);
                return Backend.ok(null);
            case "ship":
                line.put("status", "SHIPPED");
                return Backend.ok(line);
            default:
                return Backend.fail("不支持");
        }
    }

    /** orders: create (a box or products), pay or open, list, detail, tracking, cancel, confirm, exchange for points. */
    private Object order(Backend.Request r, String me) {
        List<JSONObject> mine = orders.computeIfAbsent(me, k -> new ArrayList<>());
        String[] parts = r.path.substring("/api/orders".length()).replaceFirst("^/", "").split("/");
        if (parts[0].isEmpty() && "GET".equals(r.method)) return page(r, mine);
        if (parts[0].isEmpty() || "instant".equals(parts[0])) {
            JSONObject o = new JSONObject();
            o.put("id", String.valueOf(nextId++));
            o.put("category", r.get("categoryId") == null ? null : find(categories, r.get("categoryId"), "盲盒不存在"));
            o.put("quantity", r.json.getIntValue("quantity") < 1 ? 1 : r.json.getIntValue("quantity"));
            o.put("status", "CREATED");
            o.put("createdAt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            o.put("items", new JSONArray());
            mine.add(o);
            return Backend.ok(o);
        }
        if ("products".equals(parts[0])) {
            JSONObject product = find(products, r.get("productId"), "商品不存在");
            int cost = product.getJSONObject("pricing").getIntValue("points");
            if (points.getOrDefault(me, 0) < cost) return Backend.fail("积分不足");
            points.put(me, points.get(me) - cost);
            return Backend.ok(null);
        }
        JSONObject o = find(mine, parts[0], "订单不存在");
        String action = parts.length > 1 ? parts[1] : "";
        if ("GET".equals(r.method)) {
            if (!"tracking".equals(action)) return Backend.ok(o);
            JSONArray steps = new JSONArray();
            JSONObject step = new JSONObject();
            step.put("text", "已下单");
            step.put("time", o.getString("createdAt"));
            steps.add(step);
            if ("SHIPPED".equals(o.getString("status")) || "COMPLETED".equals(o.getString("status"))) {
                JSONObject shipped = new JSONObject();
                shipped.put("text", "已发货");
                shipped.put("time", o.getString("createdAt"));
                steps.add(shipped);
            }
            return Backend.ok(steps);
        }
        switch (action) {
            case "cancel":
                if (!"CREATED".equals(o.getString("status"))) return Backend.fail("订单不能取消");
                o.put("status", "CLOSED");
                return Backend.ok(o);
            case "confirm":
                if (!"SHIPPED".equals(o.getString("status"))) return Backend.fail("订单未发货");
                o.put("status", "COMPLETED");
                return Backend.ok(o);
            case "":
                // paying is billing: the stand-in's payment never completes
                return Backend.fail("支付通道未开通");
            default:
                return Backend.fail("不支持");
        }
    }
}
