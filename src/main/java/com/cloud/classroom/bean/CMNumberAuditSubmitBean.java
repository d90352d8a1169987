/*
 * Carries one class member's audit decision (class, audit flag, user and user type) so it can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the four strings in the same order, because the fields are read back by position. Fields
 * have no initial values, and Parcel writeString and readString carry null through unchanged.
 */
package com.cloud.classroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CMNumberAuditSubmitBean implements Parcelable {

    private String classId;
    private String isAudit;
    private String userId;
    private String userType;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classId);
        dest.writeString(this.isAudit);
        dest.writeString(this.userId);
        dest.writeString(this.userType);
    }

    public CMNumberAuditSubmitBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either method would
     * put values into the wrong fields.
     */
    protected CMNumberAuditSubmitBean(Parcel in) {
        this.classId = in.readString();
        this.isAudit = in.readString();
        this.userId = in.readString();
        this.userType = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the bean from a Parcel.
     */
    public static final Parcelable.Creator<CMNumberAuditSubmitBean> CREATOR = new Parcelable.Creator<CMNumberAuditSubmitBean>() {
        @Override
        public CMNumberAuditSubmitBean createFromParcel(Parcel source) {
            return new CMNumberAuditSubmitBean(source);
        }

        @Override
        public CMNumberAuditSubmitBean[] newArray(int size) {
            return new CMNumberAuditSubmitBean[size];
        }
    };
}
