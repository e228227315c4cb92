// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.push, not on Maven Central): asking for a token or setting tags
// answers SERVICE_MISSING.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.Map;

public class HuaweiPush {
    public static final Api<Api.NoOptions> PUSH_API = new Api<Api.NoOptions>("HuaweiPush.API");

    public static final HuaweiPushApiImpl HuaweiPushApi = new HuaweiPushApiImpl();

    public static class HuaweiPushApiImpl {
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<TokenResult>(new TokenResult());
        }

        public PendingResult<HandleTagsResult> setTags(HuaweiApiClient client, Map<String, String> tags) {
            return new PendingResult<HandleTagsResult>(new HandleTagsResult());
        }
    }
}
