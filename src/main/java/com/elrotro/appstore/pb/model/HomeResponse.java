package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Home feed response: the ApiResponse fields followed by one nullable HomeInfo.
 */
public class HomeResponse extends ApiResponse implements Parcelable {

    private HomeInfo info;

    public HomeInfo getInfo() {
        return info;
    }

    public void setInfo(HomeInfo info) {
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

    public HomeResponse() {
    }

    protected HomeResponse(Parcel in) {
        super(in);
        this.info = in.readParcelable(HomeInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<HomeResponse> CREATOR = new Parcelable.Creator<HomeResponse>() {
        @Override
        public HomeResponse createFromParcel(Parcel source) {
            return new HomeResponse(source);
        }

        @Override
        public HomeResponse[] newArray(int size) {
            return new HomeResponse[size];
        }
    };
}
