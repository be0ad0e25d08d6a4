/*
 * Holds the fields that describe a sign: package name, type, version string, version code and
 * service type. Each is a boxed value with a plain getter and setter. type starts at 1, and the
 * other fields stay null until they are set. There is no validation, so any value, including null,
 * is accepted.
 */
package com.tortetia.litegames;

public class Sign {
    /**
     * 包名
     */
    private String packageName;

    /**
     * 类型，默认为1
     */
    private Integer type = 1;

    /**
     * 版本
     */
    private String version;

    /**
     * 版本号
     */
    private Integer versionCode;

    /**
     * 服务类型
     */
    private Integer serviceType;

    public String getPackageName() {
        return packageName;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public Integer getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * The output is labeled AGSign and uses m-prefixed field names, and it prints null for any
     * field that has not been set.
     */
    @Override
    public String toString() {
        return "AGSign{" +
                "mType=" + type +
                ", mPackageName='" + packageName + '\'' +
                ", mVersion='" + version + '\'' +
                ", mVersionCode=" + versionCode +
                ", mServiceType=" + serviceType +
                '}';
    }
}
