/*
 * Keeps a stack of Page objects inside a PageTransaction and switches between them in response to
 * routing calls (navigate, redirect, relaunch, switch tab, back). Each routing call first resolves
 * its url into a normalized path and query params against the current page. It then checks the
 * path against the app info, reporting a missing page to the ServiceManager, before changing the
 * stack. currentPage tracks the page on top and receives the forwarded Activity lifecycle, menu
 * and navigation-bar calls. Component lookups, subscriptions and method invocations scan every
 * page in the transaction. A launch (launchMainPage or launchOperation) must set currentPage
 * before the setters and switchTabPage, which use it without a null check, are called.
 */
package com.huawei.fastapp.webapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.bridge.JsBridgeListener;
import com.huawei.fastapp.webapp.module.loading.LoadingDialogListener;
import com.huawei.fastapp.webapp.page.PageTransaction;
import com.huawei.fastapp.webapp.page.TabBarView;
import com.huawei.fastapp.webapp.page.WebAppInfoParseUtil;
import com.huawei.fastapp.webapp.page.bean.WebAppInfo;
import com.huawei.fastapp.webapp.service.ServiceManager;
import com.huawei.fastapp.webapp.utils.LogUtils;
import com.huawei.fastapp.webapp.utils.UriUtils;
import com.huawei.quickapp.framework.bridge.IBridgeMangerHooks;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class PageManager {

    private static final String TAG = "PageManager";

    private AppInstance instance;
    private WebAppInfo webAppInfo;
    /**
     * Null until the first launch or navigation creates a page; it is updated after each
     * successful routing call to the page the user now sees.
     */
    private Page currentPage = null;
    private final PageTransaction pageTransaction;
    private JsBridgeListener jsBridgeListener;
    private LoadingDialogListener loadingDialogListener;
    /**
     * The route-mapped path of the last launch, or the value given to setAppLaunchPath;
     * pageIsNotFound compares against it to mark the missing page as the entry page.
     */
    private String appLaunchPath;

    public PageManager(AppInstance instance, WebAppInfo webAppInfo, FrameLayout container) {
        this.instance = instance;
        this.webAppInfo = webAppInfo;
        this.pageTransaction = new PageTransaction(container);
    }

    /**
     * close current page and go back to the last page
     *
     * @param delta go back to the last #delta# page
     */
    public boolean navigateBackPage(int delta) {
        FastLogUtils.d(TAG, "Redirect to page. delta = " + delta);

        // delta is clamped so the bottom page is always kept: with 3 pages and delta 5, delta
        // becomes 2; with one page it becomes 0 and the call fails.
        int pageCount = getPageCount();

        if (delta >= pageCount) {
            delta = pageCount - 1;
        }

        if (delta <= 0) {
            return false;
        }

        // A null result means nothing could be removed, and currentPage is left unchanged.
        Page page = pageTransaction.removeTopPageCount(delta);
        if (page == null) {
            return false;
        }

        // The page revealed by the pop becomes current before the show event, so onPageShowEvent
        // reaches it and not the removed page.
        currentPage = page;
        onPageShowEvent();
        onClearLoading();
        currentPage.onNavigateBack();
        return true;
    }

    /**
     * open a new non-tabbar page on top of the current page.
     *
     * @param url url
     */
    public boolean navigateToPage(String url) {
        FastLogUtils.d(TAG, "Navigate to page. URL = " + url);
        if (TextUtils.isEmpty(url)) {
            LogUtils.d(TAG, "navigateToPage failed, url is null");
            return false;
        }
        // resolve relative path for url
        Pair<String, JSONObject> res = getFullPathAndParams(url);
        String path = res.first;
        JSONObject params = res.second;

        if (path == null || pageIsNotFound(path, params, "navigateTo")) {
            return false;
        }

        // Tab pages can only be opened through switchTabPage.
        if (isTabPage(path)) {
            return false;
        }

        // The new page is pushed and rendered while currentPage still points to the old page, so
        // the hide event goes to the page being covered, not the new one.
        Page page = createAndGetPage(path);
        page.renderPage(path, params, "navigateTo");
        onPageHideEvent();
        onClearLoading();
        currentPage = page;

        return true;
    }

    /**
     * close all other pages, and open a specified page.
     *
     * @param url url to launch
     */
    public boolean reLaunch(String url) {
        FastLogUtils.d(TAG, "Relaunch to page. URL = " + url);

        // resolve relative path for url
        Pair<String, JSONObject> res = getFullPathAndParams(url);
        String path = res.first;
        JSONObject params = res.second;

        if (path == null || pageIsNotFound(path, params, "reLaunch")) {
            return false;
        }

        // Every existing page is removed before the new one is pushed, leaving a stack of exactly
        // one page.
        pageTransaction.removeAll();
        onClearLoading();
        Page page = createAndGetPage(path);
        page.renderPage(path, params, "reLaunch");
        currentPage = page;
        return true;
    }

    /**
     * close current page and open a non-tabbar page instead.
     *
     * @param url url
     */
    public boolean redirectToPage(String url) {
        FastLogUtils.d(TAG, "Redirect to page. URL = " + url);

        // resolve relative path for url
        Pair<String, JSONObject> res = getFullPathAndParams(url);
        String path = res.first;
        JSONObject params = res.second;

        if (path == null || pageIsNotFound(path, params, "redirectTo")) {
            return false;
        }

        if (isTabPage(path)) {
            return false;
        }

        // Only the top page is replaced; pages below it stay on the stack.
        pageTransaction.removeTopPage();
        onClearLoading();
        Page page = createAndGetPage(path);
        page.renderPage(path, params, "redirectTo");
        currentPage = page;
        return true;
    }

    /**
     * redirect to tab page
     *
     * @param url page path
     */
    public boolean switchTabPage(String url) {
        FastLogUtils.d(TAG, "switchTab to page. URL = " + url);
        if (TextUtils.isEmpty(url)) {
            LogUtils.d(TAG, "switchTabPage failed, url is null");
            return false;
        }
        // resolve relative path for url
        Pair<String, JSONObject> res = getFullPathAndParams(url);
        String path = res.first;
        JSONObject params = res.second;

        if (path == null || pageIsNotFound(path, params, "switchTab")) {
            return false;
        }

        // The current page decides whether the path belongs to the tab bar.
        if (!currentPage.isTabPage(path)) {
            FastLogUtils.e(TAG, "current switch path is not tab bar.");
            return false;
        }

        // If the current page is already the tab host, the non-tab pages on the stack are dropped
        // and the tab is switched inside that page. Missing params become an empty object so
        // switchTab always receives one.
        if (currentPage.isTabPage()) {
            pageTransaction.removeNoneTabPages();
            if (params == null) {
                params = new JSONObject();
            }
            currentPage.switchTab("switchTab", params, path, params);
        } else {
            // Otherwise a fresh tab host is pushed. The other pages are removed later by
            // keepCurrentPage, not at once.
            Page page = new Page(path, webAppInfo, instance, jsBridgeListener);
            page.renderPage(path, params, "switchTab");
            pageTransaction.add(page, false);
            keepCurrentPage(page);
            currentPage = page;
        }
        onClearLoading();
        return true;
    }

    /**
     * jump launch page.
     *
     * @param params launch params
     */
    public void launchMainPage(JSONObject params) {
        launchOperation(webAppInfo.getEntryPagePath(), params);
    }

    /**
     * jump launch operation.
     *
     * @param url url
     * @param params launch params
     */
    public void launchOperation(String url, JSONObject params) {
        FastLogUtils.d(TAG, "Begin launch main page. URL = " + url);
        // A bare "/" stands for the entry page.
        if ("/".equals(url)) {
            url = webAppInfo.getEntryPagePath();
        }

        // Mapping launch url with routeMapping
        Pair<String, JSONObject> res = getFullPathAndParams(url);
        // The route mapping is applied to the resolved path, not the raw url: launching "/pages/a"
        // resolves to "pages/a", and with a mapping {"pages/a": "pages/b"} the page "pages/b" is
        // opened.
        String path = routeMappingPath(res.first);
        JSONObject queryParams = res.second;
        appLaunchPath = path;
        // Launch params are merged over the url's query: putAll overwrites query keys with the
        // same name. When the url has no query, the launch params object itself is used.
        if (params != null && params.size() > 0) {
            if (queryParams != null) {
                queryParams.putAll(params);
            } else {
                queryParams = params;
            }
        }

        // appLaunchPath is recorded above before this check, so it may be null when resolution
        // failed.
        if (path == null) {
            return;
        }

        if (pageIsNotFound(path, queryParams, "launchMain")) {
            return;
        }

        pageTransaction.removeAll();

        Page page = createAndGetPage(path);

        page.renderPage(path, queryParams, "launchMain");

        currentPage = page;
    }

    /**
     * A path with no entry in the mapping is returned unchanged.
     */
    public String routeMappingPath(String path) {
        JSONObject routeMapping = webAppInfo.getRouteMapping();
        if (routeMapping != null && routeMapping.containsKey(path)) {
            return routeMapping.getString(path);
        }
        return path;
    }

    private Page createAndGetPage(String path) {
        Page page = new Page(path, webAppInfo, instance, jsBridgeListener);
        pageTransaction.add(page, true);
        return page;
    }

    /**
     * Returns true whenever the app info says the page does not exist, even if the ServiceManager
     * is missing and nothing could be notified. Callers then abort the routing call without
     * touching the stack.
     */
    private boolean pageIsNotFound(String url, JSONObject params, String from) {
        if (WebAppInfoParseUtil.isPageNotExist(webAppInfo, url)) {
            ServiceManager serviceManager = instance.getServiceManager();
            if (serviceManager != null) {
                boolean isEntryPage = url.equals(appLaunchPath);

                // The payload carries the requested path, its query, whether it is the launch
                // path, and which routing call ("navigateTo", "reLaunch", etc.) asked for it.
                JSONObject res = new JSONObject();
                res.put("path", url);
                res.put("query", params);
                res.put("isEntryPage", isEntryPage);
                res.put("routerType",from);
                serviceManager.triggerOnPageNotFound(res);
            } else {
                FastLogUtils.e(TAG, "serviceManager is null");
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the base a relative url is resolved against. An absolute url (leading "/") or the
     * absence of a current page gives "", so the url is taken as is.
     */
    private String getBaseFullPath(String url, Page page) {
        boolean isRelative = !url.startsWith("/");
        if (page == null || !isRelative) {
            return "";
        }
        String currentFullPath = page.getCurrentFullPath();
        // When both the url and the current page are the entry page, no base is used, so the entry
        // path is not resolved relative to itself.
        if (TextUtils.equals(url, webAppInfo.getEntryPagePath()) &&
                TextUtils.equals(currentFullPath, webAppInfo.getEntryPagePath())) {
            return "";
        }

        // Appending "/.." makes a relative url a sibling of the current page:
        // "pages/home/index/.." plus "detail" collapses to ".../pages/home/detail" in the
        // canonical path.
        return currentFullPath + "/..";
    }

    private Pair<String, JSONObject> getFullPathAndParams(String url) {

        String basePath = getBaseFullPath(url, currentPage);
        // UriUtils.parseUri splits the url into its path part and its query params; the params are
        // passed back unchanged.
        Pair<String, JSONObject> res = UriUtils.parseUri(url);
        String path = res.first;
        JSONObject params = res.second;

        // A separator is inserted only between a non-empty base and a relative path, so an
        // absolute url is never prefixed.
        String separator = (!"".equals(basePath) && !path.startsWith("/")) ? File.separator : "";
        try {
            // getCanonicalPath removes "." and ".." segments and yields an absolute path.
            // substring(1) drops its leading "/", so "/pages/a" becomes "pages/a", the form
            // compared with tab and route-mapping entries.
            path = new File(basePath + separator + path).getCanonicalPath();
            path = path.substring(1); //skip '/'
        } catch (IOException e) {
            FastLogUtils.e(TAG, "exception");
            path = null;
        }

        if (path == null) {
            return new Pair<>(null, params);
        }
        return new Pair<>(path, params);
    }

    /**
     * This and the following setters act only on the top page and require currentPage to be set.
     */
    public void setBackgroundColor(int colorVal) {
        currentPage.setBackgroundColor(colorVal);
    }

    public void setBackgroundTextStyle(String textStyle) {
        currentPage.setBackgroundTextStyle(textStyle);
    }

    public void startPullDownRefresh() {
        currentPage.startPullDownRefresh();
    }

    public void stopPullDownRefresh() {
        currentPage.stopPullDownRefresh();
    }

    /**
     * An empty or null title is rejected without touching the page. The color setter below always
     * reports success.
     */
    public boolean setNavigationBarTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }

        currentPage.setNavigationBarTitle(title);
        return true;
    }

    public boolean setNavigationBarColor(String frontColor, String backgroundColor) {
        currentPage.setNavigationBarColor(frontColor, backgroundColor);
        return true;
    }

    public void showNavigationBarLoading() {
        currentPage.showNavigationBarLoading();
    }

    public void hideNavigationBarLoading() {
        currentPage.hideNavigationBarLoading();
    }

    /**
     * The current page gets the first chance to consume back. Otherwise one page is popped, and
     * with a single page left, false is returned so the caller can handle back itself.
     */
    public boolean onActivityBack() {
        if (currentPage != null && currentPage.onActivityBack()) {
            return true;
        }
        return navigateBackPage(1);
    }

    /**
     * Lifecycle callbacks here and below reach only the top page; pages lower in the stack receive
     * none of them.
     */
    public void onActivityCreate() {
        if (currentPage != null) {
            currentPage.onActivityCreate();
        }
    }

    public void onActivityStart() {
        if (currentPage != null) {
            currentPage.onActivityStart();
        }
    }

    public void onActivityStop() {
        if (currentPage != null) {
            currentPage.onActivityStop();
        }
    }

    public void onActivityResume() {
        if (currentPage != null) {
            currentPage.onActivityResume();
        }
    }

    public void onActivityPause() {
        if (currentPage != null) {
            currentPage.onActivityPause();
        }
    }

    public void onActivityDestroy() {
        if (currentPage != null) {
            currentPage.onActivityDestroy();
        }
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        if (currentPage != null) {
            currentPage.onActivityConfigurationChanged(newConfig);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentPage != null) {
            currentPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (currentPage != null) {
            currentPage.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onCreateOptionsMenu(Menu menu) {
        if (currentPage != null) {
            currentPage.onCreateOptionsMenu(menu);
        }
    }

    /**
     * Check if given path is in tab bar list.
     *
     * @param path page path to check
     * @return True if path is a tabbar page, false if not
     */
    public boolean isTabPage(String path) {
        // A linear scan comparing the exact path string with each tab item's page path; null items
        // and a missing tab list simply give false.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        TabBarView.Data tabData = webAppInfo.getTabBar();
        if (tabData == null || tabData.getList() == null) {
            return false;
        }
        int size = tabData.getList().size();
        for (int i = 0; i < size; i++) {
            TabBarView.TabItemData itemData = tabData.getList().get(i);
            if (itemData != null) {
                if (path.equals(itemData.getPagePath())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs 300 ms later on the main handler and removes every page except the given one. The new
     * tab page is therefore already added before the others go.
     */
    private void keepCurrentPage(final Page page) {
        AppInstance.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pageTransaction.removeAllExceptPage(page);
            }
        }, 300);
    }

    private void onPageHideEvent() {
        if (currentPage != null) {
            currentPage.onPageHideEvent();
        }
    }

    private void onPageShowEvent() {
        if (currentPage != null) {
            currentPage.onPageShowEvent();
        }
    }

    public Page getCurrentPage() {
        return currentPage;
    }

    public PageTransaction getPageTransaction() {
        return pageTransaction;
    }

    public int getPageCount() {
        return pageTransaction.getChildCount();
    }

    public void setAppLaunchPath(String appLaunchPath) {
        this.appLaunchPath = appLaunchPath;
    }

    public String getTitleColor() {
        return currentPage.getTitleColor();
    }

    public void setJsBridgeListener(JsBridgeListener jsBridgeListener) {
        this.jsBridgeListener = jsBridgeListener;
    }

    public void setLoadingDialogListener(LoadingDialogListener loadingDialogListener) {
        this.loadingDialogListener = loadingDialogListener;
    }

    private void onClearLoading() {
        if (loadingDialogListener != null) {
            loadingDialogListener.clearLoading();
        }
    }

    /**
     * Pages are searched in child index order, and the first page returning a component wins; null
     * is returned when none match.
     */
    public Component findUniqueComponent(String componentRef, int pageId) {
        Component component = null;
        int pageSize = pageTransaction.getChildCount();
        for (int i = 0; i < pageSize; i++) {
            Page page = pageTransaction.getChildAt(i);
            component = page.findUniqueComponent(componentRef, pageId);
            if (component != null) {
                break;
            }
        }
        return component;
    }

    public Component findComponent(String componentId, String pageId) {
        Component component = null;
        int pageSize = pageTransaction.getChildCount();
        for (int i = 0; i < pageSize; i++) {
            Page page = pageTransaction.getChildAt(i);
            component = page.findComponent(componentId, pageId);
            if (component != null) {
                break;
            }
        }
        return component;
    }

    public Component findComponent(String componentSection, Map<String, String> attributes) {
        Component component = null;
        int pageSize = pageTransaction.getChildCount();
        for (int i = 0; i < pageSize; i++) {
            Page page = pageTransaction.getChildAt(i);
            component = page.findComponent(componentSection, attributes);
            if (component != null) {
                break;
            }
        }
        return component;
    }

    /**
     * Every page receives the event with the same webViewId; each page itself decides whether that
     * id concerns it.
     */
    public void executeSubscribe(String type, String message, String webViewId) {
        int pageSize = pageTransaction.getChildCount();
        for (int i = 0; i < pageSize; i++) {
            Page page = pageTransaction.getChildAt(i);
            page.executeSubscribe(type, message, webViewId);
        }
    }

    /**
     * Unlike executeSubscribe, each page is addressed with its own current webview id, so every
     * page receives the event.
     */
    public void executeSubscribeToAllPage(String type, String message) {
        int pageSize = pageTransaction.getChildCount();
        for (int i = 0; i < pageSize; i++) {
            Page page = pageTransaction.getChildAt(i);
            page.executeSubscribe(type, message, page.getCurrentWebviewId());
        }
    }
    /**
     * invoke method
     * @param method method
     * @param invokeCallback invokeCallback
     * @param module module
     * @return ResultObject
     */
    public IBridgeMangerHooks.ResultObject invokeMethod(String method, String invokeCallback, boolean module) {
        int pageSize = pageTransaction.getChildCount();
        for (int i = 0; i < pageSize; i++) {
            Page page = pageTransaction.getChildAt(i);
            IBridgeMangerHooks.ResultObject result = page.invokeMethod("invokeMethod", method, invokeCallback, module);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * show default page not found
     * @param from from
     */
    public void showDefaultPageNotFound(String from) {
        // Pushes a page with an empty path on top of the existing stack, without removing other
        // pages or sending a hide event to the previous page.
        onClearLoading();

        Page page = createAndGetPage("");
        page.renderPage("", null, from);
        currentPage = page;
    }
}
