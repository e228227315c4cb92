package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture book or audio item of an album or of the reading history.
 */
public class Page implements Parcelable {

    private String id;
    private int historyId;
    private int bannerType;
    private int count;
    private long createTime;
    private String description;
    private String imgUrl;
    private int lengthTime;
    private int numJoin;
    private String numJoinStr;
    private int number;
    private int pointPraise;
    private String pointPraiseStr;
    private String screen;
    private float size;
    private int star;
    private int status;
    private String title;
    private String typeStr;
    private String url;
    private String userId;
    private boolean free;
    private boolean voted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getHistoryId() {
        return historyId;
    }

    public void setHistoryId(int historyId) {
        this.historyId = historyId;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getLengthTime() {
        return lengthTime;
    }

    public void setLengthTime(int lengthTime) {
        this.lengthTime = lengthTime;
    }

    public int getNumJoin() {
        return numJoin;
    }

    public void setNumJoin(int numJoin) {
        this.numJoin = numJoin;
    }

    public String getNumJoinStr() {
        return numJoinStr;
    }

    public void setNumJoinStr(String numJoinStr) {
        this.numJoinStr = numJoinStr;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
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

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
        dest.writeString(this.id);
        dest.writeInt(this.historyId);
        dest.writeInt(this.bannerType);
        dest.writeInt(this.count);
        dest.writeLong(this.createTime);
        dest.writeString(this.description);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.lengthTime);
        dest.writeInt(this.numJoin);
        dest.writeString(this.numJoinStr);
        dest.writeInt(this.number);
        dest.writeInt(this.pointPraise);
        dest.writeString(this.pointPraiseStr);
        dest.writeString(this.screen);
        dest.writeFloat(this.size);
        dest.writeInt(this.star);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeString(this.typeStr);
        dest.writeString(this.url);
        dest.writeString(this.userId);
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
        dest.writeByte(this.voted ? (byte) 1 : (byte) 0);
    }

    public Page() {
    }

    protected Page(Parcel in) {
        this.id = in.readString();
        this.historyId = in.readInt();
        this.bannerType = in.readInt();
        this.count = in.readInt();
        this.createTime = in.readLong();
        this.description = in.readString();
        this.imgUrl = in.readString();
        this.lengthTime = in.readInt();
        this.numJoin = in.readInt();
        this.numJoinStr = in.readString();
        this.number = in.readInt();
        this.pointPraise = in.readInt();
        this.pointPraiseStr = in.readString();
        this.screen = in.readString();
        this.size = in.readFloat();
        this.star = in.readInt();
        this.status = in.readInt();
        this.title = in.readString();
        this.typeStr = in.readString();
        this.url = in.readString();
        this.userId = in.readString();
        this.free = in.readByte() != 0;
        this.voted = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel source) {
            return new Page(source);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
