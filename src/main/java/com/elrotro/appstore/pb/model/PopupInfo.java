package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A popup notice: image, its measured size and the link it opens.
 */
public class PopupInfo implements Parcelable {

    private String imgUrl;
    private int imgH;
    private int imgW;
    private int openMode;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgH() {
        return imgH;
    }

    public void setImgH(int imgH) {
        this.imgH = imgH;
    }

    public int getImgW() {
        return imgW;
    }

    public void setImgW(int imgW) {
        this.imgW = imgW;
    }

    public int getOpenMode() {
        return openMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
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
        dest.writeString(this.imgUrl);
        dest.writeInt(this.imgH);
        dest.writeInt(this.imgW);
        dest.writeInt(this.openMode);
        dest.writeString(this.url);
    }

    public PopupInfo() {
    }

    protected PopupInfo(Parcel in) {
        this.imgUrl = in.readString();
        this.imgH = in.readInt();
        this.imgW = in.readInt();
        this.openMode = in.readInt();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<PopupInfo> CREATOR = new Parcelable.Creator<PopupInfo>() {
        @Override
        public PopupInfo createFromParcel(Parcel source) {
            return new PopupInfo(source);
        }

        @Override
        public PopupInfo[] newArray(int size) {
            return new PopupInfo[size];
        }
    };
}
