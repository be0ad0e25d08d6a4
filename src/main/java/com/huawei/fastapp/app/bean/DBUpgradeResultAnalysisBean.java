/*
 * Holds the outcome of one database upgrade: the helper that ran it, the version range, the
 * version that failed, a fail or success result and the failure reason. It is a plain mutable
 * record with one getter and one setter per field, filled by the constructor, and no value is
 * checked on the way in.
 */
package com.huawei.fastapp.app.bean;

public class DBUpgradeResultAnalysisBean {

    /**
     * Intended values for result; neither the constructor nor setResult enforces them, so any
     * string is accepted.
     */
    public static final String FAIL = "fail";
    public static final String SUCCESS = "success";
    private String DBHelperName;//db helper name
    private int oldVersion;//db old version
    private int newVersion;//db new version
    /**
     * Nothing ties failVersion to the range from oldVersion to newVersion, and on success it holds
     * whatever the caller passed.
     */
    private int failVersion;//db failVersion
    private String result;//result : fail/success
    private String exception;//fail reason

    public DBUpgradeResultAnalysisBean(String DBHelperName, int oldVersion, int newVersion, int failVersion, String result, String exception){
        this.DBHelperName = DBHelperName;
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        this.failVersion = failVersion;
        this.result = result;
        this.exception = exception;
    }

    public String getDBHelperName() {
        return DBHelperName;
    }

    public String getException() {
        return exception;
    }

    public int getFailVersion() {
        return failVersion;
    }

    public int getNewVersion() {
        return newVersion;
    }

    public int getOldVersion() {
        return oldVersion;
    }

    public String getResult() {
        return result;
    }

    public void setDBHelperName(String DBHelperName) {
        this.DBHelperName = DBHelperName;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setFailVersion(int failVersion) {
        this.failVersion = failVersion;
    }

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }

    public void setOldVersion(int oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
