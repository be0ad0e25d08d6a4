/*
 * Holds one process-wide app description and resolves route entries from it by URI, by page name
 * or by path; every lookup returns null while no app or router config is set. Reads and writes of
 * the app description all go through one lock, so a setAppInfo on one thread is seen by lookups on
 * others. findPage picks the lookup from the shape of its input.
 */
package com.huawei.fastapp.app;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.app.bean.AppInfo2;
import com.huawei.fastapp.app.bean.RouterInfo;
import com.tortetia.litegames.PageRouteUtils;

import java.util.HashMap;
import java.util.Map;

public class AppPageManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AppPageManager instance = new AppPageManager();

    private AppInfo2 appInfo;

    private final Object lock = new Object();

    private final Map<String, AppInfo2> hybridModuleAppMap = new HashMap<>();

    private AppPageManager() {
    }

    private RouterInfo getDefaultPage() {
        synchronized (lock) {
            if (appInfo == null || appInfo.getRouterConfig() == null) {
                return null;
            }
            return PageRouteUtils.findDefaultPage(appInfo);
        }
    }

    public static AppPageManager getInstance() {
        return instance;
    }

    public void setAppInfo(AppInfo2 appInfo) {
        synchronized (lock) {
            this.appInfo = appInfo;
        }
    }

    public AppInfo2 getAppInfo() {
        synchronized (lock) {
            return this.appInfo;
        }
    }

    public RouterInfo findPageByUri(String pageUri) {
        synchronized (lock) {
            if (appInfo == null || appInfo.getRouterConfig() == null) {
                return null;
            }
            return appInfo.getRouterConfig().getRouterInfoByUri(pageUri);
        }
    }

    public RouterInfo findPageByName(String pageName) {
        synchronized (lock) {
            if (appInfo == null || appInfo.getRouterConfig() == null) {
                return null;
            }

            // Exact-key lookup in the router map; an unknown name yields null.
            return (RouterInfo) appInfo.getRouterConfig().getRouterInfoMap().get(pageName);
        }
    }

    public RouterInfo findPageByPath(String pagePath) {
        synchronized (lock) {
            if (appInfo == null || appInfo.getRouterConfig() == null) {
                return null;
            }
            // first find the page in manifest
            RouterInfo routerInfo = PageRouteUtils.findPageByPath(appInfo, pagePath);
            // if not found and is home page, do the following.
            if (routerInfo == null && "/".equals(pagePath)) {
                // try to find the default page
                routerInfo = PageRouteUtils.findDefaultPage(appInfo);
            }
            return routerInfo;
        }
    }

    public RouterInfo findPage(String pageUriOrPath) {
        RouterInfo dest = null;
        if (TextUtils.isEmpty(pageUriOrPath)) {
            dest = getDefaultPage();
        } else {
            Uri uri = Uri.parse(pageUriOrPath);
            if (uri.getScheme() == null) {
                if (pageUriOrPath.startsWith("/")) {
                    // find by page path
                    dest = findPageByPath(pageUriOrPath);
                } else {
                    // find by page name
                    dest = findPageByName(pageUriOrPath);
                }
            } else {
                dest = findPageByUri(pageUriOrPath);
            }
        }
        return dest;
    }
}
