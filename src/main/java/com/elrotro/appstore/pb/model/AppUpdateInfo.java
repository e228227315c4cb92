/*
 * Holds the server's app update details and carries them between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order with matching
 * types, and CREATOR rebuilds an instance through that constructor. The boolean needUpdate travels
 * as a single byte. Any new field must be added at the same position in both methods, or every
 * later field will be read wrongly.
 */
package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUpdateInfo implements Parcelable {

    private int id;
    private String appName;
    private int appSize;
    private int appVersion;
    private String downloadUrl;
    private String coverUrl;
    private int uploadUser;
    private long updateTime;
    private int status;
    private String content;
    private int forceUpdate;
    private int payCloseVersion;
    private int appChannel;
    private String openSubject;
    private int showSubjectTime;
    private String fullUrl;
    private boolean needUpdate;

    public int getId() {
        return id;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppSize() {
        return appSize;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getUploadUser() {
        return uploadUser;
    }

    public void setUploadUser(int uploadUser) {
        this.uploadUser = uploadUser;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getPayCloseVersion() {
        return payCloseVersion;
    }

    public void setPayCloseVersion(int payCloseVersion) {
        this.payCloseVersion = payCloseVersion;
    }

    public int getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(int appChannel) {
        this.appChannel = appChannel;
    }

    public String getOpenSubject() {
        return openSubject;
    }

    public void setOpenSubject(String openSubject) {
        this.openSubject = openSubject;
    }

    public int getShowSubjectTime() {
        return showSubjectTime;
    }

    public void setShowSubjectTime(int showSubjectTime) {
        this.showSubjectTime = showSubjectTime;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    /**
     * Leaves every field at its Java default: numbers 0, strings null, needUpdate false.
     */
    public AppUpdateInfo() {
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract the Parcel constructor reads back; null strings are allowed
     * because writeString records null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.appName);
        dest.writeInt(this.appSize);
        dest.writeInt(this.appVersion);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.uploadUser);
        // updateTime is a long, so it must be written with writeLong and read with readLong to
        // keep the following fields aligned.
        dest.writeLong(this.updateTime);
        dest.writeInt(this.status);
        dest.writeString(this.content);
        dest.writeInt(this.forceUpdate);
        dest.writeInt(this.payCloseVersion);
        dest.writeInt(this.appChannel);
        dest.writeString(this.openSubject);
        dest.writeInt(this.showSubjectTime);
        dest.writeString(this.fullUrl);
        // Parcel has no boolean writer used here, so true is stored as 1 and false as 0.
        dest.writeByte(this.needUpdate ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads exactly in write order; any byte other than 0 becomes needUpdate true.
     */
    protected AppUpdateInfo(Parcel in) {
        this.id = in.readInt();
        this.appName = in.readString();
        this.appSize = in.readInt();
        this.appVersion = in.readInt();
        this.downloadUrl = in.readString();
        this.coverUrl = in.readString();
        this.uploadUser = in.readInt();
        this.updateTime = in.readLong();
        this.status = in.readInt();
        this.content = in.readString();
        this.forceUpdate = in.readInt();
        this.payCloseVersion = in.readInt();
        this.appChannel = in.readInt();
        this.openSubject = in.readString();
        this.showSubjectTime = in.readInt();
        this.fullUrl = in.readString();
        this.needUpdate = in.readByte() != 0;
    }

    /**
     * Android requires this static CREATOR to rebuild the object from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<AppUpdateInfo> CREATOR = new Creator<AppUpdateInfo>() {
        @Override
        public AppUpdateInfo createFromParcel(Parcel source) {
            return new AppUpdateInfo(source);
        }

        @Override
        public AppUpdateInfo[] newArray(int size) {
            return new AppUpdateInfo[size];
        }
    };
}
