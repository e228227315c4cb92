/*
 * Holds a response reporting a kernel_num count, passed between components as a Parcelable built
 * on the superclass layout. Superclass fields are written and read first, then the single integer.
 * CREATOR rebuilds instances through the protected parcel constructor.
 */
package com.elrotro.garden.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetKernelNumResponceBean extends BResponceBean {

    private int kernel_num;

    public int getKernel_num() {
        return kernel_num;
    }

    public void setKernel_num(int kernel_num) {
        this.kernel_num = kernel_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.kernel_num);
    }

    public GetKernelNumResponceBean() {
    }

    protected GetKernelNumResponceBean(Parcel in) {
        super(in);
        // Reads after super(in) has consumed the inherited fields; swapping the order would
        // misread both.
        this.kernel_num = in.readInt();
    }

    public static final Parcelable.Creator<GetKernelNumResponceBean> CREATOR = new Parcelable.Creator<GetKernelNumResponceBean>() {
        @Override
        public GetKernelNumResponceBean createFromParcel(Parcel source) {
            return new GetKernelNumResponceBean(source);
        }

        @Override
        public GetKernelNumResponceBean[] newArray(int size) {
            return new GetKernelNumResponceBean[size];
        }
    };
}
