// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.pay, not on Maven Central): without HMS core every pay request
// answers SERVICE_MISSING (unpaid).
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HuaweiPay {
    public static final Api<Api.NoOptions> PAY_API = new Api<Api.NoOptions>("HuaweiPay.API");

    public static final HuaweiPayApiImpl HuaweiPayApi = new HuaweiPayApiImpl();

    public static class HuaweiPayApiImpl {
        public PendingResult<PayResult> pay(HuaweiApiClient client, PayReq request) {
            return new PendingResult<PayResult>(new PayResult());
        }

        public PayResultInfo getPayResultInfoFromIntent(Intent data) {
            // Ignores data, unlike HMS, which reads the pay screen's answer.
            return new PayResultInfo();
        }
    }
}
