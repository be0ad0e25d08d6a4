/*
 * Parcelable base class that hands all writing to ParcelUtil and reports no special contents.
 */
package com.huawei.appgallery.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AutoParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.write(this, dest, flags);
    }
}
