/*
 * Builds the account requests as string maps posted through NetApi: register, verification code,
 * login, profile update and password reset. The reply goes to the caller's callback. Register and
 * login also attach the device location and device id from the platform app manager. Profile
 * updates identify the user by uid and token.
 */
package com.elrotro.mgarden.utils.netutils;

import com.elrotro.mgarden.utils.platform.Platform;

import java.util.HashMap;

/**
 * Description: 用户管理
 */
public class UserApi {

    /**
     * 注册接口
     *
     * @param username 手机号
     * @param pwd      密码
     * @param code     验证码
     */
    public static final void registerUser(String username,
                                          String pwd, String code, NetApi.ResultCallback2<UserResult.RegisterResult> cb) {
        // The phone, password and code go under user.* keys, the same keys that login and password
        // reset use.
        HashMap<String, String> map = new HashMap<>();
        map.put("user.phone", username);
        map.put("user.password", pwd);
        map.put("user.verificationCode", code);
        map.put("location", Platform.get().getAppManager().getAddr());
        map.put("deviceImei", Platform.get().getAppManager().getDeviceId());
        NetApi.postForResult("myt_market/userAction_register.do", map, cb);
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号
     */
    public static final void requestVerificationCode(String phone, NetApi.ResultCallback2<NetResult> cb) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        NetApi.postForResult("myt_market/verificationAction_getVerificationCode.do", map, cb);
    }

    /**
     * 登录接口
     */
    public static final void loginUser(String username, String pwd, NetApi.ResultCallback2<UserResult.LoginResult> cb) {
        // Only the phone and password come from the caller; location and device id are added on
        // every login.
        HashMap<String, String> map = new HashMap<>();
        map.put("user.phone", username);
        map.put("user.password", pwd);
        map.put("location", Platform.get().getAppManager().getAddr());
        map.put("deviceImei", Platform.get().getAppManager().getDeviceId());
        NetApi.postForResult("myt_market/userAction_login.do", map, cb);
    }

    /**
     * 修改用户信息
     *
     * @param uid      用户ID
     * @param token    密钥token
     * @param alias    别名
     * @param birthday 出生年月
     * @param sex      性别
     */
    public static final void updateUserInfo(String uid, String token, String alias, long birthday, int sex, NetApi.ResultCallback2<UserResult.UpdateInfoResult> cb) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("user.alias", alias);
        // The birthday long and the sex int are converted to decimal strings before sending, so
        // sex 1 is sent as "1".
        map.put("user.birthday", birthday + "");
        map.put("user.sex", sex + "");
        NetApi.postForResult("myt_market/userAction_updateUser.do", map, cb);
    }

    /**
     * 修改用户某一字段
     *
     * @param uid   用户ID
     * @param token 密钥
     * @param key   修改的字段名
     * @param value 修改的值
     */
    public static final void updateUserField(String uid, String token, String key, String value, NetApi.ResultCallback2<UserResult.UpdateInfoResult> cb) {
        // Sends one field chosen by the caller, so key "user.alias" with a new value changes only
        // the alias. The key is put after uid and token, so a key of "uid" or "token" replaces
        // that entry in the map.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put(key, value);
        NetApi.postForResult("myt_market/userAction_updateUser.do", map, cb);
    }

    /**
     * 密码找回
     *
     * @param phone    手机号
     * @param password 新密码
     * @param code     验证码
     */
    public static final void resetPassword(String phone, String password, String code, NetApi.ResultCallback2<NetResult> cb) {
        // Resets the password from the phone and verification code, with no uid or token. The
        // callback receives a plain NetResult.
        HashMap<String, String> map = new HashMap<>();
        map.put("user.phone", phone);
        map.put("user.password", password);
        map.put("user.verificationCode", code);
        NetApi.postForResult("myt_market/userAction_getBackPwd.do", map, cb);
    }
}
