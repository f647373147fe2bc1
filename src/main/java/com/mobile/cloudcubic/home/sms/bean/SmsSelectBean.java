/*
 * Holds one selectable SMS recipient entry and can be passed between screens inside a Parcel.
 */
package com.mobile.cloudcubic.home.sms.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @function 短信服务 选择发送人实体类
 */

public class SmsSelectBean implements Parcelable {
    public String departmentName;
    public String nofPeople;
    public String userHead;
    public String pesonalName;
    public String phoneNumber;

    public SmsSelectBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both methods together.
     */
    protected SmsSelectBean(Parcel in) {
        departmentName = in.readString();
        nofPeople = in.readString();
        userHead = in.readString();
        pesonalName = in.readString();
        phoneNumber = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<SmsSelectBean> CREATOR = new Creator<SmsSelectBean>() {
        @Override
        public SmsSelectBean createFromParcel(Parcel in) {
            return new SmsSelectBean(in);
        }

        @Override
        public SmsSelectBean[] newArray(int size) {
            return new SmsSelectBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(departmentName);
        parcel.writeString(nofPeople);
        parcel.writeString(userHead);
        parcel.writeString(pesonalName);
        parcel.writeString(phoneNumber);
    }
}
