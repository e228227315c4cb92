package com.elrotro.appstore.pstory.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A first-level category with its second-level children.
 */
public class Category implements Parcelable {
    private int catsId;
    private String name;
    private List<SubCategory> children;

    public Category() {
    }

    public int getCatsId() {
        return catsId;
    }

    public void setCatsId(int catsId) {
        this.catsId = catsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubCategory> getChildren() {
        return children;
    }

    public void setChildren(List<SubCategory> children) {
        this.children = children;
    }

    protected Category(Parcel in) {
        catsId = in.readInt();
        name = in.readString();
        children = in.createTypedArrayList(SubCategory.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(catsId);
        dest.writeString(name);
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
