package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * The home feed: banner roll, category grid, daily picks, ads and weekly topics.
 */
public class HomeInfo implements Parcelable {

    private RollTimeConfig rollTimeConfig;
    private ArrayList<BannerItem> categoryList;
    private List<PictureBook> recommendList;
    private List<Ad> adList;
    private List<SpecialTopic> topicList;

    public RollTimeConfig getRollTimeConfig() {
        return rollTimeConfig;
    }

    public void setRollTimeConfig(RollTimeConfig rollTimeConfig) {
        this.rollTimeConfig = rollTimeConfig;
    }

    public ArrayList<BannerItem> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<BannerItem> categoryList) {
        this.categoryList = categoryList;
    }

    public List<PictureBook> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<PictureBook> recommendList) {
        this.recommendList = recommendList;
    }

    public List<Ad> getAdList() {
        return adList;
    }

    public void setAdList(List<Ad> adList) {
        this.adList = adList;
    }

    public List<SpecialTopic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<SpecialTopic> topicList) {
        this.topicList = topicList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rollTimeConfig, flags);
        dest.writeTypedList(this.categoryList);
        dest.writeTypedList(this.recommendList);
        dest.writeTypedList(this.adList);
        dest.writeTypedList(this.topicList);
    }

    public HomeInfo() {
    }

    protected HomeInfo(Parcel in) {
        this.rollTimeConfig = in.readParcelable(RollTimeConfig.class.getClassLoader());
        this.categoryList = in.createTypedArrayList(BannerItem.CREATOR);
        this.recommendList = in.createTypedArrayList(PictureBook.CREATOR);
        this.adList = in.createTypedArrayList(Ad.CREATOR);
        this.topicList = in.createTypedArrayList(SpecialTopic.CREATOR);
    }

    public static final Parcelable.Creator<HomeInfo> CREATOR = new Parcelable.Creator<HomeInfo>() {
        @Override
        public HomeInfo createFromParcel(Parcel source) {
            return new HomeInfo(source);
        }

        @Override
        public HomeInfo[] newArray(int size) {
            return new HomeInfo[size];
        }
    };
}
