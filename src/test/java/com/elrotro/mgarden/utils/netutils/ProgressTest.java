package com.elrotro.mgarden.utils.netutils;

import static com.elrotro.mgarden.utils.netutils.AccountsTest.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrotro.mgarden.data.PropResourceResponseBean;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import appserver.AppServer;

/** Progress, logs and prop counts sent through NetApi are kept and come back on later reads. */
public class ProgressTest {
    static AppServer server;
    static UserInfo user;

    @BeforeClass
    public static void start() throws Exception {
        server = AppServer.shared();
        AccountsTest.server = server;
        user = AccountsTest.signUp("13700000001").getInfo();
    }

    /**
     * Posts a form and fails the test unless the reply reached success.
     */
    static void post(String path, String... kv) throws Exception {
        Waiter<NetResult> w = new Waiter<NetResult>() {};
        NetApi.postQuiet(path, form(kv), w);
        w.success();
    }

    @Test
    public void classProgressComesBackAtLogin() throws Exception {
        // The first upload gives the class 2 stars and adds one chapter row.
        post("myt_das/gradeMarketAction_updateClassProgress.do", "uid", user.getUid(), "token", user.getToken(), "client_type", "2",
                "data", "{\"cls\":[{\"uid\":\"" + user.getUid() + "\",\"u_cls_id\":\"l00lz001\",\"u_cls_star\":\"2\",\"is_need_sync\":\"1\"}],"
                        + "\"ch\":[{\"uid\":\"" + user.getUid() + "\",\"u_cls_id\":\"l00lz001\",\"u_ch_id\":\"1\",\"u_ch_star\":\"3\"}]}");
        // a later upload of the same class replaces its row
        post("myt_das/gradeMarketAction_updateClassProgress.do", "uid", user.getUid(), "token", user.getToken(),
                "data", "{\"cls\":[{\"uid\":\"" + user.getUid() + "\",\"u_cls_id\":\"l00lz001\",\"u_cls_star\":\"3\"}],\"ch\":[]}");

        UserResult.LoginResult in = AccountsTest.signIn("13700000001");
        user = in.getInfo();
        // One row with 3 stars: the second upload replaced the class row instead of adding one.
        List<Map<String, String>> cls = in.getCls();
        assertEquals(1, cls.size());
        assertEquals("3", cls.get(0).get("u_cls_star"));
        // The chapter row from the first upload survives the second upload's empty ch list.
        assertEquals("1", in.getCh().get(0).get("u_ch_id"));
    }

    @Test
    public void studyLogsCoinsAndActionsAreStored() throws Exception {
        post("myt_das/gradeMarketAction_uploadClassStudyLog.do", "uid", user.getUid(), "token", user.getToken(),
                "data", "{\"cls\":[],\"ch\":[{\"u_ch_id\":\"2\"}],\"errs\":[]}");
        post("https://www.service.example:443/myt_wheat/wheatAction_uploadMarketWheat.do", "uid", user.getUid(), "token", user.getToken(),
                "data", "{\"cls_coin\":[{\"coin\":\"5\"}]}");
        post("myt_activity/appAction_updateUserAction.do", "uid", user.getUid(), "actionId", "7");
        // Reads the stored account on the server directly, without a client round trip.
        com.alibaba.fastjson.JSONObject u = server.user(user.getUid());
        assertEquals(1, u.getJSONArray("studyLogs").size());
        assertEquals(1, u.getJSONArray("coinRecords").size());
        // The action id is stored as the string "7".
        assertTrue(u.getJSONArray("actions").contains("7"));

        Waiter<NetResult> stale = new Waiter<NetResult>() {};
        NetApi.postQuiet("myt_das/gradeMarketAction_uploadClassStudyLog.do", form("uid", user.getUid(), "token", "old", "data", "{}"), stale);
        // A stale token on an upload is refused with -1, the same as on the lists.
        assertEquals(-1, stale.refused().getResult());
    }

    @Test
    public void propLogsComeBackWithPropResources() throws Exception {
        post("http://growth.garden-app.example:8500/appProp/addClzPropConf", "uid", user.getUid(),
                "data", "[{\"clzId\":\"l00ma001\",\"propId\":\"p1\",\"propCount\":2}]");
        Waiter<PropResourceResponseBean> res = new Waiter<PropResourceResponseBean>() {};
        NetApi.postQuiet("http://growth.vendor-api.example:8500/growth/downloadZipUrl",
                form("uid", user.getUid(), "token", user.getToken(), "clientVersion", "0"), res);
        PropResourceResponseBean.PropResource info = res.success().getInfo();
        // The count of 2 posted above comes back in propLogs for this user.
        assertEquals(2, info.getPropLogs().get(0).getPropCount());
        assertEquals("p1", info.getPropConfigs().get(0).getPropId());
        // The zip URL points at the test server, so no outside address is needed.
        assertTrue(info.getZipUrl().getZipUrl().startsWith(server.url()));
    }
}
