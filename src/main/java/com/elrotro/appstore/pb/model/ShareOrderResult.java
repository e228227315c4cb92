package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Share order response: info is the share code that the share-count job reports back.
 */
public class ShareOrderResult extends ApiResponse implements Parcelable {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.info);
    }

    public ShareOrderResult() {
    }

    protected ShareOrderResult(Parcel in) {
        super(in);
        this.info = in.readString();
    }

    public static final Parcelable.Creator<ShareOrderResult> CREATOR = new Parcelable.Creator<ShareOrderResult>() {
        @Override
        public ShareOrderResult createFromParcel(Parcel source) {
            return new ShareOrderResult(source);
        }

        @Override
        public ShareOrderResult[] newArray(int size) {
            return new ShareOrderResult[size];
        }
    };
}
