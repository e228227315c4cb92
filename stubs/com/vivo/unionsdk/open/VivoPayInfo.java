// Stand-in for the vivo UnionSDK (com.vivo.unionsdk.open, not on Maven Central): a vivo pay order.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private String appId;
    private String notifyUrl;
    private String cpOrderNo;
    private String productName;
    private String productDes;
    private String productPrice;
    private String vivoSignature;
    private String accessOpenid;

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDes(String productDes) {
            info.productDes = productDes;
            return this;
        }

        public Builder setProductPrice(String productPrice) {
            info.productPrice = productPrice;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setAccessOpenid(String accessOpenid) {
            info.accessOpenid = accessOpenid;
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
