package com.evmerel.account.oauth.constant;

/** Stand-in for the vivo account SDK's constants (the SDK can't be had here): the status codes its callers test. */
public class Constant {
    public static class STATUS {
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_USER_ABORT = 4001;
        public static final int STATUS_NET_ERROR = 4002;
        public static final int STATUS_OTHER_ERROR = 4003;
        public static final int STATUS_TOKEN_INVALID = 5001;
    }
}
