package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Topic page response: the ApiResponse fields followed by one nullable ItemInfo.
 */
public class ItemResponse extends ApiResponse implements Parcelable {

    private ItemInfo info;

    public ItemInfo getInfo() {
        return info;
    }

    public void setInfo(ItemInfo info) {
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

    public ItemResponse() {
    }

    protected ItemResponse(Parcel in) {
        super(in);
        this.info = in.readParcelable(ItemInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ItemResponse> CREATOR = new Parcelable.Creator<ItemResponse>() {
        @Override
        public ItemResponse createFromParcel(Parcel source) {
            return new ItemResponse(source);
        }

        @Override
        public ItemResponse[] newArray(int size) {
            return new ItemResponse[size];
        }
    };
}
