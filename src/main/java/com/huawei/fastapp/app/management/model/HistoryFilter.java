package com.huawei.fastapp.app.management.model;

import com.huawei.fastapp.app.databasemanager.InstalledAppItem;

import java.util.List;

/**
 * 过滤器
 */
public interface HistoryFilter {
    /**
     * 是否匹配packageName
     *
     * @param packageName package
     * @param appId       appId
     * @return true if matched.
     */
    boolean matchesPackage(String packageName, String appId);

    /**
     * 是否匹配记录
     *
     * @param matchList list
     * @return true if matched.
     */
    boolean matchesList(List<InstalledAppItem> matchList);
}
