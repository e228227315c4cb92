package com.elrotro.appstore.pstory.model;

/**
 * An order of the store (/store/order/findThirdSoList); actualPrice in fen; paymentStatus 1 unpaid,
 * 2 paid, 3 closed.
 */
public class Order {
    private String orderId;
    private String remark;
    private int actualPrice;
    private int paymentStatus;
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
