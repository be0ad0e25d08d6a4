package com.huawei.fastapp.app.databasemanager;

import android.content.ContentValues;

import com.huawei.fastapp.app.bean.AppProcessInfo;

/**
 * Class identifying an app process information
 */
public class AppProcessItem {
    /**
     * App process name
     */
    private String processName;

    /**
     * App process id
     */
    private int processId;

    /**
     * App process create time
     */
    private long createTime;

    /**
     * App process load path
     */
    private String loadPath;

    /**
     * App package name
     */
    private String packageName;

    /**
     * App type
     */
    private String appType;

    /**
     * App process is dirty
     */
    private boolean dirty;

    /**
     * constructor
     */
    public AppProcessItem() {
        // New records start clean; only setDirty, or a row whose app_process_dirty column reads as
        // 1, marks one dirty.
        this.dirty = false;
    }

    /**
     * Get package name
     *
     * @return app package name
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Get app type
     *
     * @return type in string format.
     */
    public String getAppType() {
        return appType;
    }

    /**
     * Get app load path
     *
     * @return local file path in string format.
     */
    public String getLoadPath() {
        return loadPath;
    }

    /**
     * Get app process id
     *
     * @return process id in int format.
     */
    public int getProcessId() {
        return processId;
    }

    /**
     * Get app process name
     *
     * @return process name in string format.
     */
    public String getProcessName() {
        return processName;
    }

    /**
     * Get app process create time
     *
     * @return time in long format.
     */
    public Long getCreateTime() {
        // Boxes the primitive field, so the result is never null.
        return createTime;
    }

    /**
     * Get the dirty mark of process.
     *
     * @return the dirty status.
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Set app load path
     *
     * @param loadPath app local file path
     */
    public void setLoadPath(String loadPath) {
        this.loadPath = loadPath;
    }

    /**
     * Set app type
     *
     * @param appType App type
     */
    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * Set process create time
     *
     * @param createTime process create time
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Set the dirty flag of process.
     *
     * @param dirty the status of record.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Set app package name
     *
     * @param packageName app package name in string format.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Set process id
     *
     * @param processId app process id.
     */
    public void setProcessId(int processId) {
        this.processId = processId;
    }

    /**
     * Set app process name
     *
     * @param processName app process name in string format.
     */
    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * Convert to model.
     *
     * @return contentvalues model.
     */
    public ContentValues toContentValues() {
        // Keys must match the column names read back in AppProcessOperator.toAppProcessItems. A
        // renamed key would write a column that reading never picks up.
        ContentValues apiValues = new ContentValues();
        apiValues.put("app_process_name", processName);
        apiValues.put("app_process_id", processId);
        apiValues.put("app_process_create_time", createTime);
        apiValues.put("app_load_path", loadPath);
        apiValues.put("app_package_name", packageName);
        // Written as a boolean, but reading treats only the integer 1 as dirty.
        apiValues.put("app_process_dirty", dirty);
        apiValues.put("app_type", appType);
        return apiValues;
    }

    /**
     * Copies the fields of a live AppProcessInfo, which must not be null. The record starts not
     * dirty.
     */
    public AppProcessItem(AppProcessInfo info) {
        this.processName = info.getProcessName();
        this.processId = info.getPid();
        this.createTime = info.getTime();
        this.loadPath = info.getPath();
        this.packageName = info.getAppPackageName();
        this.appType = info.getType();
        this.dirty = false;
    }
}
