/*
 * Carries one process entry as mutable fields and turns it into ContentValues whose keys name the
 * columns of a database row. It is filled either field by field through the setters or in one step
 * from an RpkPackageInfo. toContentValues then copies every field, dirty and createTime included,
 * into a new map.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.ContentValues;

import com.huawei.fastapp.app.bean.RpkPackageInfo;

public class ProcessRecord {
    private String loadPath;
    private String processName;
    private String packageName;
    private String appType;
    private int processId;
    private long createTime;
    private boolean dirty;

    /**
     * Only dirty is set here; the strings stay null and processId and createTime stay zero until
     * their setters run.
     */
    public ProcessRecord() {
        dirty = false;
    }

    /**
     * Copies six getters across: rpk name to processName, rpk type to processId, size to
     * createTime, url to loadPath, sha to packageName and version code to appType. The argument is
     * dereferenced at once, so null throws NullPointerException.
     */
    public ProcessRecord(RpkPackageInfo rpkPackageInfo) {
        this.processName = rpkPackageInfo.getRpkName();
        this.processId = rpkPackageInfo.getRpkType();
        this.createTime = rpkPackageInfo.getSize();
        this.loadPath = rpkPackageInfo.getUrl();
        this.packageName = rpkPackageInfo.getSha();
        this.appType = rpkPackageInfo.getVersionCode();
        this.dirty = false;
    }

    public String getLoadPath() {
        return loadPath;
    }

    public String getAppType() {
        return appType;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getProcessId() {
        return processId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setLoadPath(String loadPath) {
        this.loadPath = loadPath;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("app_process_name", processName);
        cv.put("app_process_id", processId);
        cv.put("app_process_create_time", createTime);
        cv.put("app_load_path", loadPath);
        cv.put("app_package_name", packageName);
        cv.put("app_process_dirty", dirty);
        cv.put("app_type", appType);
        return cv;
    }
}
