// Stand-in for the HarmonyOS device framework's IntentParcel (ohos local ability SDK): an intent as
// a form request carries it.
package com.huawei.ohos.localability.base.form;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class IntentParcel implements Parcelable {
    public static final Parcelable.Creator<IntentParcel> CREATOR = new Parcelable.Creator<IntentParcel>() {
        @Override
        public IntentParcel createFromParcel(Parcel parcel) {
            return new IntentParcel(Intent.CREATOR.createFromParcel(parcel));
        }

        @Override
        public IntentParcel[] newArray(int size) {
            return new IntentParcel[size];
        }
    };

    private final Intent intent;

    public IntentParcel(Intent intent) {
        this.intent = intent;
    }

    /**
     * The custom parameters as their own parcel, or null without any.
     */
    public static CustomizeParcel toCustomizeParcel(Bundle params) {
        return params == null ? null : new CustomizeParcel(params);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        intent.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
