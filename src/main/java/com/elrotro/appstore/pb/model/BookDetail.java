package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * An album: its title entry, the free first page, its pages and the buyer's purchase state.
 */
public class BookDetail implements Parcelable {

    private PictureBookDetail title;
    private Page freeBook;
    private List<Page> pageContent;
    private Album purchase;

    public PictureBookDetail getTitle() {
        return title;
    }

    public void setTitle(PictureBookDetail title) {
        this.title = title;
    }

    public Page getFreeBook() {
        return freeBook;
    }

    public void setFreeBook(Page freeBook) {
        this.freeBook = freeBook;
    }

    public List<Page> getPageContent() {
        return pageContent;
    }

    public void setPageContent(List<Page> pageContent) {
        this.pageContent = pageContent;
    }

    public Album getPurchase() {
        return purchase;
    }

    public void setPurchase(Album purchase) {
        this.purchase = purchase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.title, flags);
        dest.writeParcelable(this.freeBook, flags);
        dest.writeTypedList(this.pageContent);
        dest.writeParcelable(this.purchase, flags);
    }

    public BookDetail() {
    }

    protected BookDetail(Parcel in) {
        this.title = in.readParcelable(PictureBookDetail.class.getClassLoader());
        this.freeBook = in.readParcelable(Page.class.getClassLoader());
        this.pageContent = in.createTypedArrayList(Page.CREATOR);
        this.purchase = in.readParcelable(Album.class.getClassLoader());
    }

    public static final Parcelable.Creator<BookDetail> CREATOR = new Parcelable.Creator<BookDetail>() {
        @Override
        public BookDetail createFromParcel(Parcel source) {
            return new BookDetail(source);
        }

        @Override
        public BookDetail[] newArray(int size) {
            return new BookDetail[size];
        }
    };
}
