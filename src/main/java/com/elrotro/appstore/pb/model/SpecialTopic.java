package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A weekly topic; openModel says how its link opens.
 */
public class SpecialTopic implements Parcelable {

    private String description;
    private String imgUrl;
    private int openModel;
    private String title;
    private String url;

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

    public int getOpenModel() {
        return openModel;
    }

    public void setOpenModel(int openModel) {
        this.openModel = openModel;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.openModel);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    public SpecialTopic() {
    }

    protected SpecialTopic(Parcel in) {
        this.description = in.readString();
        this.imgUrl = in.readString();
        this.openModel = in.readInt();
        this.title = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<SpecialTopic> CREATOR = new Parcelable.Creator<SpecialTopic>() {
        @Override
        public SpecialTopic createFromParcel(Parcel source) {
            return new SpecialTopic(source);
        }

        @Override
        public SpecialTopic[] newArray(int size) {
            return new SpecialTopic[size];
        }
    };
}
