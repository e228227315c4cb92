// Stand-in for Huawei HMS pay's OrderResult (HMS is not on Maven Central).
package com.huawei.hms.support.api.pay;

public class OrderResult {
    private String returnCode;
    private String orderID;

    public String getReturnCode() {
        return returnCode;
    }

    public String getOrderID() {
        return orderID;
    }
}
