/*
 * Record of one rpk in a history list: a time value, the display name, the package name and a
 * deleted flag. All of them are plain fields set and read through accessors.
 */
package com.huawei.fastapp.app.bean;

/**
 * RpkHistoryInfo
 *
 */
public class RpkHistoryInfo {

    private long time;

    private String rpkName;

    private String rpkPkgName;

    /**
     * Starts false and changes only through setDeleted.
     */
    private boolean deleted = false;

    /**
     * is deleted
     * @return deleted
     */
    public boolean isDeleted() {
        return deleted;
    }

    public String getRpkPkgName() {
        return rpkPkgName;
    }

    public String getRpkName() {
        return rpkName;
    }

    /**
     * set Deleted
     * @param deleted deleted
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
    
    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public long getTime() {
        return time;
    }

    public void setRpkPkgName(String rpkPkgName) {
        this.rpkPkgName = rpkPkgName;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
