// Stand-in for the HarmonyOS device framework's FormInfo (ohos local ability SDK): a form that a
// module declares, as the bundle manager lists it.
package com.huawei.ohos.localability;

import android.os.Parcel;
import android.os.Parcelable;

public class FormInfo implements Parcelable {
    public static final Parcelable.Creator<FormInfo> CREATOR = new Parcelable.Creator<FormInfo>() {
        @Override
        public FormInfo createFromParcel(Parcel parcel) {
            return new FormInfo(parcel);
        }

        @Override
        public FormInfo[] newArray(int size) {
            return new FormInfo[size];
        }
    };

    private final String bundleName;

    private final String moduleName;

    private final String abilityName;

    private final String formName;

    private final boolean defaultForm;

    protected FormInfo(Parcel parcel) {
        bundleName = parcel.readString();
        moduleName = parcel.readString();
        abilityName = parcel.readString();
        formName = parcel.readString();
        defaultForm = parcel.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bundleName);
        dest.writeString(moduleName);
        dest.writeString(abilityName);
        dest.writeString(formName);
        dest.writeInt(defaultForm ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getFormName() {
        return formName;
    }

    /**
     * Whether this is the module's default form.
     */
    public boolean isDefaultForm() {
        return defaultForm;
    }
}
