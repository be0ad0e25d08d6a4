/*
 * A singleton tracks the active app and resolves page descriptors against its router, with every
 * access to the active app done under one lock. getPageInfoByUri dispatches on the uri's form. An
 * empty uri gives the home page, a uri with a scheme is matched against page filters, a leading
 * "/" is looked up as a path, and anything else is looked up as a page name.
 */
package com.huawei.fastapp.app;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.PageInfo;
import com.huawei.fastapp.app.helper.LoaderHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Manager application, single instance
 */
public class AppManager {
    private static AppManager instance = new AppManager();

    /**
     * Apps keyed by package name, guarded by their own monitor rather than lock; a later app with
     * the same package replaces the earlier one.
     */
    private final Map<String, AppInfo> apps;

    private AppInfo activeAppInfo;

    private final Object lock;

    private AppManager() {
        lock = new Object();
        apps = new HashMap<>();
    }

    private PageInfo getEntryPageInfo() {
        synchronized (lock) {
            // Each lookup returns null when no app is active or the active app has no router.
            if (activeAppInfo == null || activeAppInfo.getRouter() == null) {
                return null;
            }
            return LoaderHelper.getHomePage(activeAppInfo);
        }
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void activeApp(AppInfo appInfo) {
        synchronized (lock) {
            this.activeAppInfo = appInfo;
        }
    }

    public AppInfo getActiveApp() {
        synchronized (lock) {
            return activeAppInfo;
        }
    }

    public PageInfo getPageInfoByPageFilterUri(String uri) {
        synchronized (lock) {
            if (activeAppInfo == null || activeAppInfo.getRouter() == null) {
                return null;
            }
            return activeAppInfo.getRouter().matchPage(uri);
        }
    }

    public PageInfo getPageInfoByRouterName(String pageName) {
        synchronized (lock) {
            if (activeAppInfo == null || activeAppInfo.getRouter() == null) {
                return null;
            }
            return activeAppInfo.getRouter().getPages().get(pageName);
        }
    }

    public PageInfo getPageInfoByRouterPath(String pagePath) {
        synchronized (lock) {
            if (activeAppInfo == null || activeAppInfo.getRouter() == null) {
                return null;
            }
            PageInfo pageInfo = LoaderHelper.findPageByPath(activeAppInfo, pagePath);
            // A bare "/" with no page registered at that path resolves to the home page.
            if (pageInfo == null && "/".equals(pagePath)) {
                pageInfo = LoaderHelper.getHomePage(activeAppInfo);
            }
            return pageInfo;
        }
    }

    public PageInfo getPageInfoByUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return getEntryPageInfo();
        }
        Uri pageUri = Uri.parse(uri);
        String scheme = pageUri.getScheme();
        if (scheme == null) {
            return uri.startsWith("/") ? getPageInfoByRouterPath(uri) : getPageInfoByRouterName(uri);
        } else {
            return getPageInfoByPageFilterUri(uri);
        }
    }

    public void storageApp(AppInfo appInfo) {
        synchronized (apps) {
            apps.put(appInfo.getPackageName(), appInfo);
        }
    }
}
