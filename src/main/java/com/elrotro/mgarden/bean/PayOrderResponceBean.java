/*
 * Carries the server's reply to a pay-order request: the base response fields, a payment string, a
 * string list and a nested order-info object, all of which can be parcelled.
 */
package com.elrotro.mgarden.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class PayOrderResponceBean extends BResponceBean {

    private String orderInfo;
    private List<String> list;

    private PayOrderInfoBean info;

    public PayOrderInfoBean getInfo() {
        return info;
    }

    public void setInfo(PayOrderInfoBean info) {
        this.info = info;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getOrderInfo() {
        // Falls back to the nested info when this field is null or "". For example, orderInfo ""
        // with info giving "abc" yields "abc", while orderInfo null with info null yields null.
        if(TextUtils.isEmpty(orderInfo)){
            if(info != null && !TextUtils.isEmpty(info.getOrderInfo())){
                return info.getOrderInfo();
            }
        }
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public PayOrderResponceBean() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first to match the constructor, which calls super(in) before
        // it reads its own three fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.orderInfo);
        dest.writeStringList(this.list);
        dest.writeParcelable(this.info, flags);
    }

    protected PayOrderResponceBean(Parcel in) {
        super(in);
        this.orderInfo = in.readString();
        this.list = in.createStringArrayList();
        // This class's loader is passed so the nested PayOrderInfoBean class can be found when it
        // is unparcelled.
        this.info = in.readParcelable(getClass().getClassLoader());
    }

    public static final Parcelable.Creator<PayOrderResponceBean> CREATOR = new Parcelable.Creator<PayOrderResponceBean>() {
        @Override
        public PayOrderResponceBean createFromParcel(Parcel source) {
            return new PayOrderResponceBean(source);
        }

        @Override
        public PayOrderResponceBean[] newArray(int size) {
            return new PayOrderResponceBean[size];
        }
    };
}
