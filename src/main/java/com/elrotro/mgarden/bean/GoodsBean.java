/*
 * Holds one purchasable item (text, actual and original price, discount, coupon, image, kernel
 * fields and extra string parameters) and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order to rebuild a copy.
 */
package com.elrotro.mgarden.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class GoodsBean implements Parcelable {
    private String content;
    private String title;
    private int kernel_num;
    private int price; // 实际支付价格
    private String kernel_id;

    /**
     * Extra key/value strings; they go into the parcel as one Java-serialized HashMap rather than
     * field by field.
     */
    private HashMap<String, String> params;
    private int id;

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Declared after its accessors, but its slot in the parcel is set by writeToParcel, not by
     * where it is declared.
     */
    private String couponId;
    private int original_price; // 原本价格
    private String discount;
    private String good_img; // 商品图片

    public String getGood_img() {
        return good_img;
    }

    public void setGood_img(String good_img) {
        this.good_img = good_img;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getKernel_num() {
        return kernel_num;
    }

    public void setKernel_num(int kernel_num) {
        this.kernel_num = kernel_num;
    }

    public String getKernel_id() {
        return kernel_id;
    }

    public void setKernel_id(String kernel_id) {
        this.kernel_id = kernel_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public GoodsBean() {

    }

    /**
     * Android uses this to rebuild GoodsBean objects from a parcel; each call hands the parcel to
     * the protected constructor.
     */
    public static final Parcelable.Creator<GoodsBean> CREATOR = new Parcelable.Creator<GoodsBean>() {
        public GoodsBean createFromParcel(Parcel source) {
            return new GoodsBean(source);
        }

        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The constructor below must read the same types in
        // the same sequence, so adding, removing or reordering a field means changing both places,
        // or every later field is read from the wrong bytes.
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeInt(this.kernel_num);
        dest.writeInt(this.price);
        dest.writeString(this.kernel_id);
        dest.writeSerializable(this.params);
        dest.writeInt(this.id);
        dest.writeString(this.couponId);
        dest.writeInt(this.original_price);
        dest.writeString(this.discount);
        dest.writeString(this.good_img);
    }

    protected GoodsBean(Parcel in) {
        this.content = in.readString();
        this.title = in.readString();
        this.kernel_num = in.readInt();
        this.price = in.readInt();
        this.kernel_id = in.readString();
        // readSerializable returns a plain Serializable, so the map is cast back unchecked; this
        // relies on writeToParcel having written a HashMap in this slot.
        this.params = (HashMap<String, String>) in.readSerializable();
        this.id = in.readInt();
        this.couponId = in.readString();
        this.original_price = in.readInt();
        this.discount = in.readString();
        this.good_img = in.readString();
    }
}
