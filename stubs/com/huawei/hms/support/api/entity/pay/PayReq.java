// Stand-in for Huawei HMS 2.x (not on Maven Central): a Huawei pay request.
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
    public int validTime;
    public String urlVer;
    public int sdkChannel;
    public String url;
    public String sign;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
}
