// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.push, not on Maven Central): no push token without HMS core.
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.client.Result;

public class TokenResult extends Result {
}
