package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK's factory (no WeChat app exists here): the API it hands out finds no
 * WeChat installed (unless a test's own call to installForTest says one is) and sends nothing.
 */
public class WXAPIFactory {
    private static volatile boolean installed;

    /** A test's own call: a WeChat app that supports third-party login is (or is not) installed. */
    public static void installForTest(boolean isInstalled) {
        installed = isInstalled;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public int getWXAppSupportAPI() {
                return installed ? 0x27000D00 : 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // False always; the WeChat SDK answers true when WeChat takes it.
                return false;
            }
        };
    }
}
