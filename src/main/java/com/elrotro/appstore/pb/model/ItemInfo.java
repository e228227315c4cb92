/*
 * Holds one page of SpecialTopic items and whether it is the last page, as a Parcelable. The list
 * is written before the flag, and the constructor reads them back in that same order.
 */
package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ItemInfo implements Parcelable {

    private boolean isLastPage;

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    private List<SpecialTopic> list;

    public List<SpecialTopic> getList() {
        return list;
    }

    public void setList(List<SpecialTopic> list) {
        this.list = list;
    }

    public ItemInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is recorded as such, and createTypedArrayList then returns null instead of
        // an empty list.
        dest.writeTypedList(this.list);
        dest.writeByte(this.isLastPage ? (byte) 1 : (byte) 0);
    }

    protected ItemInfo(Parcel in) {
        this.list = in.createTypedArrayList(SpecialTopic.CREATOR);
        // Any byte other than 0 reads back as true.
        this.isLastPage = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ItemInfo> CREATOR = new Parcelable.Creator<ItemInfo>() {
        @Override
        public ItemInfo createFromParcel(Parcel source) {
            return new ItemInfo(source);
        }

        @Override
        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };
}
