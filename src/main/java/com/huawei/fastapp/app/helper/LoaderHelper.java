/*
 * Looks up pages and display settings in an app's router and display config, with no state of its
 * own. Every method first returns a neutral result (null, false or a fresh Display) when the
 * AppInfo or its router is missing. Entry and error pages are looked up by name in the router's
 * pages map, with the "*error_page" key as the fallback. getPageDisplay layers one page's Display
 * over a copy of the app-wide one; the "fastgame" app type instead gets a reduced display and
 * clears the shared AppLifecycleManager options.
 */
package com.huawei.fastapp.app.helper;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.Display;
import com.huawei.fastapp.app.bean.PageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;

import java.util.Iterator;
import java.util.Map;

public final class LoaderHelper {
    /**
     * find page
     *
     * @param appInfo  AppInfo
     * @param pagePath path
     * @return page info
     */
    public static PageInfo findPageByPath(AppInfo appInfo, String pagePath) {
        if (appInfo == null || appInfo.getRouter() == null) {
            return null;
        }
        // The pages map is searched by value here rather than by key, so this is a linear scan
        // that returns the first PageInfo in the map's iteration order whose path matches; if two
        // pages share a path, that order decides which one wins.
        Iterator<Map.Entry<String, PageInfo>> iterator = appInfo.getRouter().getPages().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PageInfo> entry = iterator.next();
            PageInfo pageInfo = entry.getValue();
            // pagePath must be non-null because equals is called on it; a null path throws once
            // the router has at least one page.
            if (pagePath.equals(pageInfo.getPath())) {
                return pageInfo;
            }
        }
        return null;
    }

    /**
     * get home page
     *
     * @param appInfo AppInfo
     * @return page info
     */
    public static PageInfo getHomePage(AppInfo appInfo) {
        if (appInfo == null || appInfo.getRouter() == null) {
            return null;
        }
        final String homePath = appInfo.getRouter().getEntry();
        // There is no error-page fallback here, unlike getEntryPage, so a missing entry name
        // simply yields null.
        return appInfo.getRouter().getPages().get(homePath);
    }

    /**
     * get entry page, falling back to the error page
     *
     * @param appInfo AppInfo
     * @return page info
     */
    public static PageInfo getEntryPage(AppInfo appInfo) {
        if (appInfo == null || appInfo.getRouter() == null) {
            return null;
        }
        String entryPath = appInfo.getRouter().getEntry();
        PageInfo pageInfo = null;
        // An empty or null entry name skips the lookup. For example, entry "Main" with no "Main"
        // key also leaves pageInfo null, so both cases return the "*error_page" entry, which may
        // itself be null.
        if (!TextUtils.isEmpty(entryPath)) {
            pageInfo = appInfo.getRouter().getPages().get(entryPath);
        }
        if (pageInfo == null) {
            return appInfo.getRouter().getPages().get("*error_page");
        }
        return pageInfo;
    }

    /**
     * get error page: the router's named error page, else the "*error_page" entry
     *
     * @param appInfo AppInfo
     * @return page info
     */
    public static PageInfo getErrorPage(AppInfo appInfo) {
        if (appInfo == null || appInfo.getRouter() == null) {
            return null;
        }
        String errorPath = appInfo.getRouter().getErrorPage();
        PageInfo pageInfo = null;
        // Same fallback pattern as getEntryPage, but it starts from the router's configured
        // error-page name instead of the entry name.
        if (!TextUtils.isEmpty(errorPath)) {
            pageInfo = appInfo.getRouter().getPages().get(errorPath);
        }
        if (pageInfo == null) {
            return appInfo.getRouter().getPages().get("*error_page");
        }
        return pageInfo;
    }

    /**
     * check whether homePage
     *
     * @param appInfo  AppInfo
     * @param pageInfo PageInfo
     * @return boolean
     */
    public static boolean isHomePage(AppInfo appInfo, PageInfo pageInfo) {
        if (appInfo == null || appInfo.getRouter() == null || pageInfo == null) {
            return false;
        }
        final String homePath = appInfo.getRouter().getEntry();
        final String pageName = pageInfo.getPageName();
        // A router with no entry name means no page counts as home. A page with a null name is
        // also rejected, because equals(null) is false.
        if (homePath == null) {
            return false;
        }
        // Matching is by page name, so two distinct PageInfo objects with the same name both count
        // as home.
        return homePath.equals(pageName);
    }

    /**
     * get page display
     *
     * @param context   Context
     * @param pageName  pageName
     * @param appInfo   AppInfo
     * @return Display
     */
    public static Display getPageDisplay(Context context, String pageName, AppInfo appInfo) {
        if (appInfo == null) {
            return new Display();
        }
        // With no display config there is nothing to merge, so the result is a default Display for
        // the app type.
        if (appInfo.getDisplay() == null) {
            return new Display(appInfo.getAppType());
        }
        // Games ignore per-page settings. Only full screen and orientation are kept, and the menu
        // is forced off. As a side effect, the shared options on AppLifecycleManager are cleared.
        if ("fastgame".equals(appInfo.getAppType())) {
            Display gameDisplay = new Display(appInfo.getAppType());
            gameDisplay.setFullScreen(appInfo.getDisplay().isFullScreen());
            gameDisplay.setOrientation(appInfo.getDisplay().getOrientation());
            gameDisplay.setMenu(false);
            AppLifecycleManager.instance.setOptions(null);
            return gameDisplay;
        }
        Display displayBase = appInfo.getDisplay();
        Map<String, Display> mapStyle = appInfo.getDisplay().getPages();
        Display pageDisplay = mapStyle.get(pageName);
        // With no per-page override, the app-wide Display object itself is returned, not a copy,
        // so any change made to the result affects every page that has no override.
        if (pageDisplay == null) {
            return displayBase;
        }
        // The merge works on a copy so that per-page values never leak into the shared app-wide
        // Display.
        Display display = displayBase.copy();
        // A string override applies only when it is non-empty; otherwise the app-wide value stays.
        if (!TextUtils.isEmpty(pageDisplay.getBackgroundColor())) {
            display.setBackgroundColor(pageDisplay.getBackgroundColor());
        }
        if (!TextUtils.isEmpty(pageDisplay.getTitleBarBackgroundColor())) {
            display.setTitleBarBackgroundColor(pageDisplay.getTitleBarBackgroundColor());
        }
        if (!TextUtils.isEmpty(pageDisplay.getTitleBarText())) {
            display.setTitleBarText(pageDisplay.getTitleBarText());
        }
        if (!TextUtils.isEmpty(pageDisplay.getTitleBarTextColor())) {
            display.setTitleBarTextColor(pageDisplay.getTitleBarTextColor());
        }
        // These five values are copied unconditionally, so the page's value always replaces the
        // base one even when the page did not set it.
        display.setOrientation(pageDisplay.getOrientation());
        display.setFullScreen(pageDisplay.isFullScreen());
        display.setTitleBar(pageDisplay.isTitleBar());
        display.setWindowSoftInputMode(pageDisplay.getWindowSoftInputMode());
        display.setTextSizeAdjust(pageDisplay.getTextSizeAdjust());
        // Boxed settings are overridden only when the page sets them (non-null), so an unset page
        // value keeps the app-wide value.
        if (pageDisplay.getMenu() != null) {
            display.setMenu(pageDisplay.getMenu());
        }
        if (pageDisplay.getCanMove() != null) {
            display.setCanMove(pageDisplay.getCanMove());
        }
        if (pageDisplay.getMenuBar() != null) {
            display.setMenuBar(pageDisplay.getMenuBar());
        }
        if (pageDisplay.getMenuBarStyle() != null) {
            display.setMenuBarStyle(pageDisplay.getMenuBarStyle());
        }
        if (pageDisplay.getStatusBarImmersive() != null) {
            display.setStatusBarImmersive(pageDisplay.getStatusBarImmersive());
        }
        if (!TextUtils.isEmpty(String.valueOf((pageDisplay.getTitleBarBackgroundOpacity())))) {
            display.setTitleBarBackgroundOpacity(pageDisplay.getTitleBarBackgroundOpacity());
        }
        if (!TextUtils.isEmpty(pageDisplay.getStatusBarTextStyle())) {
            display.setStatusBarTextStyle(pageDisplay.getStatusBarTextStyle());
        }
        if (!TextUtils.isEmpty(pageDisplay.getStatusBarBackgroundColor())) {
            display.setStatusBarBackgroundColor(pageDisplay.getStatusBarBackgroundColor());
        }
        if (!TextUtils.isEmpty(String.valueOf((pageDisplay.getStatusBarBackgroundOpacity())))) {
            display.setStatusBarBackgroundOpacity(pageDisplay.getStatusBarBackgroundOpacity());
        }
        return display;
    }
}
