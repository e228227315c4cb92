package com.evmerel.account.oauth;

/** Stand-in for the vivo account SDK's authorisation callback (the SDK can't be had here). */
public interface OauthCallback {
    void onStartLoading();

    void onResult(OauthResult result);

    void onEndLoading();
}
