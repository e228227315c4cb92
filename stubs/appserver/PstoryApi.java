// Stand-in for the story catalogue's servers, part of the AppServer replacement: the store API of
// com.elrotro.appstore.pstory.network.ApiClient (open id, works, categories, orders; result 1 is
// success, -1 an ended session), the audio stories of the main app's story list (media's
// StoryListItemFragment) and the partner story platform of IdaddyApiClient (tenant token,
// purchased works, play urls, works, work orders; result 0 is success). The catalogue is
// pstory.json beside catalog.json. Work orders are created unpaid and stay so: nothing here pays
// (a work bought at the partner's own store comes only from a test's AppServer.partnerSells).
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

class PstoryApi {

    private final AppServer server;
    private final JSONArray categories;
    private final JSONArray works;
    private final JSONArray stories;
    /** open id -> uid of the main app's account, and partner token -> open id. */
    final Map<String, String> uidOfOpenId = new HashMap<>();
    final Map<String, String> openIdOfToken = new HashMap<>();
    /** Partner work orders by order id; "paid" stays false. */
    final Map<String, JSONObject> workOrders = new LinkedHashMap<>();
    private int nextToken = 1;
    private int nextOrder = 1;

    PstoryApi(AppServer server, File catalogFile) throws IOException {
        this.server = server;
        File file = new File(catalogFile.getParentFile(), "pstory.json");
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        categories = data.getJSONArray("categories");
        works = data.getJSONArray("works");
        stories = data.getJSONArray("stories");
    }

    /** The audio stories of the main app's story player (class type 42), all seasons alike. */
    JSONArray stories() {
        return stories;
    }

