// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.pay, not on Maven Central): the pay screen's outcome; without HMS
// core no payment is made, so it reports the SDK's "unpaid / cancelled" code 30000.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private int returnCode = 30000;
    private String errMsg = "HMS core not installed";
    private String orderID;
    private String amount;
    private String requestId;
    private String sign;
    private String time;
    private String userName;

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getAmount() {
        return amount;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSign() {
        return sign;
    }

    public String getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }
}
