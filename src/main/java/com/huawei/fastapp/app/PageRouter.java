/*
 * Finds pages of the current quick app from a URL, a route path or a page-map key. currentApp is
 * set from outside and every read of it holds lock, so each lookup sees one app instance.
 * resolvePage chooses the lookup by the shape of the URL and returns null whenever no app or no
 * navigation is set.
 */
package com.huawei.fastapp.app;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.app.bean.AppLaunchInfo;
import com.huawei.fastapp.app.bean.PageInfo;
import com.tortetia.litegames.PageRouteUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理快应用当前app的page查找
 */
public class PageRouter {
    private final Map<String, AppLaunchInfo> appPageMap = new HashMap<>();

    // 当前的app
    private AppLaunchInfo currentApp;

    /**
     * Guards currentApp; each lookup takes it separately, so resolvePage's single lookup runs
     * against one app even if setCurrentApp is called concurrently.
     */
    private final Object lock = new Object();

    private static PageRouter instance = new PageRouter();

    private PageRouter() {

    }

    private PageInfo getDefaultPage() {
        synchronized (lock) {
            if (currentApp == null
                || currentApp.getNavigation() == null) {
                return null;
            }
            return PageRouteUtils.getCurrentPage(currentApp);
        }
    }

    public static PageRouter getInstance() {
        return instance;
    }

    public void setCurrentApp(AppLaunchInfo info) {
        synchronized (lock) {
            this.currentApp = info;
        }
    }

    public AppLaunchInfo getCurrentApp() {
        synchronized (lock) {
            return currentApp;
        }
    }

    public PageInfo getPageByUri(String uri) {
        synchronized (lock) {
            if (currentApp == null || currentApp.getNavigation() == null) {
                return null;
            }
            return  currentApp.getNavigation().findPageByUri(uri);
        }
    }

    public PageInfo getPageByKey(String key) {
        synchronized (lock) {
            if (currentApp == null || currentApp.getNavigation() == null) {
                return null;
            }
            // The page map is read without type checks, so a value that is not a PageInfo would
            // throw ClassCastException here.
            return (PageInfo) currentApp.getNavigation().getPageMap().get(key);
        }
    }

    public PageInfo getPageByPath(String path) {
        synchronized (lock) {
            if (currentApp == null || currentApp.getNavigation() == null) {
                return null;
            }
            // 根路径未匹配到路由时，回退到默认页面
            PageInfo pageInfo = PageRouteUtils.findPageByRoute(currentApp, path);
            // Only the exact root "/" falls back to the current page; any other unmatched path
            // returns null.
            if (pageInfo == null && "/".equals(path)) {
                pageInfo = PageRouteUtils.getCurrentPage(currentApp);
            }

            return pageInfo;
        }
    }

    /**
     * Examples: "" gives the default page; "/about" is looked up as a route; "about" as a page-map
     * key; a URL whose Uri has a scheme is matched by the navigation's URI search.
     */
    public PageInfo resolvePage(String pageUrl) {
        PageInfo pageInfo;
        if (!TextUtils.isEmpty(pageUrl)) {
            Uri uri = Uri.parse(pageUrl);
            if (uri.getScheme() == null) {
                if (pageUrl.startsWith("/")) {
                    pageInfo = getPageByPath(pageUrl);
                } else {
                    pageInfo = getPageByKey(pageUrl);
                }
            } else {
                pageInfo = getPageByUri(pageUrl);
            }
        } else {
            // pageUrl为空时返回默认页面
            pageInfo = getDefaultPage();
        }
        return pageInfo;
    }
}
