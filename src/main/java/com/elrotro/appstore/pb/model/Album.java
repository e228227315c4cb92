package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The buyer's purchase state of an album; confId is the shop's sku for the buy page.
 */
public class Album implements Parcelable {

    private String confId;
    private boolean purchased;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.confId);
        dest.writeByte(this.purchased ? (byte) 1 : (byte) 0);
    }

    public Album() {
    }

    protected Album(Parcel in) {
        this.confId = in.readString();
        this.purchased = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
