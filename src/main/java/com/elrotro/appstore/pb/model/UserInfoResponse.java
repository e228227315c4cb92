/*
 * Adds a nested UserInfo to the common ApiResponse fields and makes the pair Parcelable. The
 * parent's fields go first through super, then the info. The constructor reads them in that same
 * order.
 */
package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoResponse extends ApiResponse implements Parcelable {

    private UserInfo info;

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name before the data, so a null info round-trips as
        // null.
        dest.writeParcelable(this.info, flags);
    }

    public UserInfoResponse() {
    }

    protected UserInfoResponse(Parcel in) {
        super(in);
        // UserInfo's class loader lets readParcelable resolve the nested class.
        this.info = in.readParcelable(UserInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserInfoResponse> CREATOR = new Parcelable.Creator<UserInfoResponse>() {
        @Override
        public UserInfoResponse createFromParcel(Parcel source) {
            return new UserInfoResponse(source);
        }

        @Override
        public UserInfoResponse[] newArray(int size) {
            return new UserInfoResponse[size];
        }
    };
}
