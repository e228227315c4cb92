package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Third-party login and phone-binding response: the ApiResponse fields followed by one nullable LoginInfo.
 */
public class ExtraResponse extends ApiResponse implements Parcelable {

    private LoginInfo info;

    public LoginInfo getInfo() {
        return info;
    }

    public void setInfo(LoginInfo info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.info, flags);
    }

    public ExtraResponse() {
    }

    protected ExtraResponse(Parcel in) {
        super(in);
        this.info = in.readParcelable(LoginInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ExtraResponse> CREATOR = new Parcelable.Creator<ExtraResponse>() {
        @Override
        public ExtraResponse createFromParcel(Parcel source) {
            return new ExtraResponse(source);
        }

        @Override
        public ExtraResponse[] newArray(int size) {
            return new ExtraResponse[size];
        }
    };
}
