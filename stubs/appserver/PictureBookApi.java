// Stand-in for the picture-book app's API (the base URL of com.elrotro.appstore.core.network
// .ApiClient), part of the AppServer replacement: accounts shared with the main app, the home
// feed, books, topics, read history, likes and shares, answered from catalog.json and from what
// was sent before. As the app reads them: a category's sortNo (1-6 picture books, 7 bedtime
// stories, 8 parents' whispers) is its bannerType and the type of findCategoryDetail; page ids are
// numbers; read history is kept per kind (type 1 picture book, 2 audio) with the page's id.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PictureBookApi {

    /** What a picture-book user did: read history, likes, shares. */
    static class Activity {
        final List<JSONObject> history = new ArrayList<>();
        final Set<String> votes = new LinkedHashSet<>();
        final Map<String, Boolean> shares = new HashMap<>();
        int nextHistoryId = 1;
    }

    private final AppServer server;
    private final JSONObject pb;
    private final Map<String, Activity> activity = new HashMap<>();
    private final Map<String, Integer> praise = new HashMap<>();
    final List<String> errorLogs = new ArrayList<>();

    PictureBookApi(AppServer server, JSONObject catalog) {
        this.server = server;
        this.pb = catalog.getJSONObject("pb");
    }

    Activity activity(String uid) {
        Activity a = activity.get(uid);
        if (a == null) {
            a = new Activity();
            activity.put(uid, a);
        }
        return a;
    }

    Object route(String path, Map<String, String> p) {
        switch (path) {
            case "/user/anon/getVerificationCode":
                return server.sendSmsCode(p.get("phone"));
            case "/user/vcode/register":
                return register(p);
            case "/user/anon/login":
                return login(p);
            case "/user/anon/thirdPathLogin":
                return thirdPathLogin(p);
            case "/user/vcode/forgetUserPassword":
                return server.resetPassword(p.get("phone"), p.get("password"), p.get("verificationCode"));
            case "/user/vcode/bindPhone":
                return bindPhone(p);
            case "/user/updateUserPassword":
                return updatePassword(p);
            case "/book/addUser":
            case "/book/updateUser":
                return updateUser(p);
            case "/book/findUserByUserId":
                return findUser(p);
            case "/common/anon/file/fileUpload":
                return fileUpload(p);
            case "/book/findHomePageByPop":
                return homePage(p);
            case "/book/findTopicListByPop":
                return topics(p);
            case "/book/findCategoryDetail":
                return bookDetail(p);
            case "/book/findAllBanner":
                return allFunctions(p);
            case "/book/findCateGoryDetailLog":
                return history(p);
            case "/book/addReadHistory":
                return addHistory(p);
            case "/book/deleteReadHistory":
                return deleteHistory(p);
            case "/book/voteBannerTitle":
                return vote(p, p.get("type"));
            case "/book/voteBannerDetail":
                return vote(p, p.get("type") + "/" + p.get("detailId"));
            case "/book/addShareInfo":
                return addShare(p);
            case "/book/updateShareInfo":
                return updateShare(p);
            case "/common/popup/getPopupWindow":
                return info(pb.getJSONObject("popup"));
            case "/book/anon/findCoverByPop":
                return info(pb.getJSONObject("splash"));
            case "/common/anon/mytApp/checkAppUpdate":
                return appUpdate(p);
            default:
                return null;
        }
    }

    static JSONObject info(Object info) {
        JSONObject o = AppServer.ok();
        o.put("info", info);
        return o;
    }

    private static JSONObject loginInfo(AppServer.User u) {
        JSONObject i = new JSONObject(true);
        i.put("uid", u.uid);
        i.put("token", u.token);
        i.put("phone", u.phone == null ? "" : u.phone);
        i.put("needComplementInfo", u.alias.isEmpty() ? 1 : 0);
        i.put("needBindPhone", u.phone == null ? 1 : 0);
        return i;
    }

    private String token(AppServer.User u) {
        server.newTokenFor(u);
        return u.token;
    }

    /** Registration by SMS code; the password is set afterwards by updateUserPassword. */
    JSONObject register(Map<String, String> p) {
        String phone = p.get("phone");
        if (server.usersByPhone.containsKey(phone)) {
            return AppServer.refuse("该手机号已注册");
        }
        JSONObject refused = server.checkSmsCode(phone, p.get("verificationCode"));
        if (refused != null) {
            return refused;
        }
        AppServer.User u = server.createUser(phone);
        token(u);
        return info(loginInfo(u));
    }

    JSONObject login(Map<String, String> p) {
        AppServer.User u = server.usersByPhone.get(p.get("phone"));
        if (u == null || u.password == null || !u.password.equals(p.get("password"))) {
            return AppServer.refuse("手机号或密码错误");
        }
        token(u);
        return info(loginInfo(u));
    }

    JSONObject thirdPathLogin(Map<String, String> p) {
        JSONObject reply = server.thirdPathLogin(p.get("thirdPath"), p.get("openId"), null, p.get("headThumb"));
        if (reply.getIntValue("result") != 1) {
            return reply;
        }
        return info(loginInfo(server.usersByUid.get(reply.getJSONObject("info").getString("uid"))));
    }

    /** Gives a third-party account a phone number (checked by SMS code) and a password. */
    JSONObject bindPhone(Map<String, String> p) {
        AppServer.User u = server.sessionOf(p);
        if (u == null) {
            return AppServer.expired();
        }
        String phone = p.get("phone");
        if (server.usersByPhone.containsKey(phone)) {
            return AppServer.refuse("该手机号已绑定其他账号");
        }
        JSONObject refused = server.checkSmsCode(phone, p.get("verificationCode"));
        if (refused != null) {
            return refused;
        }
        u.phone = phone;
        if (p.get("password") != null && !p.get("password").isEmpty()) {
            u.password = p.get("password");
        }
        server.usersByPhone.put(phone, u);
        return info(loginInfo(u));
    }

    JSONObject updatePassword(Map<String, String> p) {
        AppServer.User u = server.sessionOf(p);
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

    JSONObject updateUser(Map<String, String> p) {
        AppServer.User u = server.sessionOf(p);
        if (u == null) {
            return AppServer.expired();
        }
        if (p.containsKey("petName")) {
            u.alias = p.get("petName");
        }
        if (p.containsKey("gender")) {
            u.sex = Integer.parseInt(p.get("gender"));
        }
        if (p.containsKey("age")) {
            u.age = Integer.parseInt(p.get("age"));
        }
        if (p.containsKey("imgUrl")) {
            u.avatar = p.get("imgUrl");
        }
        return AppServer.ok();
    }

    JSONObject findUser(Map<String, String> p) {
        AppServer.User u = server.sessionOf(p);
        if (u == null) {
            return AppServer.expired();
        }
        JSONObject i = new JSONObject(true);
        i.put("phone", u.phone == null ? "" : u.phone);
        i.put("petName", u.alias);
        i.put("imgUrl", u.avatar);
        i.put("gender", u.sex);
        i.put("age", u.age);
        i.put("couponNum", u.beginnerRewardTaken ? 1 : 0);
        i.put("pointNum", u.coinRecords.size());
        return info(i);
    }

    /** A multipart upload; the reply's url serves the stored bytes. */
    JSONObject fileUpload(Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().startsWith("file:")) {
                JSONObject o = AppServer.ok();
                o.put("url", "{server}files/" + e.getValue());
                return o;
            }
        }
        return AppServer.refuse("没有文件");
    }

    /** A page of a book or audio set (ids are numbers, unique over all sets), with its set. */
    private JSONObject[] pageById(String id) {
        for (Object b : pb.getJSONArray("books")) {
            for (Object pg : ((JSONObject) b).getJSONArray("pages")) {
                if (((JSONObject) pg).getString("id").equals(id)) {
                    return new JSONObject[]{(JSONObject) b, (JSONObject) pg};
                }
            }
        }
        return null;
    }

    private JSONObject book(String type) {
        for (Object o : pb.getJSONArray("books")) {
            if (type != null && type.equals(((JSONObject) o).getString("type"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private int praise(String key) {
        Integer n = praise.get(key);
        return n == null ? 0 : n;
    }

    /** How many users have the page in their read history. */
    private int joined(String pageId) {
        int n = 0;
        for (Activity a : activity.values()) {
            for (JSONObject e : a.history) {
                if (pageId.equals(e.getString("id"))) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /** The counts as the lists show them (like count, readers). */
    private void counts(JSONObject o, int praised, String pageId) {
        o.put("pointPraiseStr", String.valueOf(praised));
        if (pageId != null) {
            int n = joined(pageId);
            o.put("numJoin", n);
            o.put("numJoinStr", n + "人参与");
        }
    }

    /** A picture book as the home feed lists it: its id is the page's, bannerType its set's sortNo. */
    private JSONObject pictureBook(JSONObject b, JSONObject pg, Activity a) {
        JSONObject o = new JSONObject(true);
        String key = b.getString("type") + "/" + pg.getString("id");
        o.put("id", pg.getIntValue("id"));
        o.put("bannerType", b.getIntValue("type"));
        o.put("count", pg.getIntValue("count"));
        o.put("number", pg.getIntValue("number"));
        o.put("imgUrl", pg.getString("imgUrl"));
        o.put("title", pg.getString("title"));
        o.put("description", pg.getString("description"));
        o.put("url", pg.getString("url"));
        o.put("free", pg.getBooleanValue("free"));
        o.put("pointPraise", praise(key));
        o.put("voted", a != null && a.votes.contains(key));
        counts(o, praise(key), pg.getString("id"));
        return o;
    }

    private JSONObject page(JSONObject b, JSONObject pg, Activity a) {
        JSONObject o = pg.clone();
        String key = b.getString("type") + "/" + pg.getString("id");
        o.put("bannerType", b.getIntValue("type"));
        o.put("typeStr", b.getString("type"));
        o.put("pointPraise", praise(key));
        o.put("voted", a != null && a.votes.contains(key));
        counts(o, praise(key), pg.getString("id"));
        return o;
    }

    JSONObject homePage(Map<String, String> p) {
        AppServer.User u = server.sessionOf(p);
        Activity a = u == null ? null : activity(u.uid);
        JSONObject roll = new JSONObject(true);
        roll.put("rollTime", pb.getIntValue("rollTime"));
        roll.put("rollPageList", pb.getJSONArray("rollPageList"));
        JSONArray recommend = new JSONArray();
        // today's picks: the first book of each picture-book set (sortNo below 7)
        for (Object b : pb.getJSONArray("books")) {
            if (((JSONObject) b).getIntValue("type") < 7) {
                recommend.add(pictureBook((JSONObject) b, ((JSONObject) b).getJSONArray("pages").getJSONObject(0), a));
            }
        }
        JSONObject i = new JSONObject(true);
        i.put("rollTimeConfig", roll);
        i.put("categoryList", pb.getJSONArray("categories"));
        i.put("recommendList", recommend);
        i.put("adList", pb.getJSONArray("ads"));
        JSONArray topics = pb.getJSONArray("topics");
        i.put("topicList", topics.subList(0, Math.min(3, topics.size())));
        return info(i);
    }

    private static List<Object> pageOf(List<Object> all, Map<String, String> p, boolean[] last) {
        int pageSize = Math.max(1, intOf(p.get("pageSize"), 10));
        int current = Math.max(1, intOf(p.get("currentPage"), 1));
        int from = Math.min(all.size(), (current - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        last[0] = to >= all.size();
        return new ArrayList<>(all.subList(from, to));
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    JSONObject topics(Map<String, String> p) {
        boolean[] last = new boolean[1];
        JSONObject i = new JSONObject(true);
        i.put("list", pageOf(pb.getJSONArray("topics"), p, last));
        i.put("isLastPage", last[0]);
        return info(i);
    }

    /** The "more" screen: every category, then the functions that only it lists. */
    JSONObject allFunctions(Map<String, String> p) {
        boolean[] last = new boolean[1];
        List<Object> all = new ArrayList<>(pb.getJSONArray("categories"));
        all.addAll(pb.getJSONArray("moreFunctions"));
        JSONObject i = new JSONObject(true);
        i.put("list", pageOf(all, p, last));
        return info(i);
    }

    /** A book or audio set: its pages, the free one, and whether it was bought (never, here). */
    JSONObject bookDetail(Map<String, String> p) {
        JSONObject b = book(p.get("type"));
        if (b == null) {
            return AppServer.refuse("内容不存在");
        }
        AppServer.User u = server.sessionOf(p);
        Activity a = u == null ? null : activity(u.uid);
        JSONObject title = new JSONObject(true);
        title.put("bannerType", b.getIntValue("type"));
        title.put("bookCount", b.getJSONArray("pages").size());
        title.put("description", b.getString("description"));
        title.put("imgUrl", b.getString("imgUrl"));
        title.put("pointPraise", praise(b.getString("type")));
        title.put("voted", a != null && a.votes.contains(b.getString("type")));
        counts(title, praise(b.getString("type")), null);
        JSONArray pages = new JSONArray();
        JSONObject free = null;
        for (Object pg : b.getJSONArray("pages")) {
            JSONObject page = page(b, (JSONObject) pg, a);
            pages.add(page);
            if (free == null && page.getBooleanValue("free")) {
                free = page.clone(); // a copy: the same object twice would be sent as a fastjson $ref
            }
        }
        JSONObject purchase = new JSONObject(true);
        purchase.put("confId", "book" + b.getString("type"));
        purchase.put("purchased", false);
        JSONObject i = new JSONObject(true);
        i.put("title", title);
        i.put("freeBook", free);
        i.put("pageContent", pages);
        i.put("purchase", purchase);
        return info(i);
    }

    /** Adds a read: type 1 a picture book, 2 an audio item; detailId is the page's id. A repeated read moves to the top. */
    JSONObject addHistory(Map<String, String> p) {
        AppServer.User u = server.sessionOf(p);
        if (u == null) {
            return AppServer.expired();
        }
        JSONObject[] found = pageById(p.get("detailId"));
        if (found == null) {
            return AppServer.refuse("内容不存在");
        }
        Activity a = activity(u.uid);
        int kind = intOf(p.get("type"), 1);
        a.history.removeIf(e -> e.getIntValue("historyType") == kind && e.getString("id").equals(p.get("detailId")));
        JSONObject entry = page(found[0], found[1], a);
        entry.put("historyType", kind);
        entry.put("historyId", a.nextHistoryId++);
        entry.put("createTime", System.currentTimeMillis());
        a.history.add(0, entry);
        return AppServer.ok();
    }

    /** Read history: type 1 picture books, type 2 audio, newest first. */
    JSONObject history(Map<String, String> p) {
        AppServer.User u = server.sessionOf(p);
        if (u == null) {
            return AppServer.expired();
        }
        int type = intOf(p.get("type"), 1);
        List<Object> all = new ArrayList<>();
        for (JSONObject e : activity(u.uid).history) {
            if (e.getIntValue("historyType") == type) {
                all.add(e);
            }
        }
        boolean[] last = new boolean[1];
        JSONObject i = new JSONObject(true);
        i.put("list", pageOf(all, p, last));
        return info(i);
    }

    JSONObject deleteHistory(Map<String, String> p) {
        AppServer.User u = server.sessionOf(p);
        if (u == null) {
            return AppServer.expired();
        }
        String ids = p.get("idList") == null ? "" : p.get("idList");
        final Set<String> gone = new LinkedHashSet<>();
        for (String id : ids.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            gone.add(id);
        }
        activity(u.uid).history.removeIf(e -> gone.contains(e.getString("historyId")));
        return AppServer.ok();
    }

    /** A like; liking again takes it back. */
    JSONObject vote(Map<String, String> p, String key) {
        AppServer.User u = server.sessionOf(p);
        if (u == null) {
            return AppServer.expired();
        }
        Activity a = activity(u.uid);
        if (a.votes.remove(key)) {
            praise.put(key, praise(key) - 1);
        } else {
            a.votes.add(key);
            praise.put(key, praise(key) + 1);
        }
        return AppServer.ok();
    }

    JSONObject addShare(Map<String, String> p) {
        AppServer.User u = server.sessionOf(p);
        if (u == null) {
            return AppServer.expired();
        }
        String code = "pbshare" + server.nextNumber();
        activity(u.uid).shares.put(code, false);
        JSONObject o = AppServer.ok();
        o.put("info", code);
        return o;
    }

    JSONObject updateShare(Map<String, String> p) {
        AppServer.User u = server.sessionOf(p);
        if (u == null) {
            return AppServer.expired();
        }
        Activity a = activity(u.uid);
        if (!a.shares.containsKey(p.get("shareCode"))) {
            return AppServer.refuse("分享不存在");
        }
        a.shares.put(p.get("shareCode"), true);
        u.shares.add(p.get("shareCode"));
        return AppServer.ok();
    }

    JSONObject appUpdate(Map<String, String> p) {
        JSONObject i = pb.getJSONObject("appUpdate").clone();
        i.put("needUpdate", intOf(p.get("versions"), 0) < i.getIntValue("appVersion"));
        return info(i);
    }
}
