/*
 * Bean holding a web app's parsed configuration: entry page, page and router tables, route
 * mapping, tab bar, window, subpackages, full-package flag and platform features. Its only logic
 * is getPageInfo. That method resolves a page path against the page table when one is set, and
 * otherwise against the "pages" object under the router. In the router case it unwraps the entry's
 * "info" object.
 */
package com.huawei.fastapp.webapp.page.bean;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.webapp.page.TabBarView;

/**
 * WebAPP 应用的配置内容
 */
public class WebAppInfo {
    private String entryPagePath;
    private JSONObject router;
    private JSONObject page;
    private JSONObject routeMapping;
    private TabBarView.Data tabBar;
    private JSONObject window;
    private Subpackages subpackages;
    private boolean isFullPackage;
    private JSONObject platformFeature;

    public String getEntryPagePath() {
        return entryPagePath;
    }

    public JSONObject getPage() {
        return page;
    }

    /**
     * 根据页面路径获取页面信息
     */
    public JSONObject getPageInfo(String path) {
        // The page table wins whenever it is set. A path missing from it returns null here and
        // never falls through to the router.
        JSONObject page = getPage();
        if (page != null) {
            JSONObject pageInfo = page.getJSONObject(path);
            if (pageInfo == null) {
                // Retrying with a leading slash lets "pages/index" match a key stored as
                // "/pages/index".
                pageInfo = page.getJSONObject("/" + path);
            }
            return pageInfo;
        }
        JSONObject router = getRouter();
        if (router == null) {
            return null;
        }
        // Router fallback: a missing router or a missing "pages" object gives null.
        JSONObject pageInfos = router.getJSONObject("pages");
        if (pageInfos == null) {
            return null;
        }
        JSONObject pageInfo = pageInfos.getJSONObject(path);
        if (pageInfo == null) {
            pageInfo = pageInfos.getJSONObject("/" + path);
        }
        if (pageInfo == null) {
            return null;
        }
        // Router entries wrap the page data, so the "info" child is returned. A page-table entry
        // is returned as it is.
        return pageInfo.getJSONObject("info");
    }

    public JSONObject getPlatformFeature() {
        return platformFeature;
    }


    public JSONObject getRouteMapping() {
        return routeMapping;
    }

    public JSONObject getRouter() {
        return router;
    }

    /**
     * 分包信息
     */
    public Subpackages getSubpackages() {
        return subpackages;
    }

    public TabBarView.Data getTabBar() {
        return tabBar;
    }

    public JSONObject getWindow() {
        return window;
    }

    public boolean isFullPackage() {
        return isFullPackage;
    }

    public void setEntryPagePath(String entryPagePath) {
        this.entryPagePath = entryPagePath;
    }

    public void setIsFullPackage(boolean isFullPackage) {
        this.isFullPackage = isFullPackage;
    }

    public void setPage(JSONObject page) {
        this.page = page;
    }

    public void setPlatformFeature(JSONObject platformFeature) {
        this.platformFeature = platformFeature;
    }

    public void setRouteMapping(JSONObject routeMapping) {
        this.routeMapping = routeMapping;
    }

    public void setRouter(JSONObject router) {
        this.router = router;
    }

    public void setSubpackages(Subpackages subpackages) {
        this.subpackages = subpackages;
    }

    public void setTabBar(TabBarView.Data tabBar) {
        this.tabBar = tabBar;
    }

    public void setWindow(JSONObject window) {
        this.window = window;
    }

}
