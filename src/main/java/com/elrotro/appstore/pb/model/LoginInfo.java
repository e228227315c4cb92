package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in account: uid and token, the phone, and whether the profile or a phone binding is still missing.
 */
public class LoginInfo implements Parcelable {

    private String uid;
    private String token;
    private String phone;
    private int needComplementInfo;
    private int needBindPhone;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getNeedComplementInfo() {
        return needComplementInfo;
    }

    public void setNeedComplementInfo(int needComplementInfo) {
        this.needComplementInfo = needComplementInfo;
    }

    public int getNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(int needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.token);
        dest.writeString(this.phone);
        dest.writeInt(this.needComplementInfo);
        dest.writeInt(this.needBindPhone);
    }

    public LoginInfo() {
    }

    protected LoginInfo(Parcel in) {
        this.uid = in.readString();
        this.token = in.readString();
        this.phone = in.readString();
        this.needComplementInfo = in.readInt();
        this.needBindPhone = in.readInt();
    }

    public static final Parcelable.Creator<LoginInfo> CREATOR = new Parcelable.Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel source) {
            return new LoginInfo(source);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
