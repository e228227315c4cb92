// Stand-in for the story app's two back ends (the bases of com.elrotro.appstore.pstory.network
// ApiClient and IdaddyApiClient), part of the AppServer replacement: story catalogue, openId,
// partner token, work details and play URLs, and orders, which stay unpaid.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StoryApi {
    private final AppServer server;
    private final JSONObject catalog;
    /** openId per uid, and the uid behind each partner token. */
    private final Map<String, String> openIds = new HashMap<>();
    private final Map<String, String> partnerTokens = new HashMap<>();

    StoryApi(AppServer server, JSONObject catalog) {
        this.server = server;
        this.catalog = catalog.getJSONObject("pstory");
    }

    Object route(String path, Map<String, String> p) {
        switch (path) {
            case "/book/getAllCats":
                return info(catalog.getJSONArray("categories"));
            case "/book/getWorksByCatsId":
                return worksOf(p.get("catsId"));
            case "/book/getAllWorks":
                return allWorks(p);
            case "/store/order/findThirdSoList":
                return orders(p);
            case "/user/getElrotroOpenId":
                return openId(p);
            case "/inside/api/v1/outer/user/token/tenant":
                return tenantToken(p);
            case "/inside/api/v1/outer/work/auth":
                return purchased(p);
            case "/inside/api/v1/outer/url/work":
                return playUrls(p);
            case "/inside/api/v1/outer/work":
                return workDetails(p);
            case "/inside/api/v1/outer/order/work":
                return createOrder(p);
            default:
                return null;
        }
    }

    private static JSONObject info(Object info) {
        JSONObject o = AppServer.ok();
        o.put("info", info);
        return o;
    }

    private static JSONObject data(Object data) {
        JSONObject o = AppServer.ok();
        o.put("msg", "ok");
        o.put("data", data);
        return o;
    }

    private JSONObject work(String id) {
        for (Object w : catalog.getJSONArray("works")) {
            if (((JSONObject) w).getString("worksId").equals(id)) {
                return (JSONObject) w;
            }
        }
        return null;
    }

    /** A work as the story list shows it (StoryInfo). */
    private static JSONObject storyInfo(JSONObject w) {
        JSONObject o = new JSONObject(true);
        o.put("worksId", w.getString("worksId"));
        o.put("name", w.getString("name"));
        o.put("icon", w.getString("icon"));
        o.put("description", w.getString("description"));
        o.put("price", w.getIntValue("price"));
        JSONArray audios = new JSONArray();
        for (Object a : w.getJSONArray("audios")) {
            JSONObject audio = (JSONObject) a;
            JSONObject item = new JSONObject(true);
            item.put("audiosId", audio.getString("audioId"));
            item.put("name", audio.getString("name"));
            item.put("duration", String.valueOf(audio.getIntValue("duration")));
            item.put("free", audio.getIntValue("free"));
            item.put("buyed", 0);
            item.put("status", 1);
            audios.add(item);
        }
        o.put("audioList", audios);
        return o;
    }

    JSONObject worksOf(String catsId) {
        JSONArray list = new JSONArray();
        for (Object w : catalog.getJSONArray("works")) {
            if (((JSONObject) w).getString("catsId").equals(catsId)) {
                list.add(storyInfo((JSONObject) w));
            }
        }
        return info(list);
    }

    JSONObject allWorks(Map<String, String> p) {
        JSONArray works = catalog.getJSONArray("works");
        int size = intOf(p.get("pageSize"), works.size());
        int page = Math.max(1, intOf(p.get("pageNum"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(works.size(), page * size); i++) {
            list.add(storyInfo(works.getJSONObject(i)));
        }
        JSONObject i = new JSONObject(true);
        i.put("list", list);
        i.put("total", works.size());
        return info(i);
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    /** The signed-in user's orders of story goods; none is ever paid here. */
    JSONObject orders(Map<String, String> p) {
        AppServer.User u = server.sessionOf(p);
        if (u == null) {
            return AppServer.expired();
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : server.orders.values()) {
            if (u.uid.equals(order.getString("uid"))) {
                JSONObject o = new JSONObject(true);
                o.put("orderId", order.getString("orderId"));
                o.put("remark", order.getString("goodsId"));
                o.put("actualPrice", order.getIntValue("amount"));
                o.put("paymentStatus", 0);
                o.put("status", 0);
                list.add(o);
            }
        }
        JSONObject i = new JSONObject(true);
        i.put("list", list);
        i.put("total", list.size());
        return info(i);
    }

    JSONObject openId(Map<String, String> p) {
        AppServer.User u = server.sessionOf(p);
        if (u == null) {
            return AppServer.expired();
        }
        String id = openIds.get(u.uid);
        if (id == null) {
            id = "open" + u.uid;
            openIds.put(u.uid, id);
        }
        JSONObject o = AppServer.ok();
        o.put("info", id);
        return o;
    }

    /** A partner token for a known openId (uniqueId). */
    JSONObject tenantToken(Map<String, String> p) {
        String uid = null;
        for (Map.Entry<String, String> e : openIds.entrySet()) {
            if (e.getValue().equals(p.get("uniqueId"))) {
                uid = e.getKey();
            }
        }
        if (uid == null) {
            return AppServer.refuse("unknown uniqueId");
        }
        String token = "pt" + server.nextNumber() + uid;
        partnerTokens.put(token, uid);
        JSONObject d = new JSONObject(true);
        d.put("token", token);
        d.put("expireAt", String.valueOf(System.currentTimeMillis() + 7200000L));
        return data(d);
    }

    private String partnerUser(Map<String, String> p) {
        String auth = p.get("Authorization");
        if (auth == null) {
            return null;
        }
        // "JwtUser <token>", "Bearer <token>" or the bare token
        return partnerTokens.get(auth.substring(auth.lastIndexOf(' ') + 1));
    }

    /** Works the user bought: none, since no payment goes through here. */
    JSONObject purchased(Map<String, String> p) {
        if (partnerUser(p) == null) {
            return AppServer.expired();
        }
        return data(new JSONArray());
    }

    /** Play URLs of the free audios of a work; the others need a purchase. */
    JSONObject playUrls(Map<String, String> p) {
        if (partnerUser(p) == null) {
            return AppServer.expired();
        }
        JSONObject w = work(p.get("workId"));
        if (w == null) {
            return AppServer.refuse("work not found");
        }
        JSONArray urls = new JSONArray();
        for (Object a : w.getJSONArray("audios")) {
            JSONObject audio = (JSONObject) a;
            if (audio.getIntValue("free") == 1) {
                JSONObject u = new JSONObject(true);
                u.put("audioId", audio.getString("audioId"));
                u.put("url", "{server}files/pstory/" + audio.getString("audioId") + ".mp3");
                urls.add(u);
            }
        }
        return data(urls);
    }

    JSONObject workDetails(Map<String, String> p) {
        if (partnerUser(p) == null) {
            return AppServer.expired();
        }
        JSONArray list = new JSONArray();
        String ids = p.get("workIds") == null ? "" : p.get("workIds");
        for (String id : ids.split(",")) {
            JSONObject w = work(id.trim());
            if (w != null) {
                JSONObject d = new JSONObject(true);
                d.put("workId", w.getString("worksId"));
                d.put("name", w.getString("name"));
                d.put("icon", w.getString("icon"));
                d.put("description", w.getString("description"));
                d.put("price", w.getIntValue("price"));
                d.put("audios", w.getJSONArray("audios"));
                list.add(d);
            }
        }
        return data(list);
    }

    /** An order for a work; it stays unpaid. */
    JSONObject createOrder(Map<String, String> p) {
        String uid = partnerUser(p);
        if (uid == null) {
            return AppServer.expired();
        }
        JSONObject w = work(p.get("workId"));
        if (w == null) {
            return AppServer.refuse("work not found");
        }
        String id = "order" + server.nextNumber();
        JSONObject order = new JSONObject(true);
        order.put("orderId", id);
        order.put("uid", uid);
        order.put("goodsId", w.getString("worksId"));
        order.put("amount", w.getIntValue("price"));
        order.put("status", "unpaid");
        server.orders.put(id, order);
        JSONObject d = new JSONObject(true);
        d.put("goodsId", server.orders.size());
        d.put("orderId", id);
        d.put("goodsNameX", w.getString("name"));
        d.put("amount", w.getIntValue("price"));
        JSONObject o = data(d);
        o.put("goodsName", w.getString("name"));
        o.put("goodsDescribe", w.getString("description"));
        o.put("goodsPrice", String.valueOf(w.getIntValue("price")));
        o.put("goodsNum", 1);
        return o;
    }
}
