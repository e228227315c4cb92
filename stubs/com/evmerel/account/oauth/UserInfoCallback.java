package com.evmerel.account.oauth;

/** Stand-in for the vivo account SDK's user-info callback (the SDK can't be had here). */
public interface UserInfoCallback {
    void onUseInfoResult(UserInfoResult result);
}
