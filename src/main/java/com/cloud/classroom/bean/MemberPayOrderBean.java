/*
 * Carries a member payment order (product name and description, order code and a signature string)
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must write
 * and read the four strings in the same order. CREATOR is the entry point Android uses to rebuild
 * instances.
 */
package com.cloud.classroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberPayOrderBean implements Parcelable {

    private String productDesc;
    private String orderCode;
    private String signString;
    private String productName;

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getSignString() {
        return signString;
    }

    public void setSignString(String signString) {
        this.signString = signString;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes productDesc, orderCode, signString, then productName. The Parcel constructor
        // reads in that exact order, so any change to one must be made to the other, or the fields
        // come back swapped.
        dest.writeString(this.productDesc);
        dest.writeString(this.orderCode);
        dest.writeString(this.signString);
        dest.writeString(this.productName);
    }

    public MemberPayOrderBean() {
    }

    protected MemberPayOrderBean(Parcel in) {
        this.productDesc = in.readString();
        this.orderCode = in.readString();
        this.signString = in.readString();
        this.productName = in.readString();
    }

    public static final Parcelable.Creator<MemberPayOrderBean> CREATOR = new Parcelable.Creator<MemberPayOrderBean>() {
        @Override
        public MemberPayOrderBean createFromParcel(Parcel source) {
            return new MemberPayOrderBean(source);
        }

        @Override
        public MemberPayOrderBean[] newArray(int size) {
            return new MemberPayOrderBean[size];
        }
    };
}
