/*
 * Lazily created singleton that holds the id of the first tab loaded at startup. setmFirstTabId
 * records the id, and isFirstTab compares a tab id against it.
 */
package com.huawei.appmarket.framework.bean.startup;

import android.text.TextUtils;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * 启动时用于加载的数据会话，其生命周期为整个应用的生命周期。
 */
public class StartupDataSession {

    private static final String TAG = "StartupDataSession";

    private String mFirstTabId;

    private static StartupDataSession instance;

    /**
     * The instance is created on the first call and the same object is returned afterwards.
     */
    public static StartupDataSession getInstance() {
        if (instance == null) {
            instance = new StartupDataSession();
        }
        return instance;
    }

    /**
     * 获取第一个TabId
     * 
     * @return String
     */
    public String getmFirstTabId() {
        return mFirstTabId;
    }

    /**
     * 判断是不是第一个Tab
     * 
     * @param currentTabId tab的id
     * @return 是：true，否： false
     */
    public boolean isFirstTab(String currentTabId) {
        // A null or empty id is never the first tab, even when mFirstTabId is itself unset.
        if (TextUtils.isEmpty(currentTabId)) {
            return false;
        }

        // equals is called on the non-null argument, so an unset mFirstTabId simply yields false.
        // For example, "t1" matches only after setmFirstTabId("t1").
        return currentTabId.equals(mFirstTabId);
    }

    /**
     * 设置tab的id
     * 
     * @param mFirstTabId tab的id
     */
    public void setmFirstTabId(String mFirstTabId) {
        HiAppLog.d(TAG,"Tab info loaded. mFirstTabId=" + mFirstTabId);
        this.mFirstTabId = mFirstTabId;
    }
}
