package com.elrotro.appstore.pstory.model;

/**
 * The goods order sent to /pay/buyGoods (as JSON in its params).
 */
public class PayParams {
    private String uid;
    private String openId;
    private String pkgName;
    private String appChannel;
    private String addressId;
    private int couponId;
    private String goodParamString;
    private int integeralNum;
    private String outTradeNo;
    private int payChannel;
    private Integer thirdPathAmount;
    private String thirdPathGoodsDesc;
    private int thirdPathId;
    private Integer thirdPathTradeNo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getGoodParamString() {
        return goodParamString;
    }

    public void setGoodParamString(String goodParamString) {
        this.goodParamString = goodParamString;
    }

    public int getIntegeralNum() {
        return integeralNum;
    }

    public void setIntegeralNum(int integeralNum) {
        this.integeralNum = integeralNum;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public Integer getThirdPathAmount() {
        return thirdPathAmount;
    }

    public void setThirdPathAmount(Integer thirdPathAmount) {
        this.thirdPathAmount = thirdPathAmount;
    }

    public String getThirdPathGoodsDesc() {
        return thirdPathGoodsDesc;
    }

    public void setThirdPathGoodsDesc(String thirdPathGoodsDesc) {
        this.thirdPathGoodsDesc = thirdPathGoodsDesc;
    }

    public int getThirdPathId() {
        return thirdPathId;
    }

    public void setThirdPathId(int thirdPathId) {
        this.thirdPathId = thirdPathId;
    }

    public Integer getThirdPathTradeNo() {
        return thirdPathTradeNo;
    }

    public void setThirdPathTradeNo(Integer thirdPathTradeNo) {
        this.thirdPathTradeNo = thirdPathTradeNo;
    }

}
