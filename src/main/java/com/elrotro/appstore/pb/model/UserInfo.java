package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile of the signed-in user as the "me" page shows it.
 */
public class UserInfo implements Parcelable {

    private String phone;
    private String petName;
    private String imgUrl;
    private int gender;
    private int age;
    private int couponNum;
    private int pointNum;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getPointNum() {
        return pointNum;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.petName);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.gender);
        dest.writeInt(this.age);
        dest.writeInt(this.couponNum);
        dest.writeInt(this.pointNum);
    }

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        this.phone = in.readString();
        this.petName = in.readString();
        this.imgUrl = in.readString();
        this.gender = in.readInt();
        this.age = in.readInt();
        this.couponNum = in.readInt();
        this.pointNum = in.readInt();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
