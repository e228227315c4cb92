package com.elrotro.garden.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user as the login response describes it.
 */
public class UserBean implements Parcelable {
    private String uid;
    private String token;
    private String phone;
    private String alias;
    private long birthday;
    private String headThumb;
    private int sex;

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getHeadThumb() {
        return headThumb;
    }

    public void setHeadThumb(String headThumb) {
        this.headThumb = headThumb;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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
        dest.writeString(this.alias);
        dest.writeLong(this.birthday);
        dest.writeString(this.headThumb);
        dest.writeInt(this.sex);
    }

    public UserBean() {
    }

    protected UserBean(Parcel in) {
        this.uid = in.readString();
        this.token = in.readString();
        this.phone = in.readString();
        this.alias = in.readString();
        this.birthday = in.readLong();
        this.headThumb = in.readString();
        this.sex = in.readInt();
    }

    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
