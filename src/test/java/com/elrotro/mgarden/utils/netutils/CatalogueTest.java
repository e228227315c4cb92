package com.elrotro.mgarden.utils.netutils;

import static com.elrotro.mgarden.utils.netutils.AccountsTest.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import appserver.AppServer;
import com.elrotro.mgarden.data.MenuResponse;

/** The course catalogue, read through ClassApi and NetApi from the replacement server. */
public class CatalogueTest {
    static AppServer server;
    static UserInfo user;

    @BeforeClass
    public static void start() throws Exception {
        server = AppServer.shared();
        AccountsTest.server = server;
        user = AccountsTest.signUp("13900000001").getInfo();
    }

    @Test
    public void classListsPerCourseType() throws Exception {
        Waiter<ClassResult.ClassListResult> math = new Waiter<ClassResult.ClassListResult>() {};
        ClassApi.fetchClassList(user.getUid(), user.getToken(), 100, 1, null, math);
        ClassResult.ClassListResult list = math.success();
        assertEquals("l00ma001", list.getList().get(0).getClass_id());
        assertTrue(list.getList().get(0).getZip_url().startsWith(server.url() + "files/"));
        assertEquals("common", list.getCommon().get(0).getClass_id());
        assertFalse(list.getPage().isHasNextPage());
        assertNull(list.getClassLockInfo());

        // type 104 goes to the pinyin endpoint
        Waiter<ClassResult.ClassListResult> pinyin = new Waiter<ClassResult.ClassListResult>() {};
        ClassApi.fetchClassList(user.getUid(), user.getToken(), 104, 1, "", pinyin);
        assertEquals("com.elrotro.l00py001", pinyin.success().getList().get(0).getPkg_name());
    }

    @Test
    public void songAndVideoLists() throws Exception {
        Waiter<ClassResult.VideoListResult> songs = new Waiter<ClassResult.VideoListResult>() {};
        ClassApi.fetchVideoList(user.getUid(), user.getToken(), 45, 1, null, songs);
        ClassResult.VideoListResult s = songs.success();
        assertEquals(2, s.getCount());
        assertTrue(s.getList().get(0).isIs_free());

        Waiter<ClassResult.VideoListResult> cartoons = new Waiter<ClassResult.VideoListResult>() {};
        ClassApi.fetchVideoList(user.getUid(), user.getToken(), 19, 1, null, cartoons);
        assertTrue(cartoons.success().getList().get(0).getUrl().endsWith(".mp4"));
    }

    @Test
    public void listsNeedAValidToken() throws Exception {
        Waiter<ClassResult.ClassListResult> stale = new Waiter<ClassResult.ClassListResult>() {};
        ClassApi.fetchClassList(user.getUid(), "stale", 100, 1, null, stale);
        assertEquals(-1, stale.refused().getResult());

        Waiter<ClassResult.ClassListResult> unknown = new Waiter<ClassResult.ClassListResult>() {};
        ClassApi.fetchClassList(user.getUid(), user.getToken(), 999, 1, null, unknown);
        unknown.refused();
    }

    @Test
    public void lockInfoAndLevelsComeBack() throws Exception {
        Waiter<NetResult> lock = new Waiter<NetResult>() {};
        NetApi.postQuiet("myt_market/userAction_updateClassLockInfo.do",
                form("uid", user.getUid(), "token", user.getToken(), "class_type", "101", "lock_info", "l00en002"), lock);
        lock.success();
        Waiter<ClassResult.ClassListResult> english = new Waiter<ClassResult.ClassListResult>() {};
        ClassApi.fetchClassList(user.getUid(), user.getToken(), 101, 1, null, english);
        assertEquals("l00en002", english.success().getClassLockInfo());

        Waiter<NetResult> level = new Waiter<NetResult>() {};
        NetApi.postQuiet("myt_market/userAction_updateUserLevel.do",
                form("uid", user.getUid(), "token", user.getToken(), "classType", "100", "level", "3"), level);
        level.success();
        UserResult.LoginResult again = AccountsTest.signIn("13900000001");
        user = again.getInfo();
        assertEquals("3", again.getLevel().get(0).get("level"));
    }

    @Test
    public void desktopMenus() throws Exception {
        Waiter<MenuResponse> menus = new Waiter<MenuResponse>() {};
        NetApi.postForResult("elrotro_market/userAction_getDestopMenu.do", form("uid", user.getUid()), menus);
        MenuResponse.Menu first = menus.success().getList().get(0);
        assertTrue(first.isParentCheck());
        assertTrue(first.getIconUrl().startsWith(server.url()));
    }
}
