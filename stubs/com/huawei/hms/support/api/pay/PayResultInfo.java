// Stand-in for Huawei HMS 2.x (not on Maven Central): the result of a finished Huawei payment.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private int returnCode;
    private String userName;
    private String orderID;
    private String amount;
    private String errMsg;
    private String time;
    private String requestId;
    private String sign;

    public int getReturnCode() {
        return returnCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getAmount() {
        return amount;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getTime() {
        return time;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSign() {
        return sign;
    }
}
