package com.elrotro.appstore.pstory.model;

/**
 * An order of the store (/store/order/findThirdSoList); paymentStatus 0 unpaid, 1 paid, 2 a bought
 * work to play (MineBuyedActivity, actualPrice in fen there).
 */
public class Order {
    private int orderId;
    private String remark;
    private int actualPrice;
    private int paymentStatus;
    private int status;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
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
