package com.elrotro.mgarden.utils.netutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import appserver.AppServer;

/** Accounts on the replacement server, sent through NetApi with the parameters UserApi sends. */
public class AccountsTest {
    public static AppServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = AppServer.shared();
    }

    static Map<String, String> form(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    static String sendCode(String phone) throws Exception {
        Waiter<NetResult> w = new Waiter<NetResult>() {};
        NetApi.postForResult("myt_market/verificationAction_getVerificationCode.do", form("phone", phone), w);
        w.success();
        return server.smsCode(phone);
    }

    static void login(String phone, Waiter<UserResult.LoginResult> w, String password) {
        NetApi.postForResult("myt_market/userAction_login.do", form("user.phone", phone, "user.password", password), w);
    }

    /** Registers phone through NetApi and signs in; the reply carries uid, token and progress. */
    public static UserResult.LoginResult signUp(String phone) throws Exception {
        Waiter<UserResult.RegisterResult> reg = new Waiter<UserResult.RegisterResult>() {};
        NetApi.postForResult("myt_market/userAction_register.do",
                form("user.phone", phone, "user.password", "secret1", "user.verificationCode", sendCode(phone)), reg);
        reg.success();
        return signIn(phone);
    }

    static UserResult.LoginResult signIn(String phone) throws Exception {
        Waiter<UserResult.LoginResult> in = new Waiter<UserResult.LoginResult>() {};
        login(phone, in, "secret1");
        return in.success();
    }

    @Test
    public void registerWithSmsCodeThenLogin() throws Exception {
        String phone = "13800000001";
        String code = sendCode(phone);

        Waiter<UserResult.RegisterResult> wrong = new Waiter<UserResult.RegisterResult>() {};
        NetApi.postForResult("myt_market/userAction_register.do",
                form("user.phone", phone, "user.password", "secret1", "user.verificationCode", code.equals("000000") ? "111111" : "000000"), wrong);
        assertEquals("验证码错误", wrong.refused().getDescription());

        Waiter<UserResult.RegisterResult> reg = new Waiter<UserResult.RegisterResult>() {};
        NetApi.postForResult("myt_market/userAction_register.do",
                form("user.phone", phone, "user.password", "secret1", "user.verificationCode", code), reg);
        UserResult.RegisterResult registered = reg.success();
        assertNotNull(registered.getUid());

        Waiter<UserResult.LoginResult> badPassword = new Waiter<UserResult.LoginResult>() {};
        login(phone, badPassword, "secret2");
        assertEquals(0, badPassword.refused().getResult());

        Waiter<UserResult.LoginResult> ok = new Waiter<UserResult.LoginResult>() {};
        login(phone, ok, "secret1");
        UserResult.LoginResult in = ok.success();
        assertEquals(registered.getUid(), in.getInfo().getUid());
        assertEquals(phone, in.getInfo().getPhone());
        assertEquals(1, in.getIs_init_account());
    }

    @Test
    public void profileUpdateAndPasswordResetAreKept() throws Exception {
        String phone = "13800000002";
        String code = sendCode(phone);
        Waiter<UserResult.RegisterResult> reg = new Waiter<UserResult.RegisterResult>() {};
        NetApi.postForResult("myt_market/userAction_register.do",
                form("user.phone", phone, "user.password", "first1", "user.verificationCode", code), reg);
        UserResult.RegisterResult r = reg.success();

        Waiter<UserResult.UpdateInfoResult> upd = new Waiter<UserResult.UpdateInfoResult>() {};
        NetApi.postForResult("myt_market/userAction_updateUser.do",
                form("uid", r.getUid(), "token", r.getToken(), "user.alias", "小明", "user.birthday", "1500000000000", "user.sex", "1"), upd);
        assertEquals(0, upd.success().getIs_init_account());

        Waiter<UserResult.UpdateInfoResult> stale = new Waiter<UserResult.UpdateInfoResult>() {};
        NetApi.postForResult("myt_market/userAction_updateUser.do", form("uid", r.getUid(), "token", "nope", "user.sex", "0"), stale);
        assertEquals(-1, stale.refused().getResult());

        // a code sent for another phone does not reset this one
        String otherCode = sendCode("13800000003");
        Waiter<NetResult> wrongCode = new Waiter<NetResult>() {};
        NetApi.postForResult("myt_market/userAction_getBackPwd.do",
                form("user.phone", phone, "user.password", "second2", "user.verificationCode", otherCode), wrongCode);
        wrongCode.refused();

        Waiter<NetResult> reset = new Waiter<NetResult>() {};
        NetApi.postForResult("myt_market/userAction_getBackPwd.do",
                form("user.phone", phone, "user.password", "second2", "user.verificationCode", sendCode(phone)), reset);
        reset.success();

        Waiter<UserResult.LoginResult> old = new Waiter<UserResult.LoginResult>() {};
        login(phone, old, "first1");
        old.refused();
        Waiter<UserResult.LoginResult> now = new Waiter<UserResult.LoginResult>() {};
        login(phone, now, "second2");
        UserInfo info = now.success().getInfo();
        assertEquals("小明", info.getAlias());
        assertEquals(1, info.getSex());
        assertEquals(1500000000000L, info.getBirthday());
        assertNotEquals(r.getToken(), info.getToken());
    }

    @Test
    public void thirdPartyLoginKeepsOneAccountPerOpenId() throws Exception {
        Waiter<UserResult.LoginResult> first = new Waiter<UserResult.LoginResult>() {};
        NetApi.postForResult("app_market/userAction_thirdPathLogin.do", form("openId", "hw-1", "thirdPath", "3", "alias", "Huawei"), first);
        String uid = first.success().getInfo().getUid();
        Waiter<UserResult.LoginResult> again = new Waiter<UserResult.LoginResult>() {};
        NetApi.postForResult("app_market/userAction_thirdPathLogin.do", form("openId", "hw-1", "thirdPath", "3"), again);
        assertEquals(uid, again.success().getInfo().getUid());
        assertEquals("Huawei", server.user(uid).getString("alias"));
    }
}
