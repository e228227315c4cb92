// Stand-in for Huawei HMS 2.x (not on Maven Central): the Huawei pay API. Nothing is ever paid here: a pay call fails (status -1) and no
// payment result comes back.
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HuaweiPay {
    public static final Object PAY_API = new Object();

    public static final HuaweiPayApi HuaweiPayApi = new HuaweiPayApi();

    public static class HuaweiPayApi {
        public PendingResult<PayResult> pay(HuaweiApiClient client, PayReq payReq) {
            return new PendingResult<>(new PayResult(new Status(-1, "HMS not available")));
        }

        public PayResultInfo getPayResultInfoFromIntent(Intent data) {
            return null;
        }
    }
}
