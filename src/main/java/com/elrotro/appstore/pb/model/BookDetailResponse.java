package com.elrotro.appstore.pb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Album details response: the ApiResponse fields followed by one nullable BookDetail.
 */
public class BookDetailResponse extends ApiResponse implements Parcelable {

    private BookDetail info;

    public BookDetail getInfo() {
        return info;
    }

    public void setInfo(BookDetail info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.info, flags);
    }

    public BookDetailResponse() {
    }

    protected BookDetailResponse(Parcel in) {
        super(in);
        this.info = in.readParcelable(BookDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<BookDetailResponse> CREATOR = new Parcelable.Creator<BookDetailResponse>() {
        @Override
        public BookDetailResponse createFromParcel(Parcel source) {
            return new BookDetailResponse(source);
        }

        @Override
        public BookDetailResponse[] newArray(int size) {
            return new BookDetailResponse[size];
        }
    };
}
