package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * vivo OAuth access token exchange: info is the access token.
 */
public class AccessTokenResponse extends ApiResponse implements Parcelable {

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

    public AccessTokenResponse() {
    }

    protected AccessTokenResponse(Parcel in) {
        super(in);
        this.info = in.readString();
    }

    public static final Parcelable.Creator<AccessTokenResponse> CREATOR = new Parcelable.Creator<AccessTokenResponse>() {
        @Override
        public AccessTokenResponse createFromParcel(Parcel source) {
            return new AccessTokenResponse(source);
        }

        @Override
        public AccessTokenResponse[] newArray(int size) {
            return new AccessTokenResponse[size];
        }
    };
}
