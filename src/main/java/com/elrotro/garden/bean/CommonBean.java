/*
 * Holds the metadata of one lesson entry and moves it between Android components as a Parcelable.
 * That metadata is ids, a cover, zip and dex URLs with their version numbers, package and apk
 * names, a lesson count and a pay flag. writeToParcel and the protected parcel constructor handle
 * the ten fields in one fixed sequence. CREATOR calls that constructor whenever the system
 * unmarshals an instance.
 */
package com.elrotro.garden.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonBean implements Parcelable {
    private String class_id;
    private String game_cover;
    private int zip_version;
    private String apk_name;
    private String dex_url;
    private String pkg_name;
    private int lessions;
    /**
     * Stored as an int rather than a boolean, so callers compare it against numbers; the parcel
     * carries it as a plain writeInt.
     */
    private int is_pay;
    private int dex_version;
    private String zip_url;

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

    public String getPkg_name() {
        return pkg_name;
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


    @Override
    public int describeContents() {
            return 0;
        }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor must repeat this write sequence exactly. A Parcel has no field
        // names, so adding, removing or reordering a write without the matching read shifts every
        // later value, for example reading zip_version where a String is expected. writeString
        // accepts null, so unset String fields come back as null after the round trip.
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
    }

    public CommonBean() {
    }

    protected CommonBean(Parcel in) {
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
    }

    /**
     * Android looks up this public static field by name when unmarshalling, so it must keep this
     * exact name and these modifiers.
     */
    public static final Creator<CommonBean> CREATOR = new Creator<CommonBean>() {
        @Override
        public CommonBean createFromParcel(Parcel source) {
            return new CommonBean(source);
        }

        @Override
        public CommonBean[] newArray(int size) {
            return new CommonBean[size];
        }
    };
}
