/*
 * Carries a payment's return code, message, trade info and a reserved string, and can travel
 * through a Parcel or be built from JSON by Gson, as in PayTaskActivity.
 */
package com.huawei.petalpaysdk.entity.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a payment.
 */
public class PayResult implements Parcelable {

    /**
     * Required by Parcelable to rebuild instances on the receiving side; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<PayResult> CREATOR =
            new Parcelable.Creator<PayResult>() {
                @Override
                public PayResult createFromParcel(Parcel parcel) {
                    return new PayResult(parcel);
                }

                @Override
                public PayResult[] newArray(int size) {
                    return new PayResult[size];
                }
            };

    /**
     * Within this SDK, '-1' marks a failure or no result, and '30010' marks a rejected duplicate
     * request.
     */
    private String returnCode;

    private String returnMsg;

    private String tradeInfo;

    private String reservedStr;

    public PayResult() {
    }

    /**
     * Reads the four strings in the same order that writeToParcel writes them; changing only one
     * of the two orders mixes up the fields.
     */
    public PayResult(Parcel parcel) {
        returnCode = parcel.readString();
        returnMsg = parcel.readString();
        tradeInfo = parcel.readString();
        reservedStr = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public String getReservedStr() {
        return reservedStr;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getTradeInfo() {
        return tradeInfo;
    }

    public void setReservedStr(String reservedStr) {
        this.reservedStr = reservedStr;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(returnCode);
        parcel.writeString(returnMsg);
        parcel.writeString(tradeInfo);
        parcel.writeString(reservedStr);
    }
}
