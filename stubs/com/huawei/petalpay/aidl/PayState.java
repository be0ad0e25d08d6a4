// Stand-in for the Petal Pay wallet's PayState (com.huawei.petalpay.aidl): what the wallet's pay
// service answers to startPay, a status code ("0" for success) and the system info to go on with.
package com.huawei.petalpay.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class PayState implements Parcelable {
    public static final Parcelable.Creator<PayState> CREATOR = new Parcelable.Creator<PayState>() {
        @Override
        public PayState createFromParcel(Parcel in) {
            return new PayState(in);
        }

        @Override
        public PayState[] newArray(int size) {
            return new PayState[size];
        }
    };

    private String statusCode;

    private String sysInfo;

    public PayState() {
    }

    protected PayState(Parcel in) {
        statusCode = in.readString();
        sysInfo = in.readString();
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getSysInfo() {
        return sysInfo;
    }

    public void setSysInfo(String sysInfo) {
        this.sysInfo = sysInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(sysInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
