/*
 * Holds the same lesson fields as CommonBean plus kernelPrice, and supports two ways of transport.
 * One is Android Parcelable, through writeToParcel and the parcel constructor. The other is Java
 * Serializable, which checks serialVersionUID when reading stored or sent copies. The parcel
 * layout repeats the ten shared fields in the same order and appends kernelPrice last. pkg_name is
 * the only field with an initial value, and its getter returns a shortened form rather than the
 * stored string.
 */
package com.elrotro.garden.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LessonBean implements Parcelable, Serializable {
    /**
     * Changing this number makes previously serialized LessonBean data fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 720733351897015066L;
	private String class_id;
    private String game_cover;
    private int zip_version;
    private String apk_name;
    private String dex_url;
    /**
     * Public and given an initial value, unlike the other fields, so code can read the full stored
     * string directly, without the getter's trimming.
     */
    public String pkg_name = "";
    private int lessions;
    private int is_pay;
    private int dex_version;
    private String zip_url;
    private int kernelPrice;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getGame_cover() {
        return game_cover;
    }

    public void setGame_cover(String game_cover) {
        this.game_cover = game_cover;
    }

    public int getZip_version() {
        return zip_version;
    }

    public void setZip_version(int zip_version) {
        this.zip_version = zip_version;
    }

    public String getApk_name() {
        return apk_name;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }

    public String getDex_url() {
        return dex_url;
    }

    public void setDex_url(String dex_url) {
        this.dex_url = dex_url;
    }

    /**
     * Needs pkg_name to be non-null and at least 11 characters long, otherwise substring throws;
     * for example, a 20-character value returns its last 9 characters. writeToParcel sends the
     * untrimmed field, so the trimming happens on each call here, not once when the value is
     * stored.
     */
    public String getPkg_name() {
        // 去掉包名的前 11 个字符
        return pkg_name.substring(11);
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public int getLessions() {
        return lessions;
    }

    public void setLessions(int lessions) {
        this.lessions = lessions;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getDex_version() {
        return dex_version;
    }

    public void setDex_version(int dex_version) {
        this.dex_version = dex_version;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    public int getKernelPrice() {
        return kernelPrice;
    }

    public void setKernelPrice(int kernelPrice) {
        this.kernelPrice = kernelPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.class_id);
        dest.writeString(this.game_cover);
        dest.writeInt(this.zip_version);
        dest.writeString(this.apk_name);
        dest.writeString(this.dex_url);
        dest.writeString(this.pkg_name);
        dest.writeInt(this.lessions);
        dest.writeInt(this.is_pay);
        dest.writeInt(this.dex_version);
        dest.writeString(this.zip_url);
        // Appended after the fields shared with CommonBean and read last in the parcel
        // constructor; both ends must change together.
        dest.writeInt(this.kernelPrice);
    }

    public LessonBean() {
    }

    protected LessonBean(Parcel in) {
        this.class_id = in.readString();
        this.game_cover = in.readString();
        this.zip_version = in.readInt();
        this.apk_name = in.readString();
        this.dex_url = in.readString();
        this.pkg_name = in.readString();
        this.lessions = in.readInt();
        this.is_pay = in.readInt();
        this.dex_version = in.readInt();
        this.zip_url = in.readString();
        this.kernelPrice = in.readInt();
    }

    public static final Parcelable.Creator<LessonBean> CREATOR = new Parcelable.Creator<LessonBean>() {
        @Override
        public LessonBean createFromParcel(Parcel source) {
            return new LessonBean(source);
        }

        @Override
        public LessonBean[] newArray(int size) {
            return new LessonBean[size];
        }
    };
}
