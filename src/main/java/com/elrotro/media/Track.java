/*
 * Holds one playable story item, including its remote URL, an optional local download path and a
 * set of counters and flags, and moves it between Android components as a Parcelable. Several
 * getters fall back to other fields when their own field is empty: the id falls back to class_id,
 * the name, subtitle and description fall back to class_name, and the URL is replaced by a file
 * URI once a download path is set. Parceling writes every field in a fixed order and the Parcel
 * constructor reads them back in that same order. The static helpers turn raw counts into short
 * labels, switching to a ten-thousand unit at 10000.
 */
package com.elrotro.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.UUID;

public class Track implements Parcelable {

    /**
     * Package-private, like the block of fields below id, so classes in this package can read it
     * directly; in the parcel it is one byte, 1 for true and 0 for false.
     */
    boolean free;
    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    private int bannerType;
    private int count;
    private long createTime;
    private String imgUrl;
    private int lengthTime;
    private int numJoin;
    private int number;
    private int pointPraise;
    private String screen;
    private float size;
    private int star;
    private int status;
    private String title;
    private String userId;
    private boolean voted;
    private int historyId;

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

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public float getSize() {
        return size;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public int getHistoryId() {
        return historyId;
    }

    public void setHistoryId(int historyId) {
        this.historyId = historyId;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * An int flag rather than a boolean; it is parcelled with writeInt right after free.
     */
    int isDownload;

    private String typeStr;

    /**
     * Two tracks are equal when they are the same runtime class and their getId() values match
     * ignoring case, so an id of "ABC" equals "abc". A null argument throws NullPointerException
     * from obj.getClass().
     */
    public boolean equals(Object obj) {
        return obj.getClass() == getClass() && ((Track) obj).getId().equalsIgnoreCase(getId());
    }


    public void setSize(float size) {
        this.size = size;
    }


    /**
     * These fields are written to the parcel first, in declaration order from id to class_cover,
     * ahead of the private fields declared above.
     */
    String id;
    String url;
    String downloadSavePath;
    String name;
    String nameSubtitle;
    String pkg_name;
    int is_pay;
    int version;
    String class_name;
    int update;
    String description;
    String class_id;
    String lessions;
    long update_time;
    int play_type;
    String class_cover;

    /**
     * Every track built this way gets a fresh random UUID, so getId() falls back to class_id only
     * after setId or a parcel supplies an empty or null id.
     */
    public Track() {
        id = UUID.randomUUID().toString();
    }

    public String getId() {
        // TextUtils.isEmpty treats null and "" alike, so either one returns class_id instead.
        return TextUtils.isEmpty(id) ? getClass_id() : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        // Once a download path is set, playback gets a file URI for the local file instead of the
        // stored remote URL; with no path, the remote url is returned as is.
        return TextUtils.isEmpty(downloadSavePath) ? url : Uri.fromFile(new File(downloadSavePath)).toString();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadSavePath() {
        return downloadSavePath;
    }

    public void setDownloadSavePath(String downloadSavePath) {
        this.downloadSavePath = downloadSavePath;
    }

    public String getName() {
        // Falls back to class_name when name is null or "", so a list row shows the class name for
        // items without their own name.
        return TextUtils.isEmpty(name) ? getClass_name() : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSubtitle() {
        // Uses the same class_name fallback as getName, so with both fields empty the title and
        // subtitle show the same text.
        return TextUtils.isEmpty(nameSubtitle) ? getClass_name() : nameSubtitle;
    }

    public void setNameSubtitle(String nameSubtitle) {
        this.nameSubtitle = nameSubtitle;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public String getDescription() {
        // The description shares the class_name fallback, so an item that sets only class_name
        // shows it in its name, subtitle and description.
        return TextUtils.isEmpty(description) ? getClass_name() : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getLessions() {
        return lessions;
    }

    public void setLessions(String lessions) {
        this.lessions = lessions;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    public String getClass_cover() {
        return class_cover;
    }

    public void setClass_cover(String class_cover) {
        this.class_cover = class_cover;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    private String numJoinStr;

    public String getNumJoinStr() {
        // A non-empty stored string wins; otherwise the label is built from numJoin, e.g. 350
        // gives "350人参与".
        return TextUtils.isEmpty(numJoinStr) ? humanNumJoin(numJoin) : numJoinStr;
    }

    public void setNumJoinStr(String numJoinStr) {
        this.numJoinStr = numJoinStr;
    }

    private String pointPraiseStr;

    public String getPointPraiseStr() {

        // With no stored string, this builds the label with humanNumJoin, which adds the
        // participation suffix. With a stored string, counts under 10000 are rebuilt as count plus
        // "人" (e.g. 42 gives "42人"), and only counts of 10000 or more return the stored string.
        return TextUtils.isEmpty(pointPraiseStr) ? humanNumJoin(pointPraise) : (pointPraise < 10000 ? pointPraise + "人" : pointPraiseStr);
    }

    public void setPointPraiseStr(String pointPraiseStr) {
        this.pointPraiseStr = pointPraiseStr;
    }

    /**
     * Needed by the Parcelable contract; createFromParcel delegates to the Parcel constructor,
     * which must read exactly what writeToParcel wrote.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        public Track createFromParcel(Parcel source) {
            return new Track(source);
        }

        public Track[] newArray(int size) {
            return new Track[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor line for line;
        // adding, removing or reordering a field on only one side shifts every later value.
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(downloadSavePath);
        dest.writeString(name);
        dest.writeString(nameSubtitle);
        dest.writeString(pkg_name);
        dest.writeInt(is_pay);
        dest.writeInt(version);
        dest.writeString(class_name);
        dest.writeInt(update);
        dest.writeString(description);
        dest.writeString(class_id);
        dest.writeString(lessions);
        dest.writeLong(update_time);
        dest.writeInt(play_type);
        dest.writeString(class_cover);
        // Booleans go out as a single byte because they are read back with readByte() != 0.
        dest.writeByte(free ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isDownload);
        dest.writeInt(this.bannerType);
        dest.writeInt(this.count);
        dest.writeLong(this.createTime);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.lengthTime);
        dest.writeInt(this.numJoin);
        dest.writeInt(this.number);
        dest.writeInt(this.pointPraise);
        dest.writeString(this.screen);
        dest.writeFloat(this.size);
        dest.writeInt(this.star);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeString(this.userId);
        dest.writeByte(this.voted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.historyId);
        dest.writeString(this.numJoinStr);
        dest.writeString(this.pointPraiseStr);
        dest.writeString(this.typeStr);
    }

    /**
     * Unlike the public constructor, this one makes no UUID; the id is whatever was parcelled,
     * possibly null, in which case getId() falls back to class_id.
     */
    protected Track(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.downloadSavePath = in.readString();
        this.name = in.readString();
        this.nameSubtitle = in.readString();
        this.pkg_name = in.readString();
        this.is_pay = in.readInt();
        this.version = in.readInt();
        this.class_name = in.readString();
        this.update = in.readInt();
        this.description = in.readString();
        this.class_id = in.readString();
        this.lessions = in.readString();
        this.update_time = in.readLong();
        this.play_type = in.readInt();
        this.class_cover = in.readString();
        this.free = in.readByte() != 0;
        this.isDownload = in.readInt();
        this.bannerType = in.readInt();
        this.count = in.readInt();
        this.createTime = in.readLong();
        this.imgUrl = in.readString();
        this.lengthTime = in.readInt();
        this.numJoin = in.readInt();
        this.number = in.readInt();
        this.pointPraise = in.readInt();
        this.screen = in.readString();
        this.size = in.readFloat();
        this.star = in.readInt();
        this.status = in.readInt();
        this.title = in.readString();
        this.userId = in.readString();
        this.voted = in.readByte() != 0;
        this.historyId = in.readInt();
        this.numJoinStr = in.readString();
        this.pointPraiseStr = in.readString();
        this.typeStr = in.readString();
    }

    /**
     * The pattern "0.00" always prints two decimals, e.g. 1.5 becomes "1.50", and the instance is
     * shared by both helpers below.
     */
    static DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    public static String humanNumJoin(int numJoin) {
        // Counts under 10000 print in full; larger ones are divided by 10000 and formatted, e.g.
        // 12345 gives 1.2345 and so "1.23万人参与", and exactly 10000 gives "1.00万人参与".
        return numJoin < 10000 ? numJoin + "人参与" : mDecimalFormat.format(numJoin / 10000f) + "万人参与";
    }

    public static String humanPointPraise(int pointPraise) {
        // Same split as humanNumJoin with the shorter suffix, e.g. 9999 gives "9999人" and 25000
        // gives "2.50万人".
        return pointPraise < 10000 ? pointPraise + "人" : mDecimalFormat.format(pointPraise / 10000f) + "万人";
    }
}
