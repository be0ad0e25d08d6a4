/*
 * Holds the parameters a caller passes for a sign request: sign type, package name, version
 * string, version code and service type. AGSignHelper.parse fills it from JSON, using the KEY_
 * constants as field names. createSignedRequest copies its non-null fields onto a startup request,
 * so null means "not supplied".
 */
package com.huawei.fastapp.app.ag.bean;

public class AGSign {
    public static final String KEY_TYPE = "type";

    public static final String KEY_PACKAGE_NAME = "packageName";

    public static final String KEY_VERSION = "version";

    public static final String KEY_VERSION_CODE = "versionCode";

    public static final String KEY_SERVICE_TYPE = "serviceType";

    /**
     * With type 0, requestSign reports a failure when no session can be obtained, instead of
     * sending the request without authorization.
     */
    public static final int SIGN_TYPE_NONE = 0;

    public static final int SIGN_TYPE_ONE = 1;

    public static final int DEFAULT_TYPE = SIGN_TYPE_ONE;

    /**
     * Type starts at SIGN_TYPE_ONE, so JSON without a usable type still allows the unauthenticated
     * fallback.
     */
    private Integer mType = DEFAULT_TYPE;

    private String mPackageName;

    private String mVersion;

    private Integer mVersionCode;

    private Integer mServiceType;

    public String getVersion() {
        return mVersion;
    }

    public Integer getServiceType() {
        return mServiceType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Integer getVersionCode() {
        return mVersionCode;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public Integer getType() {
        return mType;
    }

    public void setServiceType(Integer serviceType) {
        this.mServiceType = serviceType;
    }

    public void setType(Integer type) {
        this.mType = type;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public void setVersionCode(Integer versionCode) {
        this.mVersionCode = versionCode;
    }

    @Override
    public String toString() {
        // Used for debug logging in requestSign; string fields are quoted, while numbers and nulls
        // are printed bare.
        return "AGSign{"
                + "mType=" + mType + ", mPackageName='" + mPackageName + '\'' + ", mVersion='" + mVersion + '\'' + ", mVersionCode=" + mVersionCode + ", mServiceType=" + mServiceType + '}';
    }
}
