package com.elrotro.appstore.pstory.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A story (work) of the catalogue, with its chapters; price is in fen.
 */
public class StoryInfo implements Parcelable {
    private String worksId;
    private String name;
    private String icon;
    private String description;
    private int price;
    private List<AudioItem> audioList;

    public StoryInfo() {
    }

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public List<AudioItem> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<AudioItem> audioList) {
        this.audioList = audioList;
    }

    protected StoryInfo(Parcel in) {
        worksId = in.readString();
        name = in.readString();
        icon = in.readString();
        description = in.readString();
        price = in.readInt();
        audioList = in.createTypedArrayList(AudioItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(worksId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeInt(price);
        dest.writeTypedList(audioList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoryInfo> CREATOR = new Creator<StoryInfo>() {
        @Override
        public StoryInfo createFromParcel(Parcel in) {
            return new StoryInfo(in);
        }

        @Override
        public StoryInfo[] newArray(int size) {
            return new StoryInfo[size];
        }
    };
}
