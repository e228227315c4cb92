package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Popup notice response: the ApiResponse fields followed by one nullable PopupInfo.
 */
public class PopupResponse extends ApiResponse implements Parcelable {

    private PopupInfo info;

    public PopupInfo getInfo() {
        return info;
    }

    public void setInfo(PopupInfo info) {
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

    public PopupResponse() {
    }

    protected PopupResponse(Parcel in) {
        super(in);
        this.info = in.readParcelable(PopupInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<PopupResponse> CREATOR = new Parcelable.Creator<PopupResponse>() {
        @Override
        public PopupResponse createFromParcel(Parcel source) {
            return new PopupResponse(source);
        }

        @Override
        public PopupResponse[] newArray(int size) {
            return new PopupResponse[size];
        }
    };
}
