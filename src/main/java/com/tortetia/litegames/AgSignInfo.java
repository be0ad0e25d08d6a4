/*
 * Mutable holder for a signing request's package name, version string, version code, service type
 * and type, exposed through plain getters and setters and a debug toString.
 */
package com.tortetia.litegames;

public class AgSignInfo {
    private Integer mType;
    private String mPackageName;
    private String mVersion;
    private Integer mVersionCode;
    private Integer mServiceType;

    public AgSignInfo() {
        // Type is the only field given a value up front; the others are boxed Integer or String
        // and stay null until their setter runs.
        mType = 1;
    }


    public String getPackageName() {
        return mPackageName;
    }

    public Integer getServiceType() {
        return mServiceType;
    }

    public Integer getType() {
        return mType;
    }

    public String getVersion() {
        return mVersion;
    }

    public Integer getVersionCode() {
        return mVersionCode;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }


    public void setServiceType(Integer serviceType) {
        mServiceType = serviceType;
    }

    public void setType(Integer type) {
        mType = type;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public void setVersionCode(Integer versionCode) {
        mVersionCode = versionCode;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, and string fields sit inside single quotes, so an
        // unset package name shows as mPackageName='null'.
        return "AGSign{" +
                "mType=" + mType +
                ", mPackageName='" + mPackageName + '\'' +
                ", mVersion='" + mVersion + '\'' +
                ", mVersionCode=" + mVersionCode +
                ", mServiceType=" + mServiceType +
                '}';
    }
}
