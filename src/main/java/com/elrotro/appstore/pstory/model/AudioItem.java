package com.elrotro.appstore.pstory.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chapter of a story: duration in seconds as text; free and buyed are 1 for yes; status 4 marks
 * a chapter that is not shown.
 */
public class AudioItem implements Parcelable {
    private String audiosId;
    private String name;
    private String duration;
    private int free;
    private int buyed;
    private int status;

    public AudioItem() {
    }

    public String getAudiosId() {
        return audiosId;
    }

    public void setAudiosId(String audiosId) {
        this.audiosId = audiosId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getBuyed() {
        return buyed;
    }

    public void setBuyed(int buyed) {
        this.buyed = buyed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    protected AudioItem(Parcel in) {
        audiosId = in.readString();
        name = in.readString();
        duration = in.readString();
        free = in.readInt();
        buyed = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audiosId);
        dest.writeString(name);
        dest.writeString(duration);
        dest.writeInt(free);
        dest.writeInt(buyed);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem(in);
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
