package com.elrotro.appstore.pstory.model;

/**
 * Answer of /pay/buyGoods: orderInfo is what the pay channel SDK takes (Alipay order string,
 * WeChat or Huawei parameters as JSON).
 */
public class PayOrder extends BaseModel {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

}
