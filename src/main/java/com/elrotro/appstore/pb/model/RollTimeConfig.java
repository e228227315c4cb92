/*
 * Holds a server configuration with a roll time, identifiers, timestamps and a list of Banner
 * pages, and makes it Parcelable. writeToParcel and the Parcel constructor handle the six scalar
 * fields in one fixed order with matching widths, long for the two times and int for the rest, and
 * put the typed banner list last. CREATOR rebuilds an instance through the protected constructor.
 * Reordering a field, or changing its width on only one side, misaligns every value read after it.
 */
package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RollTimeConfig implements Parcelable {

    private long createTime;
    private int id;
    private int popId;
    private int rollTime;
    private long updateTime;
    private int userId;
    private List<Banner> rollPageList;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPopId() {
        return popId;
    }

    public void setPopId(int popId) {
        this.popId = popId;
    }

    public int getRollTime() {
        return rollTime;
    }

    public void setRollTime(int rollTime) {
        this.rollTime = rollTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<Banner> getRollPageList() {
        return rollPageList;
    }

    public void setRollPageList(List<Banner> rollPageList) {
        this.rollPageList = rollPageList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two long timestamps must pair with readLong and the ints with readInt, position by
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.createTime);
        dest.writeInt(this.id);
        dest.writeInt(this.popId);
        dest.writeInt(this.rollTime);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.userId);
        // A null rollPageList is recorded as null; otherwise each Banner is written through its
        // own Parcelable code.
        dest.writeTypedList(this.rollPageList);
    }

    public RollTimeConfig() {
    }

    protected RollTimeConfig(Parcel in) {
        this.createTime = in.readLong();
        this.id = in.readInt();
        this.popId = in.readInt();
        this.rollTime = in.readInt();
        this.updateTime = in.readLong();
        this.userId = in.readInt();
        // Banner.CREATOR rebuilds each entry; a null list written by writeTypedList reads back as
        // null.
        this.rollPageList = in.createTypedArrayList(Banner.CREATOR);
    }

    public static final Parcelable.Creator<RollTimeConfig> CREATOR = new Parcelable.Creator<RollTimeConfig>() {
        @Override
        public RollTimeConfig createFromParcel(Parcel source) {
            return new RollTimeConfig(source);
        }

        @Override
        public RollTimeConfig[] newArray(int size) {
            return new RollTimeConfig[size];
        }
    };
}
