// Stand-in for the HarmonyOS device framework's CustomizeParcel (ohos local ability SDK): the
// custom parameters of a form request, written as a bundle.
package com.huawei.ohos.localability.base.form;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CustomizeParcel implements Parcelable {
    public static final Parcelable.Creator<CustomizeParcel> CREATOR = new Parcelable.Creator<CustomizeParcel>() {
        @Override
        public CustomizeParcel createFromParcel(Parcel parcel) {
            return new CustomizeParcel(parcel.readBundle(CustomizeParcel.class.getClassLoader()));
        }

        @Override
        public CustomizeParcel[] newArray(int size) {
            return new CustomizeParcel[size];
        }
    };

    private final Bundle params;

    /**
     * @param params the parameters; null writes an empty set
     */
    public CustomizeParcel(Bundle params) {
        this.params = params == null ? new Bundle() : params;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
