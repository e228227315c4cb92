// Stand-in for Huawei HMS pay's OrderRequest (HMS is not on Maven Central): the order to look up.
package com.huawei.hms.support.api.entity.pay;

public class OrderRequest {
    private String requestId;
    private String merchantId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
