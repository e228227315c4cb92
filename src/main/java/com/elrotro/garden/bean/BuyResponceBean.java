/*
 * Carries a purchase response as a Parcelable that adds one integer, kernel_num, after whatever
 * the superclass writes. The parcel constructor calls super(in) before reading kernel_num, so both
 * sides read and write in the same order.
 */
package com.elrotro.garden.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyResponceBean extends BResponceBean {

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
        // Must stay the last write, matching the final readInt in the parcel constructor.
        dest.writeInt(this.kernel_num);
    }

    public BuyResponceBean() {
    }

    protected BuyResponceBean(Parcel in) {
        super(in);
        this.kernel_num = in.readInt();
    }

    public static final Parcelable.Creator<BuyResponceBean> CREATOR = new Parcelable.Creator<BuyResponceBean>() {
        @Override
        public BuyResponceBean createFromParcel(Parcel source) {
            return new BuyResponceBean(source);
        }

        @Override
        public BuyResponceBean[] newArray(int size) {
            return new BuyResponceBean[size];
        }
    };
}
