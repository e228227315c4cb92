package com.elrotro.appstore.pb.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a pay request buys: the goods id, price (in fen), title and content, an optional coupon, and
 * every non-empty parameter of the request that asked for it.
 */
public class Goods implements Serializable {

    private String kernel_id;
    private int price;
    private String title;
    private String content;
    private String couponId;
    private HashMap<String, String> params;

    public String getKernel_id() {
        return kernel_id;
    }

    public void setKernel_id(String kernel_id) {
        this.kernel_id = kernel_id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
