/*
 * Database row for one uninstall event in the UninstallRecord table. It holds a package name, a
 * time, an installer and a state flag that UninstallReportDao uses to mark rows for batch
 * handling.
 */
package com.huawei.appmarket.service.uninstallreport;

import com.huawei.appgallery.foundation.storage.db.RecordBean;

public class UninstallRecord extends RecordBean {
    public static final String TABLE_NAME = "UninstallRecord";

    // Field names double as column names in the DAO's queries.
    private String pkgName_ = "";

    /**
     * Together with pkgName_, this is the pair that the DAO's updates match rows on.
     */
    private long uninstallTime_ = 0;

    /**
     * The DAO sets this to 1 when marking and to 0 when unmarking; new records start at 0.
     */
    private int state_ = 0;

    private String lastestInstaller_;

    public String getLastestInstaller() {
        return lastestInstaller_;
    }

    public void setState(int state) {
        this.state_ = state;
    }

    public void setUninstallTime(long uninstallTime) {
        this.uninstallTime_ = uninstallTime;
    }

    public void setLastestInstaller(String lastestInstaller) {
        this.lastestInstaller_ = lastestInstaller;
    }

    @Override
    public String getDefaultTableName() {
        return TABLE_NAME;
    }

    public void setPkgName(String pkgName) {
        this.pkgName_ = pkgName;
    }

    public String getPkgName() {
        return pkgName_;
    }

    public int getState() {
        return state_;
    }

    public long getUninstallTime() {
        return uninstallTime_;
    }
}
