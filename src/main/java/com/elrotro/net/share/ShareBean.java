package com.elrotro.net.share;

/**
 * The server's answer to a share request: the kind of share ("1", "2", ...) and the order it belongs to.
 */
public class ShareBean {
    private String shareType;
    private String orderId;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
