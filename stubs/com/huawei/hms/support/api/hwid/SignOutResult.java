// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.hwid, not on Maven Central).
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.support.api.client.Result;

public class SignOutResult extends Result {
}
