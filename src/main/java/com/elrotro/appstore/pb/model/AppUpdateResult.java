/*
 * Adds a nested AppUpdateInfo to the common ApiResponse fields and makes the pair Parcelable. The
 * parent's fields are written first through super, then the nested info. The constructor reads
 * them back in the same order.
 */
package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUpdateResult extends ApiResponse implements Parcelable {

    private AppUpdateInfo info;

    public AppUpdateInfo getInfo() {
        return info;
    }

    public void setInfo(AppUpdateInfo info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name before the data, and a null info is written as
        // null and read back as null.
        dest.writeParcelable(this.info, flags);
    }

    public AppUpdateResult() {
    }

    protected AppUpdateResult(Parcel in) {
        super(in);
        // AppUpdateInfo's class loader lets readParcelable resolve the nested class.
        this.info = in.readParcelable(AppUpdateInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<AppUpdateResult> CREATOR = new Parcelable.Creator<AppUpdateResult>() {
        @Override
        public AppUpdateResult createFromParcel(Parcel source) {
            return new AppUpdateResult(source);
        }

        @Override
        public AppUpdateResult[] newArray(int size) {
            return new AppUpdateResult[size];
        }
    };
}
