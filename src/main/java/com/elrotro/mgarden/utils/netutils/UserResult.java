/*
 * Declares the reply types for account requests, each a plain holder that extends UserResult and
 * so NetResult. UserApi parses register replies into RegisterResult, login replies into
 * LoginResult, and both profile-update calls into UpdateInfoResult.
 */
package com.elrotro.mgarden.utils.netutils;

import java.util.List;
import java.util.Map;

public class UserResult extends NetResult {
    /**
     * The returned uid and token are the values that later calls such as updateUserInfo send to
     * identify the user.
     */
    public static class RegisterResult extends UserResult {
        private String uid;
        private String token;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    public static class UpdateInfoResult extends UserResult {

        /**
         * Account initialisation state held as an int; this class only stores it.
         */
        private int is_init_account;

        public int getIs_init_account() {
            return is_init_account;
        }

        public void setIs_init_account(int is_init_account) {
            this.is_init_account = is_init_account;
        }
    }

    public static class LoginResult extends UserResult {
        /**
         * level, ch and cls are lists of string-to-string maps, and no fixed keys are declared
         * here.
         */
        private List<Map<String, String>> level;
        private List<Map<String, String>> ch;
        private List<Map<String, String>> cls;
        /**
         * Profile of the logged-in user, in the same UserInfo type that syncSubjects reads the uid
         * and token from.
         */
        private UserInfo info;
        private int is_init_account;

        public List<Map<String, String>> getLevel() {
            return level;
        }

        public void setLevel(List<Map<String, String>> level) {
            this.level = level;
        }

        public List<Map<String, String>> getCh() {
            return ch;
        }

        public void setCh(List<Map<String, String>> ch) {
            this.ch = ch;
        }

        public List<Map<String, String>> getCls() {
            return cls;
        }

        public void setCls(List<Map<String, String>> cls) {
            this.cls = cls;
        }

        public UserInfo getInfo() {
            return info;
        }

        public void setInfo(UserInfo info) {
            this.info = info;
        }

        public int getIs_init_account() {
            return is_init_account;
        }

        public void setIs_init_account(int is_init_account) {
            this.is_init_account = is_init_account;
        }
    }

    /**
     * Has the same uid and token shape as RegisterResult. UserApi.resetPassword's callback
     * receives a plain NetResult instead.
     */
    public static class ResetPwdResult extends UserResult {
        private String uid;
        private String token;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

}
