/*
 * Extends AppInfo with one more value, the entry page path, which is stored and returned
 * unchanged.
 */
package com.huawei.fastapp.app.bean;

/**
 * Web AppInfo
 *
 */
public class WebAppInfo extends AppInfo {
    private String entryPagePath;

    public String getEntryPagePath() {
        return entryPagePath;
    }

    public void setEntryPagePath(String entryPagePath) {
        this.entryPagePath = entryPagePath;
    }

}
