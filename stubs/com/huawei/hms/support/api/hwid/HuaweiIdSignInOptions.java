// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.hwid, not on Maven Central): what a Huawei ID sign-in asks for.
package com.huawei.hms.support.api.hwid;

public class HuaweiIdSignInOptions {
    public static final HuaweiIdSignInOptions DEFAULT_SIGN_IN = new HuaweiIdSignInOptions();

    public static class Builder {
        public Builder(HuaweiIdSignInOptions options) {
        }

        public HuaweiIdSignInOptions build() {
            return new HuaweiIdSignInOptions();
        }
    }
}
