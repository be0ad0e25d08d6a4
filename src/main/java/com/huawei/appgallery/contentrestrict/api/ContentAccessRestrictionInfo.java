/*
 * Plain holder for content access restriction data that is passed as an IpcMessage. It holds a
 * grade level and grade type, a limited flag, locally stored grade information and an integer run
 * mode. Each field has a getter and a setter, with no checks and no defaults beyond Java's own.
 */
package com.huawei.appgallery.contentrestrict.api;

import com.tortetia.litegames.IpcMessage;

public class ContentAccessRestrictionInfo implements IpcMessage {
    private String gradeLevel;
    private String gradeType;
    private boolean isLimited;
    private String localStorageGradeInfo;
    private int runMode;

    public String getGradeLevel() {
        return this.gradeLevel;
    }

    public String getGradeType() {
        return this.gradeType;
    }

    /**
     * Named getIsLimited rather than isLimited, matching setIsLimited.
     */
    public boolean getIsLimited() {
        return this.isLimited;
    }

    public String getLocalStorageGradeInfo() {
        return this.localStorageGradeInfo;
    }

    public int getRunMode() {
        return this.runMode;
    }

    public void setGradeLevel(String gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public void setIsLimited(boolean isLimited) {
        this.isLimited = isLimited;
    }

    public void setLocalStorageGradeInfo(String localStorageGradeInfo) {
        this.localStorageGradeInfo = localStorageGradeInfo;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }
}
