/*
 * Lazily created holder, shared across the process, for one tab id. setFirstTabId stores the id
 * and isFirstTab compares against it.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

/**
 * 启动数据缓存类
 *
 */
public class StartupDataSession {
    private static StartupDataSession INSTANCE;
    /**
     * 基座返回TabsInfo中的第一个id
     */
    private String firstTabId;

    public static StartupDataSession getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new StartupDataSession();
        }
        return INSTANCE;
    }

    /**
     * 获取基座TabsInfo中的第一个id
     *
     * @return 基座TabsInfo中的第一个id
     */
    public String getFirstTabId() {
        return this.firstTabId;
    }

    /**
     * 判断是否是第一个tab
     *
     * @param tabId tabId
     * @return 是否第一个tab是true，反之false
     */
    public boolean isFirstTab(String tabId) {
        // A null or empty tabId is never treated as the first tab, even when no first id has been
        // set yet.
        return !TextUtils.isEmpty(tabId) && tabId.equals(this.firstTabId);
    }

    /**
     * 设置首个tab的ID
     */
    public void setFirstTabId(String firstTabId) {
        AppLogger2.logVerbose("StartupDataSession", "Tab info loaded. mFirstTabId=" + firstTabId);
        this.firstTabId = firstTabId;
    }
}
