// Stand-in for the HarmonyOS device framework's FormUsage (ohos local ability SDK): the record of
// one use of a form (the user opened its page) that a host sends to the form manager service.
package com.huawei.ohos.localability;

import android.os.Parcel;
import android.os.Parcelable;

public class FormUsage implements Parcelable {
    public static final Parcelable.Creator<FormUsage> CREATOR = new Parcelable.Creator<FormUsage>() {
        @Override
        public FormUsage createFromParcel(Parcel parcel) {
            return new FormUsage(parcel);
        }

        @Override
        public FormUsage[] newArray(int size) {
            return new FormUsage[size];
        }
    };

    private final long formId;

    private final String bundleName;

    private final String moduleName;

    private final String abilityName;

    private final String formName;

    private final int dimension;

    private final long time;

    public FormUsage(Form form) {
        formId = form.getId();
        bundleName = form.getBundleName();
        moduleName = form.getModuleName();
        abilityName = form.getAbilityName();
        formName = form.getFormName();
        dimension = form.getDimension();
        time = System.currentTimeMillis();
    }

    protected FormUsage(Parcel parcel) {
        formId = parcel.readLong();
        bundleName = parcel.readString();
        moduleName = parcel.readString();
        abilityName = parcel.readString();
        formName = parcel.readString();
        dimension = parcel.readInt();
        time = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(formId);
        dest.writeString(bundleName);
        dest.writeString(moduleName);
        dest.writeString(abilityName);
        dest.writeString(formName);
        dest.writeInt(dimension);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
