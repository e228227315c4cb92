package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * All-categories response: the ApiResponse fields followed by one nullable ListInfo.
 */
public class ListResponse extends ApiResponse implements Parcelable {

    private ListInfo info;

    public ListInfo getInfo() {
        return info;
    }

    public void setInfo(ListInfo info) {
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

    public ListResponse() {
    }

    protected ListResponse(Parcel in) {
        super(in);
        this.info = in.readParcelable(ListInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ListResponse> CREATOR = new Parcelable.Creator<ListResponse>() {
        @Override
        public ListResponse createFromParcel(Parcel source) {
            return new ListResponse(source);
        }

        @Override
        public ListResponse[] newArray(int size) {
            return new ListResponse[size];
        }
    };
}
