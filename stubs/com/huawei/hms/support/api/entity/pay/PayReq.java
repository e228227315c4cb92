// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.entity.pay, not on Maven Central): a Huawei pay order.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public String country;
    public String currency;
    public int sdkChannel;
    public String urlVer;
    public String sign;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
    public String url;
    public int validTime;
}
