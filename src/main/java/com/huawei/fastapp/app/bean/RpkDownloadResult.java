/*
 * Describes the outcome of one rpk download: callers build it through normalResult for a whole rpk
 * file, or through a streamResult overload for one subpackage under a resource root, and readers
 * then branch on isNormal or isStream and on the two base-package checks. Apart from the error
 * code and the signature, which have setters, every field is fixed when the factory returns.
 */
package com.huawei.fastapp.app.bean;

import com.huawei.hbs2.framework.downloadinservice.detect.DetectedRpkType;

public class RpkDownloadResult {
    private static final String BASE_NAME = "base";
    private static final int BASE_INDEX = 0;
    /**
     * Index 0 marks the base package only together with the base name, while index 1 marks the
     * base resource package by itself.
     */
    private static final int BASE_RESOURCE_INDEX = 1;

    public static RpkDownloadResult normalResult(int errorCode, String rpkFilePath, boolean isNeedUpdateOpenRpk) {
        RpkDownloadResult result = new RpkDownloadResult();
        result.errorCode = errorCode;
        result.rpkFilePath = rpkFilePath;
        result.rpkType = DetectedRpkType.NORMAL;
        result.needUpdateOpenRpk = isNeedUpdateOpenRpk;
        return result;
    }

    /**
     * The signature stays null with this overload until setSignature is called.
     */
    public static RpkDownloadResult streamResult(int errorCode, String resourceRoot,
                                                 Integer subpackageIndex, String subpackageName, String path,
                                                 boolean isNeedUpdateOpenRpk) {
        RpkDownloadResult result = new RpkDownloadResult();
        result.errorCode = errorCode;
        result.resourceRoot = resourceRoot;
        // A null index keeps the default of -1, so neither isBasePackage nor isBaseResPackage can
        // match.
        if (subpackageIndex != null) {
            result.subpackageIndex = subpackageIndex;
        }
        result.subpackageName = subpackageName;
        // The path argument is kept as the certificate and read back through getCertificate, since
        // the class has no path field.
        result.certificate = path;
        result.rpkType = DetectedRpkType.STREAM;
        result.needUpdateOpenRpk = isNeedUpdateOpenRpk;
        return result;
    }

    public static RpkDownloadResult streamResult(int errorCode, String resourceRoot,
                                                 Integer subpackageIndex, String subpackageName, String path,
                                                 String signature, boolean isNeedUpdateOpenRpk) {
        RpkDownloadResult result = new RpkDownloadResult();
        result.errorCode = errorCode;
        result.resourceRoot = resourceRoot;
        if (subpackageIndex != null) {
            result.subpackageIndex = subpackageIndex;
        }
        result.subpackageName = subpackageName;
        result.certificate = path;
        result.signature = signature;
        result.rpkType = DetectedRpkType.STREAM;
        result.needUpdateOpenRpk = isNeedUpdateOpenRpk;
        return result;
    }

    /**
     * The implicit public constructor leaves the type UNKNOWN, so both isNormal and isStream
     * return false for such an object.
     */
    private DetectedRpkType rpkType = DetectedRpkType.UNKNOWN;
    private int errorCode;
    private String resourceRoot;
    private String subpackageName;
    private String certificate;
    private String signature;
    private String rpkFilePath;
    /**
     * -1 stands for no index. normalResult never sets it, so a normal result is never reported as
     * a base package.
     */
    private int subpackageIndex = -1;
    private boolean needUpdateOpenRpk = false;

    public String getCertificate() {
        return certificate;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getResourceRoot() {
        return resourceRoot;
    }

    public String getRpkFilePath() {
        return rpkFilePath;
    }

    public DetectedRpkType getRpkType() {
        return rpkType;
    }

    public String getSignature() {
        return signature;
    }

    public int getSubpackageIndex() {
        return subpackageIndex;
    }

    public String getSubpackageName() {
        return subpackageName;
    }

    public boolean isBasePackage() {
        // Both conditions must hold: index 0 with the name "main" gives false. Calling equals on
        // the constant returns false rather than throwing when the name is null.
        return subpackageIndex == BASE_INDEX && BASE_NAME.equals(subpackageName);
    }

    public boolean isBaseResPackage() {
        // Only the index is checked, so any subpackage name at index 1 counts.
        return subpackageIndex == BASE_RESOURCE_INDEX;
    }

    public boolean isNeedUpdateOpenRpk() {
        return needUpdateOpenRpk;
    }

    public boolean isNormal() {
        return rpkType == DetectedRpkType.NORMAL;
    }

    public boolean isStream() {
        return rpkType == DetectedRpkType.STREAM;
    }

    /**
     * Lets a caller replace the code after the factory has set it, for example after a later step
     * fails.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
