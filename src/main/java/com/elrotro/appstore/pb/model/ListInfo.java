package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * One list of banner items.
 */
public class ListInfo implements Parcelable {

    private List<BannerItem> list;

    public List<BannerItem> getList() {
        return list;
    }

    public void setList(List<BannerItem> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    public ListInfo() {
    }

    protected ListInfo(Parcel in) {
        this.list = in.createTypedArrayList(BannerItem.CREATOR);
    }

    public static final Parcelable.Creator<ListInfo> CREATOR = new Parcelable.Creator<ListInfo>() {
        @Override
        public ListInfo createFromParcel(Parcel source) {
            return new ListInfo(source);
        }

        @Override
        public ListInfo[] newArray(int size) {
            return new ListInfo[size];
        }
    };
}
