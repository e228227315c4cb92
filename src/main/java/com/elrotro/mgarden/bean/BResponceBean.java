package com.elrotro.mgarden.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The common part of every JSON reply that the Android side reads through HttpClient/BeanCallback:
 * result 1 is success, -1 means the login has expired, anything else is a refusal explained by
 * description.
 */
public class BResponceBean implements Parcelable {

    private int result;
    private String description;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BResponceBean() {
    }

    protected BResponceBean(Parcel in) {
        this.result = in.readInt();
        this.description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.result);
        dest.writeString(this.description);
    }

    public static final Parcelable.Creator<BResponceBean> CREATOR = new Parcelable.Creator<BResponceBean>() {
        @Override
        public BResponceBean createFromParcel(Parcel source) {
            return new BResponceBean(source);
        }

        @Override
        public BResponceBean[] newArray(int size) {
            return new BResponceBean[size];
        }
    };
}