    Object route(String path, Map<String, String> p) {
        switch (path) {
            // store API
            case "/user/getElrotroOpenId":
                return openId(p);
            case "/book/getAllWorks":
                return allWorks(p);
            case "/book/getAllCats":
                return signedIn(p) == null ? AppServer.expired() : info(categories);
            case "/book/getWorksByCatsId":
                return worksOfCategory(p);
            case "/store/order/findThirdSoList":
                return orders(p);
            // partner platform
            case "/inside/api/v1/outer/user/token/tenant":
                return tenantToken(p);
            case "/inside/api/v1/outer/work/auth":
                return workAuth(p);
            case "/inside/api/v1/outer/url/work":
                return workUrls(p);
            case "/inside/api/v1/outer/work":
                return workList(p);
            case "/inside/api/v1/outer/order/work":
                return workOrder(p);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ store API

    private AppServer.User signedIn(Map<String, String> p) {
        AppServer.User u = server.usersByUid.get(p.get("uid"));
        if (u == null || u.token == null || !u.token.equals(p.get("token"))) {
            return null;
        }
        return u;
    }

    private static JSONObject info(Object info) {
        JSONObject o = AppServer.ok();
        o.put("info", info);
        return o;
    }

    private JSONObject openId(Map<String, String> p) {
        AppServer.User u = signedIn(p);
        if (u == null) {
            return AppServer.expired();
        }
        String openId = "open-" + u.uid;
        uidOfOpenId.put(openId, u.uid);
        return info(openId);
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    private JSONObject allWorks(Map<String, String> p) {
        if (signedIn(p) == null) {
            return AppServer.expired();
        }
        int pageSize = Math.max(1, number(p.get("pageSize"), 6));
        int pageNum = Math.max(1, number(p.get("pageNum"), 1));
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(works.size(), pageNum * pageSize); i++) {
            page.add(works.get(i));
        }
        JSONObject info = new JSONObject(true);
        info.put("list", page);
        info.put("total", works.size());
        return info(info);
    }

    private JSONObject worksOfCategory(Map<String, String> p) {
        if (signedIn(p) == null) {
            return AppServer.expired();
        }
        int catsId = number(p.get("catsId"), -1);
        JSONArray list = new JSONArray();
        for (int i = 0; i < works.size(); i++) {
            if (works.getJSONObject(i).getIntValue("catsId") == catsId) {
                list.add(works.get(i));
            }
        }
        return info(list);
    }

    /**
     * The user's orders of partner works (created by /inside/api/v1/outer/order/work, paid
     * through /pay/buyGoods, which the replacement never completes): paymentStatus 0 unpaid,
     * 1 paid; actualPrice in yuan.
     */
    private JSONObject orders(Map<String, String> p) {
        AppServer.User u = signedIn(p);
        if (u == null) {
            return AppServer.expired();
        }
        String wanted = p.get("paymentStatus");
        JSONArray list = new JSONArray();
        for (JSONObject order : workOrders.values()) {
            if (!u.uid.equals(uidOfOpenId.get(order.getString("openId")))) {
                continue;
            }
            JSONObject work = work(order.getString("workId"));
            JSONObject o = new JSONObject(true);
            o.put("orderId", order.getIntValue("orderId"));
            o.put("remark", work.getString("name"));
            o.put("actualPrice", work.getIntValue("price") / 100);
            o.put("paymentStatus", order.getBooleanValue("paid") ? 1 : 0);
            o.put("status", order.getBooleanValue("paid") ? 3 : 1);
            if (wanted == null || wanted.isEmpty() || String.valueOf(o.getIntValue("paymentStatus")).equals(wanted)) {
                list.add(o);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("list", list);
        info.put("total", list.size());
        return info(info);
    }

    // ------------------------------------------------------------------ partner platform

    private static JSONObject partner(int result, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result", result);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    /** The open id that the authorisation ("JwtUser <token>", as the app sends it, or the bare token) names, or null. */
    private String authorised(Map<String, String> p) {
        String auth = p.get("Authorization");
        if (auth == null) {
            return null;
        }
        return openIdOfToken.get(auth.substring(auth.lastIndexOf(' ') + 1));
    }

    private JSONObject tenantToken(Map<String, String> p) {
        String openId = p.get("uniqueId");
        if (openId == null || !uidOfOpenId.containsKey(openId)) {
            return partner(1001, "unknown user", null);
        }
        if (p.get("sign") == null || p.get("sign").isEmpty() || p.get("deviceId") == null || p.get("deviceId").isEmpty()) {
            return partner(1002, "bad sign", null);
        }
        String token = "ptk" + (nextToken++) + "-" + openId;
        openIdOfToken.put(token, openId);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("expireAt", format.format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        return partner(0, "ok", data);
    }

    private List<String> purchased(String openId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject order : workOrders.values()) {
            if (openId.equals(order.getString("openId")) && order.getBooleanValue("paid")) {
                ids.add(order.getString("workId"));
            }
        }
        return ids;
    }

    private JSONObject work(String workId) {
        for (int i = 0; i < works.size(); i++) {
            if (works.getJSONObject(i).getString("worksId").equals(workId)) {
                return works.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject workAuth(Map<String, String> p) {
        String openId = authorised(p);
        if (openId == null) {
            return partner(-1, "unauthorised", null);
        }
        JSONArray data = new JSONArray();
        for (String workId : purchased(openId)) {
            JSONObject item = new JSONObject(true);
            item.put("workId", workId);
            data.add(item);
        }
        return partner(0, "ok", data);
    }

    private JSONObject workUrls(Map<String, String> p) {
        String openId = authorised(p);
        if (openId == null) {
            return partner(-1, "unauthorised", null);
        }
        JSONObject work = work(p.get("workId"));
        if (work == null) {
            return partner(404, "no such work", null);
        }
        boolean bought = purchased(openId).contains(work.getString("worksId"));
        JSONArray data = new JSONArray();
        JSONArray chapters = work.getJSONArray("audioList");
        for (int i = 0; i < chapters.size(); i++) {
            JSONObject chapter = chapters.getJSONObject(i);
            if (bought || chapter.getIntValue("free") == 1) {
                JSONObject url = new JSONObject(true);
                url.put("audioId", chapter.getString("audiosId"));
                url.put("url", "{server}files/audio/" + chapter.getString("audiosId") + ".mp3");
                data.add(url);
            }
        }
        return partner(0, "ok", data);
    }

    private JSONObject workList(Map<String, String> p) {
        if (authorised(p) == null) {
            return partner(-1, "unauthorised", null);
        }
        JSONArray data = new JSONArray();
        // the app sends the ids as one JSON array string, ["w1","w2"]
        for (String workId : JSON.parseArray(p.get("workIds"), String.class)) {
            JSONObject work = work(workId);
            if (work == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("workId", work.getString("worksId"));
            item.put("name", work.getString("name"));
            item.put("icon", work.getString("icon"));
            item.put("description", work.getString("description"));
            item.put("price", work.getIntValue("price"));
            JSONArray audios = new JSONArray();
            JSONArray chapters = work.getJSONArray("audioList");
            for (int i = 0; i < chapters.size(); i++) {
                JSONObject chapter = chapters.getJSONObject(i);
                JSONObject audio = new JSONObject(true);
                audio.put("audioId", chapter.getString("audiosId"));
                audio.put("name", chapter.getString("name"));
                audio.put("duration", number(chapter.getString("duration"), 0));
                audio.put("free", chapter.getIntValue("free"));
                audios.add(audio);
            }
            item.put("audios", audios);
            data.add(item);
        }
        return partner(0, "ok", data);
    }

    /** A work that the user whom the partner token names bought at the partner's own store: a paid order. */
    void sold(String token, String workId) {
        JSONObject order = new JSONObject(true);
        order.put("orderId", 90000 + nextOrder);
        order.put("openId", openIdOfToken.get(token));
        order.put("workId", workId);
        order.put("paid", true);
        workOrders.put(String.valueOf(90000 + nextOrder++), order);
    }

    private JSONObject workOrder(Map<String, String> p) {
        String openId = authorised(p);
        if (openId == null) {
            return partner(-1, "unauthorised", null);
        }
        JSONObject work = work(p.get("workId"));
        if (work == null) {
            return partner(404, "no such work", null);
        }
        int orderId = 90000 + nextOrder++;
        JSONObject order = new JSONObject(true);
        order.put("orderId", orderId);
        order.put("openId", openId);
        order.put("workId", work.getString("worksId"));
        order.put("paid", false);
        workOrders.put(String.valueOf(orderId), order);
        JSONObject data = new JSONObject(true);
        data.put("goodsId", 5000 + work.getString("worksId").hashCode() % 1000);
        data.put("orderId", orderId);
        data.put("goodsNameX", work.getString("name"));
        data.put("amount", work.getIntValue("price"));
        return partner(0, "ok", data);
    }
}
