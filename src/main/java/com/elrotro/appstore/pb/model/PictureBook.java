package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A daily pick of the home feed, or a book of an album's list.
 */
public class PictureBook implements Parcelable {

    private int id;
    private long createTime;
    private String description;
    private String userId;
    private int numJoin;
    private int status;
    private int lengthTime;
    private float size;
    private String screen;
    private int bannerType;
    private int count;
    private String imgUrl;
    private int number;
    private String numJoinStr;
    private int pointPraise;
    private String pointPraiseStr;
    private int star;
    private String title;
    private String url;
    private boolean free;
    private boolean voted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getNumJoin() {
        return numJoin;
    }

    public void setNumJoin(int numJoin) {
        this.numJoin = numJoin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLengthTime() {
        return lengthTime;
    }

    public void setLengthTime(int lengthTime) {
        this.lengthTime = lengthTime;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getNumJoinStr() {
        return numJoinStr;
    }

    public void setNumJoinStr(String numJoinStr) {
        this.numJoinStr = numJoinStr;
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

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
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
        dest.writeInt(this.id);
        dest.writeLong(this.createTime);
        dest.writeString(this.description);
        dest.writeString(this.userId);
        dest.writeInt(this.numJoin);
        dest.writeInt(this.status);
        dest.writeInt(this.lengthTime);
        dest.writeFloat(this.size);
        dest.writeString(this.screen);
        dest.writeInt(this.bannerType);
        dest.writeInt(this.count);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.number);
        dest.writeString(this.numJoinStr);
        dest.writeInt(this.pointPraise);
        dest.writeString(this.pointPraiseStr);
        dest.writeInt(this.star);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
        dest.writeByte(this.voted ? (byte) 1 : (byte) 0);
    }

    public PictureBook() {
    }

    protected PictureBook(Parcel in) {
        this.id = in.readInt();
        this.createTime = in.readLong();
        this.description = in.readString();
        this.userId = in.readString();
        this.numJoin = in.readInt();
        this.status = in.readInt();
        this.lengthTime = in.readInt();
        this.size = in.readFloat();
        this.screen = in.readString();
        this.bannerType = in.readInt();
        this.count = in.readInt();
        this.imgUrl = in.readString();
        this.number = in.readInt();
        this.numJoinStr = in.readString();
        this.pointPraise = in.readInt();
        this.pointPraiseStr = in.readString();
        this.star = in.readInt();
        this.title = in.readString();
        this.url = in.readString();
        this.free = in.readByte() != 0;
        this.voted = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PictureBook> CREATOR = new Parcelable.Creator<PictureBook>() {
        @Override
        public PictureBook createFromParcel(Parcel source) {
            return new PictureBook(source);
        }

        @Override
        public PictureBook[] newArray(int size) {
            return new PictureBook[size];
        }
    };
}
