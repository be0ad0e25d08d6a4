package com.huawei.ohos.localability.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Hap Module info
 */
public class HapModuleInfo implements Parcelable {
    /**
     * module name
     */
    public String moduleName;

    /**
     * install status
     */
    public int installState = -1;

    /**
     * label
     */
    public String label;

    /**
     * package name
     */
    public String packageName;

    /**
     * icon path
     */
    public String iconPath;

    /**
     * version code info
     */
    public int versionCode;

    /**
     * min version code
     */
    public int minVersionCode;

    /**
     * installState keeps its initial -1, so a default instance reports isInstalled() as true.
     */
    public HapModuleInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleName);
        dest.writeInt(installState);
        dest.writeString(label);
        dest.writeString(packageName);
        dest.writeString(iconPath);
        dest.writeInt(versionCode);
        dest.writeInt(minVersionCode);
        // The version pair is written twice; the reader discards the first copy and keeps the
        // second, so these four writes and the four reads must change together.
        dest.writeInt(versionCode);
        dest.writeInt(minVersionCode);
    }

    public static final Parcelable.Creator<HapModuleInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public HapModuleInfo createFromParcel(Parcel parcel) {
            return new HapModuleInfo(parcel);
        }

        @Override
        public HapModuleInfo[] newArray(int length) {
            return length >= 0 ? new HapModuleInfo[length] : null;
        }
    };

    public HapModuleInfo(Parcel parcel) {
        moduleName = parcel.readString();
        installState = parcel.readInt();
        label = parcel.readString();
        packageName = parcel.readString();
        iconPath = parcel.readString();
        // the first pair of version codes is skipped
        parcel.readInt();
        parcel.readInt();
        versionCode = parcel.readInt();
        minVersionCode = parcel.readInt();
    }

    /**
     * copy info
     * @param other source module info
     */
    public HapModuleInfo(HapModuleInfo other) {
        // Copies every field; strings are shared references, which is harmless because String is
        // immutable.
        moduleName = other.moduleName;
        installState = other.installState;
        label = other.label;
        packageName = other.packageName;
        iconPath = other.iconPath;
        versionCode = other.versionCode;
        minVersionCode = other.minVersionCode;
    }

    /**
     * copy info
     * @param other source module record
     */
    public HapModuleInfo(HapModuleRecord other) {
        // Copies the same seven fields by name from the record.
        moduleName = other.moduleName;
        installState = other.installState;
        label = other.label;
        packageName = other.packageName;
        iconPath = other.iconPath;
        versionCode = other.versionCode;
        minVersionCode = other.minVersionCode;
    }

    /**
     * get icon path
     *
     * @return icon path
     */
    public String getIconPath() {
        return iconPath;
    }

    /**
     * get package name
     *
     * @return package name
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * get module name
     *
     * @return module name
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * get label
     *
     * @return label
     */
    public String getLabel() {
        return label;
    }

    /**
     * check installed or not
     *
     * @return installed or not
     */
    public boolean isInstalled() {
        // The initial -1 counts as installed; only 0 counts as not installed, and any other value
        // counts as installed.
        if (installState == -1) {
            return true;
        }
        return installState != 0;
    }

    /**
     * get version code
     *
     * @return version code
     */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * get min version code
     *
     * @return min version code
     */
    public int getMinVersionCode() {
        return minVersionCode;
    }
}
