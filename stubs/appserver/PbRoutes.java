// Part of the back-end replacement (see AppServer): the endpoints of the picture-book app
// (com.elrotro.appstore.api.ApiInterface). Accounts are AppServer's users; the picture-book profile,
// likes, shares and reading history are kept here per user; the feed, albums and pages come from
// pb_catalog.json beside catalog.json. Pay orders are AppServer's and stay unpaid.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PbRoutes {

    private final AppServer server;
    private final JSONObject catalog;
    /** uid -> picture-book profile (petName, gender, age, imgUrl, couponNum, pointNum). */
    private final Map<String, JSONObject> profiles = new HashMap<>();
    /** uid -> ids of liked items ("detail:<type>:<id>" or "title:<type>"). */
    private final Map<String, List<String>> likes = new HashMap<>();
    /** share code -> times the share was reported. */
    final Map<String, Integer> shares = new LinkedHashMap<>();
    private int nextHistoryId = 1;
    private int nextShare = 1;

    PbRoutes(AppServer server, File catalogDir) throws IOException {
        this.server = server;
        File f = new File(catalogDir, "pb_catalog.json");
        catalog = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        JSONObject files = catalog.getJSONObject("files");
        for (String name : files.keySet()) {
            server.uploads.put(name, files.getString(name).getBytes(StandardCharsets.UTF_8));
        }
    }

    private AppServer.User session(Map<String, String> p) {
        AppServer.User u = server.usersByUid.get(p.get("uid"));
        if (u == null || u.token == null || !u.token.equals(p.get("token"))) {
            return null;
        }
        return u;
    }

    private JSONObject profile(AppServer.User u) {
        JSONObject pr = profiles.get(u.uid);
        if (pr == null) {
            pr = new JSONObject(true);
            pr.put("petName", "");
            pr.put("gender", 1);
            pr.put("age", 1);
            pr.put("imgUrl", "");
            pr.put("couponNum", 0);
            pr.put("pointNum", 0);
            profiles.put(u.uid, pr);
        }
        return pr;
    }

    /** The LoginInfo of a signed-in user. */
    private JSONObject loginInfo(AppServer.User u) {
        JSONObject i = new JSONObject(true);
        i.put("uid", u.uid);
        i.put("token", u.token);
        i.put("phone", u.phone == null ? "" : u.phone);
        i.put("needComplementInfo", profiles.containsKey(u.uid) ? 0 : 1);
        i.put("needBindPhone", u.phone == null ? 1 : 0);
        return i;
    }

    private JSONObject withInfo(Object info) {
        JSONObject o = AppServer.ok();
        o.put("info", info);
        return o;
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    Object route(String path, Map<String, String> p) {
        switch (path) {
            // accounts
            case "/user/anon/getVerificationCode":
                return server.sendSmsCode(p.get("phone"));
            case "/user/anon/login": {
                JSONObject o = server.login(p.get("phone"), p.get("password"));
                if (o.getIntValue("result") == 1) {
                    o.put("info", loginInfo(server.usersByPhone.get(p.get("phone"))));
                }
                return o;
            }
            case "/user/vcode/register":
                return register(p);
            case "/user/updateUserPassword": {
                AppServer.User u = session(p);
                if (u == null) {
                    return AppServer.expired();
                }
                String password = p.get("password");
                if (password == null || password.length() < 6) {
                    return AppServer.refuse("密码至少6位");
                }
                u.password = password;
                return AppServer.ok();
            }
            case "/user/vcode/forgetUserPassword":
                return server.resetPassword(p.get("phone"), p.get("password"), p.get("verificationCode"));
            case "/user/anon/thirdPathLogin": {
                JSONObject o = server.thirdPathLogin(p.get("thirdPath"), p.get("openId"), "", p.get("headThumb"));
                if (o.getIntValue("result") == 1) {
                    o.put("info", loginInfo(server.usersByUid.get(o.getJSONObject("info").getString("uid"))));
                }
                return o;
            }
            case "/user/vcode/bindPhone":
                return bindPhone(p);
            // profile
            case "/book/addUser":
            case "/book/updateUser": {
                AppServer.User u = session(p);
                if (u == null) {
                    return AppServer.expired();
                }
                JSONObject pr = profile(u);
                for (String key : new String[]{"petName", "imgUrl"}) {
                    if (p.containsKey(key)) {
                        pr.put(key, p.get(key));
                    }
                }
                for (String key : new String[]{"gender", "age"}) {
                    if (p.containsKey(key)) {
                        pr.put(key, intParam(p, key, 0));
                    }
                }
                JSONObject o = AppServer.ok();
                o.put("description", "修改成功");
                return o;
            }
            case "/book/findUserByUserId": {
                AppServer.User u = session(p);
                if (u == null) {
                    return AppServer.expired();
                }
                JSONObject info = new JSONObject(true);
                info.putAll(profile(u));
                info.put("phone", u.phone == null ? "" : u.phone);
                return withInfo(info);
            }
            case "/common/anon/file/fileUpload":
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (e.getKey().startsWith("file:")) {
                        JSONObject o = AppServer.ok();
                        o.put("url", "{server}files/" + e.getValue());
                        return o;
                    }
                }
                return AppServer.refuse("没有文件");
            // catalogue
            case "/book/findHomePageByPop":
                return withInfo(catalog.getJSONObject("home"));
            case "/book/findAllBanner":
                return withInfo(listInfo(catalog.getJSONObject("home").getJSONArray("categoryList")));
            case "/book/findTopicListByPop": {
                JSONArray all = catalog.getJSONObject("home").getJSONArray("topicList");
                int page = Math.max(1, intParam(p, "currentPage", 1));
                int size = Math.max(1, intParam(p, "pageSize", 10));
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                    list.add(all.get(i));
                }
                JSONObject info = listInfo(list);
                info.put("lastPage", page * size >= all.size());
                return withInfo(info);
            }
            case "/book/findCategoryDetail":
                return categoryDetail(p);
            case "/book/anon/findCoverByPop":
                return withInfo(catalog.getJSONObject("splash"));
            case "/common/popup/getPopupWindow":
                return withInfo(catalog.getJSONObject("popup"));
            case "/common/anon/mytApp/checkAppUpdate": {
                JSONObject info = new JSONObject(true);
                info.putAll(catalog.getJSONObject("appUpdate"));
                info.put("needUpdate", catalog.getJSONObject("appUpdate").getIntValue("appVersion") > intParam(p, "versions", 0));
                return withInfo(info);
            }
            // likes, history, shares
            case "/book/voteBannerDetail":
                return like(p, "detail:" + p.get("type") + ":" + p.get("detailId"));
            case "/book/voteBannerTitle":
                return like(p, "title:" + p.get("type"));
            case "/book/addReadHistory":
                return addHistory(p);
            case "/book/findCateGoryDetailLog":
                return history(p);
            case "/book/deleteReadHistory":
                return deleteHistory(p);
            case "/book/addShareInfo": {
                if (session(p) == null) {
                    return AppServer.expired();
                }
                String code = "share" + (nextShare++);
                shares.put(code, 0);
                return withInfo(code);
            }
            case "/book/updateShareInfo": {
                Integer n = shares.get(p.get("shareCode"));
                if (n == null) {
                    return AppServer.refuse("分享码无效");
                }
                shares.put(p.get("shareCode"), n + 1);
                return AppServer.ok();
            }
            default:
                return null;
        }
    }

    private JSONObject listInfo(JSONArray list) {
        JSONObject info = new JSONObject(true);
        info.put("list", list);
        return info;
    }

    /** Step 2 of registration: the SMS code makes the account; its password comes in step 3. */
    private JSONObject register(Map<String, String> p) {
        String phone = p.get("phone");
        JSONObject o = server.register(phone, "unset-" + System.nanoTime(), p.get("verificationCode"));
        if (o.getIntValue("result") != 1) {
            return o;
        }
        AppServer.User u = server.usersByPhone.get(phone);
        u.password = null;
        o.put("info", loginInfo(u));
        return o;
    }

    private JSONObject bindPhone(Map<String, String> p) {
        AppServer.User u = session(p);
        if (u == null) {
            return AppServer.expired();
        }
        String phone = p.get("phone");
        String code = server.smsCodes.get(phone);
        if (code == null || !code.equals(p.get("verificationCode"))) {
            return AppServer.refuse("验证码错误");
        }
        if (server.usersByPhone.containsKey(phone)) {
            return AppServer.refuse("该手机号已注册");
        }
        server.smsCodes.remove(phone);
        u.phone = phone;
        if (p.get("password") != null && p.get("password").length() >= 6) {
            u.password = p.get("password");
        }
        server.usersByPhone.put(phone, u);
        return withInfo(loginInfo(u));
    }

    private JSONObject categoryDetail(Map<String, String> p) {
        JSONObject album = catalog.getJSONObject("albums").getJSONObject(String.valueOf(intParam(p, "type", 0)));
        if (album == null) {
            return AppServer.refuse("没有这个专辑");
        }
        AppServer.User u = session(p);
        List<String> liked = u == null ? new ArrayList<String>() : likes.getOrDefault(u.uid, new ArrayList<String>());
        JSONObject info = new JSONObject(true);
        JSONObject title = (JSONObject) album.getJSONObject("title").clone();
        title.put("voted", liked.contains("title:" + p.get("type")));
        info.put("title", title);
        info.put("freeBook", album.get("freeBook"));
        JSONArray pages = new JSONArray();
        for (Object o : album.getJSONArray("pageContent")) {
            JSONObject page = (JSONObject) ((JSONObject) o).clone();
            page.put("voted", liked.contains("detail:" + page.getString("bannerType") + ":" + page.getString("id")));
            pages.add(page);
        }
        info.put("pageContent", pages);
        JSONObject purchase = new JSONObject(true);
        purchase.put("confId", album.getString("confId"));
        purchase.put("purchased", u != null && u.paidGoods.contains(album.getString("confId")));
        info.put("purchase", purchase);
        return withInfo(info);
    }

    private JSONObject like(Map<String, String> p, String key) {
        AppServer.User u = session(p);
        if (u == null) {
            return AppServer.expired();
        }
        List<String> l = likes.computeIfAbsent(u.uid, k -> new ArrayList<String>());
        if (!l.contains(key)) {
            l.add(key);
        }
        return AppServer.ok();
    }

    /** The page of an album with this id, or null. */
    private JSONObject findPage(String id) {
        JSONObject albums = catalog.getJSONObject("albums");
        for (String key : albums.keySet()) {
            for (Object o : albums.getJSONObject(key).getJSONArray("pageContent")) {
                if (id != null && id.equals(((JSONObject) o).getString("id"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private JSONObject addHistory(Map<String, String> p) {
        AppServer.User u = session(p);
        if (u == null) {
            return AppServer.expired();
        }
        JSONObject page = findPage(p.get("detailId"));
        if (page == null) {
            return AppServer.refuse("没有这个内容");
        }
        String key = p.get("type") + ":" + p.get("detailId");
        JSONObject entry = (JSONObject) page.clone();
        entry.put("historyId", nextHistoryId++);
        entry.put("historyType", p.get("type"));
        u.pbHistory.remove(key);
        u.pbHistory.put(key, entry);
        return AppServer.ok();
    }

    private JSONObject history(Map<String, String> p) {
        AppServer.User u = session(p);
        if (u == null) {
            return AppServer.expired();
        }
        String type = String.valueOf(intParam(p, "type", 1));
        int page = Math.max(1, intParam(p, "currentPage", 1));
        int size = Math.max(1, intParam(p, "pageSize", 20));
        List<Object> all = new ArrayList<>();
        for (Object o : u.pbHistory.values()) {
            if (type.equals(((JSONObject) o).getString("historyType"))) {
                all.add(0, o);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return withInfo(listInfo(list));
    }

    private JSONObject deleteHistory(Map<String, String> p) {
        AppServer.User u = session(p);
        if (u == null) {
            return AppServer.expired();
        }
        String ids = p.get("idList") == null ? "" : p.get("idList");
        List<String> wanted = new ArrayList<>();
        for (String id : ids.split("[,\\[\\]\" ]+")) {
            if (!id.isEmpty()) {
                wanted.add(id);
            }
        }
        u.pbHistory.values().removeIf(o -> wanted.contains(((JSONObject) o).getString("historyId")));
        return AppServer.ok();
    }
}
