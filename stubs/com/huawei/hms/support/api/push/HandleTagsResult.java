// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.push, not on Maven Central).
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.client.Result;

public class HandleTagsResult extends Result {
}
