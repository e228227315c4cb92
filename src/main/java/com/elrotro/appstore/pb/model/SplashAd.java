package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The splash ad: image, link, how many seconds it stays and whether it may be skipped.
 */
public class SplashAd implements Parcelable {

    private String imgUrl;
    private int openModel;
    private int residenceTime;
    private String url;
    private boolean skip;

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

    public int getResidenceTime() {
        return residenceTime;
    }

    public void setResidenceTime(int residenceTime) {
        this.residenceTime = residenceTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeInt(this.openModel);
        dest.writeInt(this.residenceTime);
        dest.writeString(this.url);
        dest.writeByte(this.skip ? (byte) 1 : (byte) 0);
    }

    public SplashAd() {
    }

    protected SplashAd(Parcel in) {
        this.imgUrl = in.readString();
        this.openModel = in.readInt();
        this.residenceTime = in.readInt();
        this.url = in.readString();
        this.skip = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SplashAd> CREATOR = new Parcelable.Creator<SplashAd>() {
        @Override
        public SplashAd createFromParcel(Parcel source) {
            return new SplashAd(source);
        }

        @Override
        public SplashAd[] newArray(int size) {
            return new SplashAd[size];
        }
    };
}
