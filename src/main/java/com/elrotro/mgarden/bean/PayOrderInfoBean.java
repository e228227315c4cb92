package com.elrotro.mgarden.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order part of a pay-order reply: the order string that the pay SDK is started with.
 */
public class PayOrderInfoBean implements Parcelable {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public PayOrderInfoBean() {
    }

    protected PayOrderInfoBean(Parcel in) {
        this.orderInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderInfo);
    }

    public static final Parcelable.Creator<PayOrderInfoBean> CREATOR = new Parcelable.Creator<PayOrderInfoBean>() {
        @Override
        public PayOrderInfoBean createFromParcel(Parcel source) {
            return new PayOrderInfoBean(source);
        }

        @Override
        public PayOrderInfoBean[] newArray(int size) {
            return new PayOrderInfoBean[size];
        }
    };
}
