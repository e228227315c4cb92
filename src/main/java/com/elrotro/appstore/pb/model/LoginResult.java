/*
 * Adds a nested LoginInfo to the common ApiResponse fields and makes the pair Parcelable. super
 * writes and reads the parent's fields first, then the info follows in the same position both
 * ways.
 */
package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResult extends ApiResponse implements Parcelable {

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

    public LoginResult() {
    }

    protected LoginResult(Parcel in) {
        super(in);
        // LoginInfo's class loader lets readParcelable resolve the nested class; a null info comes
        // back as null.
        this.info = in.readParcelable(LoginInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<LoginResult> CREATOR = new Parcelable.Creator<LoginResult>() {
        @Override
        public LoginResult createFromParcel(Parcel source) {
            return new LoginResult(source);
        }

        @Override
        public LoginResult[] newArray(int size) {
            return new LoginResult[size];
        }
    };
}
