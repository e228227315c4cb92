// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.pay, not on Maven Central): answer to a pay request.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Result;

public class PayResult extends Result {
}
