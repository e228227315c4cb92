/*
 * Represents a login response as a Parcelable: inherited fields first, then the is_init_account
 * integer, then a nested UserBean. The parcel constructor reads these in the same order, so both
 * methods must change together.
 */
package com.elrotro.garden.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResponceBean extends BResponceBean {
    private int is_init_account;
    private UserBean info;

    public int getIs_init_account() {
        return is_init_account;
    }

    public void setIs_init_account(int is_init_account) {
        this.is_init_account = is_init_account;
    }

    public UserBean getInfo() {
        return info;
    }

    public void setInfo(UserBean info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.is_init_account);
        // writeParcelable records the nested object's class name before its contents and accepts a
        // null info, which readParcelable later returns as null.
        dest.writeParcelable(this.info, 0);
    }

    public LoginResponceBean() {
    }

    protected LoginResponceBean(Parcel in) {
        super(in);
        this.is_init_account = in.readInt();
        // The UserBean class loader lets readParcelable resolve the class name it finds in the
        // parcel.
        this.info = in.readParcelable(UserBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<LoginResponceBean> CREATOR = new Parcelable.Creator<LoginResponceBean>() {
        @Override
        public LoginResponceBean createFromParcel(Parcel source) {
            return new LoginResponceBean(source);
        }

        @Override
        public LoginResponceBean[] newArray(int size) {
            return new LoginResponceBean[size];
        }
    };
}
