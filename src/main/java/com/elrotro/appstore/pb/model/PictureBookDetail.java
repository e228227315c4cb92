package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The title entry of an album: cover, description, book count and its likes.
 */
public class PictureBookDetail implements Parcelable {

    private int bannerType;
    private int bookCount;
    private String description;
    private String imgUrl;
    private int pointPraise;
    private String pointPraiseStr;
    private String remark;
    private boolean voted;

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPointPraise() {
        return pointPraise;
    }

    public void setPointPraise(int pointPraise) {
        this.pointPraise = pointPraise;
    }

    public String getPointPraiseStr() {
        return pointPraiseStr;
    }

    public void setPointPraiseStr(String pointPraiseStr) {
        this.pointPraiseStr = pointPraiseStr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bannerType);
        dest.writeInt(this.bookCount);
        dest.writeString(this.description);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.pointPraise);
        dest.writeString(this.pointPraiseStr);
        dest.writeString(this.remark);
        dest.writeByte(this.voted ? (byte) 1 : (byte) 0);
    }

    public PictureBookDetail() {
    }

    protected PictureBookDetail(Parcel in) {
        this.bannerType = in.readInt();
        this.bookCount = in.readInt();
        this.description = in.readString();
        this.imgUrl = in.readString();
        this.pointPraise = in.readInt();
        this.pointPraiseStr = in.readString();
        this.remark = in.readString();
        this.voted = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PictureBookDetail> CREATOR = new Parcelable.Creator<PictureBookDetail>() {
        @Override
        public PictureBookDetail createFromParcel(Parcel source) {
            return new PictureBookDetail(source);
        }

        @Override
        public PictureBookDetail[] newArray(int size) {
            return new PictureBookDetail[size];
        }
    };
}
