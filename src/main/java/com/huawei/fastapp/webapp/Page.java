/*
 * Builds and drives one page screen of a web-based app: it inflates a layout with a navigation
 * bar, an optional status bar spacer, an optional tab bar and a container holding one
 * pull-to-refresh web view per tab, or a single one for a plain page. Resource requests from those
 * web views are answered from app assets or the app package by a shared custom WebViewClient.
 * Routing calls (renderPage, loadPage, switchTab, onNavigateBack) style the bars, change which web
 * view is current and report page events as JSON to the service listener. currentRootView is the
 * shared pointer to the active web view container; lifecycle forwarding, pull-down refresh and bar
 * styling go through it, while component lookups and script calls search the container's children
 * by web view id.
 */
package com.huawei.fastapp.webapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SubPackageUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.webapp.bridge.JsBridgeListener;
import com.huawei.fastapp.webapp.page.NavigationBarView;
import com.huawei.fastapp.webapp.page.PageWebView;
import com.huawei.fastapp.webapp.page.TabBarView;
import com.huawei.fastapp.webapp.page.WebAppInfoParseUtil;
import com.huawei.fastapp.webapp.page.bean.Subpackages;
import com.huawei.fastapp.webapp.page.bean.WebAppInfo;
import com.huawei.fastapp.webapp.subpackage.LoadInfo;
import com.huawei.fastapp.webapp.subpackage.WebViewSubpackageManager;
import com.huawei.fastapp.webapp.utils.LogUtils;
import com.huawei.fastapp.webapp.utils.UiUtils;
import com.huawei.fastapp.webapp.view.refreshview.IOnRefreshListener;
import com.huawei.fastapp.webapp.view.refreshview.PullToRefreshBase;
import com.huawei.webapp.R;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.bridge.IBridgeMangerHooks;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the JsCallback for its web view containers and as the tab bar's listener, so tab taps
 * come back through onSwitchTab.
 */
public class Page implements JsCallback, TabBarView.Listener {
    private static final String TAG = "Page";

    /**
     * Key looked up in the renderPage params; its presence alone turns on showMergeActionBar,
     * whatever value it holds.
     */
    private static final String ACTIONBAR_LOCK_STATUS = "actionbarLockStatus";
    /**
     * Once renderPage sets it, nothing shown here clears it. While true, the back button stays
     * enabled even on launchMain, reLaunch and switchTab routes.
     */
    private boolean showMergeActionBar = false;

    private AppInstance instance;
    private WebAppInfo webAppInfo;

    /**
     * Created for every page, but attached to the layout only when the navigation style is not
     * "custom"; styling calls still reach it when it is detached.
     */
    private NavigationBarView navigationToolBar;

    /**
     * Stays null when the navigation style is "custom", which is why every color update checks it
     * first.
     */
    private View statusBarView;
    private ViewGroup webContainer;
    private TabBarView tabBarView;
    /**
     * Path given to the most recent createWebview call; for a tab page this ends up as the last
     * tab item's path. createRefreshableView stamps it on the new web view, and the subpackage
     * checks in request interception resolve it.
     */
    private String mPagePath = null;
    /**
     * Pull-down-refresh setting read for the most recent createWebview path; enableSwipeRefresh
     * restores this single value rather than a per-view one.
     */
    private boolean swipeEnableFlag;

    /**
     * Canonical form of the app package directory, filled by getAppPath; while it is empty or null
     * the subpackage checks in request interception are skipped.
     */
    private String appPath;

    /**
     * One client instance is shared by every web view this page creates.
     */
    private WebViewClient webViewClient = new PageWebViewClient();

    /**
     * Serves custom URL schemes from local files and assets; a non-null result from this class
     * replaces whatever the default WebViewClient returned.
     */
    class PageWebViewClient extends WebViewClient {
        private static final String TAG = "PageWebViewClient";

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The default response is fetched first but used only when interceptRequest yields
            // nothing.
            WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, url);
            WebResourceResponse response = interceptRequest(view.getContext(), url);
            if (response != null) {
                return response;
            } else {
                return webResourceResponse;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, request);
            String url = request.getUrl().toString();
            WebResourceResponse response = interceptRequest(view.getContext(), url);
            if (response != null) {
                return response;
            } else {
                return webResourceResponse;
            }
        }

        private WebResourceResponse interceptRequest(Context context, String url) {
            if (url == null) {
                return null;
            } else if (url.startsWith("assets://") && url.length() > "assets://".length()) {
                return loadAssert(context, url);
            } else if (url.startsWith("webapp://") && url.length() > "webapp://".length()) {
                return loadWebapp(context, url);
            } else if (url.startsWith("internal://")) {
                return loadInternal(context, url);
            } else if (url.startsWith(webServer) && url.length() > webServer.length()) {
                return loadFromQuickAppServer(context, url);
            } else {
                FastLogUtils.e(TAG, "Unknown url " + url);
            }
            return null;
        }

        /**
         * Opens the resolved file and picks a MIME type from the URL suffix: a case-insensitive
         * ".svg" gives image/svg+xml, an exact lower-case ".js" gives text/javascript, and every
         * other suffix, CSS and images included, is labeled text/html. The open stream is handed
         * to WebView inside the response; a missing file is logged and yields null.
         */
        private WebResourceResponse getResFromFile(String url, String realPath) {
            try {
                FileInputStream fileInputStream = new FileInputStream(new File(realPath));
                String mimeType;
                if (url.toLowerCase(Locale.ROOT).endsWith(".svg")) {
                    mimeType = "image/svg+xml";
                } else if (url.endsWith(".js")) {
                    mimeType = "text/javascript";
                } else {
                    mimeType = "text/html";
                }
                return new WebResourceResponse(mimeType, "UTF-8", fileInputStream);
            } catch (IOException e) {
                FastLogUtils.e(TAG, "realPath = " + realPath);
                FastLogUtils.e(TAG, "exception : " + e.toString());
            }
            return null;
        }

        private WebResourceResponse loadInternal(Context context, String url) {
            String realPath = FileUtil.transformToPath(instance, url);
            FastLogUtils.d(TAG, "Real path is :" + realPath);
            if (!TextUtils.isEmpty(realPath)) {
                return getResFromFile(url, realPath);
            }
            LogUtils.e(TAG, "webapp res is not found");
            return null;
        }

        /**
         * Strips the webServer prefix and resolves the rest inside the app package. A URL ending
         * in "html" counts as a page, so an unresolved page gets the bundled 404 page while any
         * other unresolved resource returns null.
         */
        private WebResourceResponse loadFromQuickAppServer(Context context, String url) {
            boolean isPageResource = url.endsWith("html");
            String subUrl = url.substring(webServer.length());
            String realPath = instance.getAppContext().resolvePackagePath(subUrl);
            if (TextUtils.isEmpty(realPath)) {
                if (isPageResource) {
                    return getPageNotFoundResponse(context);
                }
                LogUtils.e(TAG, "loadFromQuickAppServer res is not found");
                return null;
            }
            // Runs only for non-page resources, in the APK loader, with a known appPath and at
            // least one declared subpackage. Both the current page path and the resource path are
            // made relative to the app root before SubPackageUtils decides whether the IDE message
            // is printed; the response itself is served either way.
            if (!isPageResource && QAEnvironment.isApkLoader() && !TextUtils.isEmpty(appPath)) {
                Subpackages subpackages = webAppInfo.getSubpackages();
                if (subpackages != null && subpackages.getSubpackageList().size() > 0) {
                    String pagePath = instance.getAppContext().resolvePackagePath(mPagePath);
                    // Adding 1 to appPath.length() also drops the separator: with appPath
                    // "/data/app" and a resolved path "/data/app/sub/a.png" the relative form is
                    // "sub/a.png". This relies on both resolved paths lying under appPath.
                    pagePath = pagePath.substring(appPath.length() + 1);
                    String resourcePath = realPath.substring(appPath.length() + 1);
                    if (SubPackageUtils.canAccessResource(instance, pagePath, resourcePath)) {
                        FastLogUtils.print2Ide(Log.ERROR, "Project resource " + subUrl + " and page are not"
                                + " in the same subpackage.");
                    }
                }
            }
            return getResFromFile(url, realPath);
        }

        private WebResourceResponse loadWebapp(Context context, String url) {
            String subUrl = url.substring("webapp://".length());
            String realPath = instance.getAppContext().resolvePackagePath(subUrl);
            if (TextUtils.isEmpty(realPath)) {
                LogUtils.e(TAG, "webapp res is not found");
                return null;
            }
            if (QAEnvironment.isApkLoader() && !TextUtils.isEmpty(appPath)) {
                Subpackages subpackages = webAppInfo.getSubpackages();
                if (subpackages != null && subpackages.getSubpackageList().size() > 0) {
                    String pagePath = instance.getAppContext().resolvePackagePath(mPagePath);
                    pagePath = pagePath.substring(appPath.length() + 1);
                    String resourcePath = realPath.substring(appPath.length() + 1);
                    if (SubPackageUtils.canAccessResource(instance, pagePath, resourcePath)) {
                        FastLogUtils.print2Ide(Log.ERROR, "Project resource " + subUrl + " and page are not"
                                + " in the same subpackage.");
                    }
                }
            }
            return getResFromFile(url, realPath);
        }

        private WebResourceResponse loadAssert(Context context, String url) {
            String name;
            String mimeType;
            AssetManager assetManager = context.getResources().getAssets();
            if (url.endsWith(".css")) {
                name = "base.css";
                mimeType = "text/css";
            } else {
                name = "framework.js";
                mimeType = "text/javascript";
            }
            WebResourceResponse response = null;
            try {
                InputStream is = assetManager.open(name);
                response = new WebResourceResponse(mimeType, "UTF-8", is);
            } catch (IOException e) {
                FastLogUtils.e(TAG, "name = " + name);
                FastLogUtils.e(TAG, "exception : " + e.toString());
            }
            return response;
        }

        /**
         * Returns null when the 404 asset is absent, and the default response is then used in its
         * place.
         */
        private WebResourceResponse getPageNotFoundResponse(Context context) {
            AssetManager assetManager = context.getResources().getAssets();
            WebResourceResponse response = null;
            try {
                InputStream is = assetManager.open("webapp_404.html");
                response = new WebResourceResponse("text/html", "UTF-8", is);
            } catch (IOException e) {
                LogUtils.d(TAG, "webapp_404 not found");
            }
            return response;
        }
    }

    private View pageRootView;

    /**
     * Base URL prefix of page resources. It is read from a string resource on the last line of
     * initPageView and is used by every request check in the shared client.
     */
    private String webServer;

    /**
     * The active web view container. Each createRefreshableView call overwrites it, so after
     * construction it points at the last web view built; switchTab later moves it to the tab being
     * shown.
     */
    private PageWebViewContainer currentRootView;

    /**
     * Receives page status and router events and the bridge calls; it is supplied by the
     * constructor.
     */
    private JsBridgeListener serviceListener;

    /**
     * Handed to every container; it forwards bridge traffic to serviceListener, and onHandler
     * drops events while serviceListener is null.
     */
    private JsBridgeListener jsBridgeListener = new JsBridgeListener() {

        @Override
        public IBridgeMangerHooks.ResultObject invokeMethod(String eventType, String paramsJson, boolean sync) {
            return serviceListener.invokeMethod(eventType, paramsJson, sync);
        }

        @Override
        public void onHandler(String eventType, String params, String currentWebViewId) {
            if (serviceListener != null) {
                serviceListener.onHandler(eventType, params, currentWebViewId);
            }
        }
    };

    /**
     * Canvas ids grouped by page path. saveCanvasId creates the map on first use, so the other
     * canvas methods treat a null map as empty.
     */
    private Map<String, List<String>> mCanvasMap;

    /**
     * Canonicalizes the package's app path so that the prefix arithmetic in request interception
     * works on paths resolved the same way; on IOException appPath keeps its previous value.
     */
    private void getAppPath() {
        try {
            File file = new File(instance.getPackageInfo().getAppPath());
            appPath = file.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "get app Path failed!");
        }
    }

    /**
     * appPath is filled before initPageView builds the web views, because their requests are
     * checked against it by the shared client.
     */
    public Page(String path,
                WebAppInfo webAppInfo,
                AppInstance instance,
                JsBridgeListener listener) {
        this.webAppInfo = webAppInfo;
        this.instance = instance;
        this.serviceListener = listener;
        getAppPath();
        initPageView(instance.getContext(), path);
    }

    private void initPageView(Context context, String path) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The page is stored as the root view's tag, so code that holds only the view can get back
        // to this page.
        pageRootView = inflater.inflate(R.layout.webapp_page, instance.getAppContainer(), false);
        pageRootView.setTag(this);

        webContainer = pageRootView.findViewById(R.id.content);
        ViewGroup contentView = pageRootView.findViewById(R.id.topView);

        navigationToolBar = new NavigationBarView(context, instance);
        // A "custom" navigation style leaves both the navigation bar and the status bar spacer out
        // of the layout.
        String navigationStyle = WebAppInfoParseUtil.getNavigationStyle(webAppInfo, path);
        if (!"custom".equals(navigationStyle)) {
            contentView.addView(navigationToolBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getActionBarHeight(context)));
            statusBarView = pageRootView.findViewById(R.id.custom_status_bar);
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            // The spacer's layout params are cast to RelativeLayout params, and its height is set
            // to the system status bar height so the navigation bar sits below it.
            layoutParams = CommonUtils.checkedCast(layoutParams, RelativeLayout.LayoutParams.class, true);
            layoutParams.height = SystemUtils.getStatusBarHeight(context);
            statusBarView.setLayoutParams(layoutParams);
        }

        // A tab page gets one web view per tab item, all created up front in tab order; a plain
        // page gets a single web view for path.
        if (isTabPage(path)) {
            TabBarView.Data data = webAppInfo.getTabBar();
            if (data == null) {
                LogUtils.e(TAG, "tabbar data is null");
                return;
            }
            tabBarView = new TabBarView(context, instance.getPackageInfo().getAppPath(), this, data);
            ViewGroup bottomView = pageRootView.findViewById(R.id.bottomTabbar);
            // Bottom bars go into the bottomTabbar container and top bars into the top view under
            // the navigation bar. For a custom bottom bar the container is hidden but still
            // receives the view; for a custom top bar the view itself is hidden.
            if (tabBarView.isBottom()) {
                if (!data.isCustom()) {
                    bottomView.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                }
                bottomView.addView(tabBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                bottomView.setVisibility(View.GONE);
                if (data.isCustom()) {
                    tabBarView.setVisibility(View.GONE);
                }
                contentView.addView(tabBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Each tab's page path becomes one child of webContainer; switchTab later finds a
            // child by comparing this path with each web view's page path.
            List<TabBarView.TabItemData> list = data.getList();
            if (list == null) {
                LogUtils.e(TAG, "tabbar list is null");
                return;
            }
            int tabCount = list.size();
            for (int i = 0; i < tabCount; i++) {
                TabBarView.TabItemData itemData = list.get(i);
                String itemPagePath = itemData.getPagePath();
                createPageRefreshView(context, itemPagePath);
            }
        } else {
            createPageRefreshView(context, path);
        }
        webServer = instance.getContext().getString(R.string.web_server);
    }

    /**
     * Every refresh view takes the container's full size, and switchTab decides which one is
     * visible.
     */
    private void createPageRefreshView(Context context, String path) {
        PageRefreshView pageRefreshView = createWebview(context, path);
        this.webContainer.addView(pageRefreshView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Lets a web view container turn pull-down refresh off and back on from any thread. Both
     * actions move to the UI thread and act on the refresh view around currentRootView at the
     * moment they run, not on the container that asked.
     */
    private ISwipeRefreshPreventCallback swipeRefreshPreventCallback = new ISwipeRefreshPreventCallback() {
        @Override
        public void preventSwipeRefresh() {
            CommonUtils.checkedCast(instance.getContext(), Activity.class, false).runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The container's grandparent is taken as its PageRefreshView; when
                            // the checked cast gives null, nothing changes.
                            PullToRefreshBase pageRefreshView = CommonUtils.checkedCast(currentRootView.getParent().getParent(), PageRefreshView.class, true);
                            if (pageRefreshView == null) {
                                return;
                            }
                            pageRefreshView.setPullRefreshEnabled(false);
                        }
                    }
            );
        }

        @Override
        public void enableSwipeRefresh() {
            CommonUtils.checkedCast(instance.getContext(), Activity.class, false).runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            PullToRefreshBase pageRefreshView = CommonUtils.checkedCast(currentRootView.getParent().getParent(), PageRefreshView.class, true);
                            if (pageRefreshView == null) {
                                return;
                            }
                            // Turning refresh back on restores swipeEnableFlag, which is the
                            // setting of the most recently created web view.
                            pageRefreshView.setPullRefreshEnabled(swipeEnableFlag);
                        }
                    }
            );
        }
    };


    /**
     * Builds one refresh view for path. mPagePath is assigned before the refresh view is
     * constructed because createRefreshableView reads it when it makes the web view, and
     * swipeEnableFlag holds the page config for that path.
     */
    private PageRefreshView createWebview(Context context, final String path) {
        mPagePath = path;
        swipeEnableFlag = WebAppInfoParseUtil.getEnablePullDownRefresh(webAppInfo, path);
        final PageRefreshView refreshView = new PageRefreshView(context);
        refreshView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshView.setPullRefreshEnabled(swipeEnableFlag);

        // White background and "dark" text are the defaults; the app-wide window object can
        // override either one, and a backgroundTextStyle other than "light" or "dark" is ignored.
        int backgroundColor = QAResourceUtils.getColor("#ffffff");
        String backgroundTextStyle = "dark";
        JSONObject window = webAppInfo.getWindow();
        if (window != null) {
            if (window.containsKey("backgroundColor")) {
                backgroundColor = QAResourceUtils.getColor(window.getString("backgroundColor"));
            }

            if (window.containsKey("backgroundTextStyle")) {
                String data = Attributes.getString(window.getString("backgroundTextStyle"));
                if ("light".equals(data) || "dark".equals(data)) {
                    backgroundTextStyle = data;
                }
            }
        }
        // These setters reach the refresh view through currentRootView rather than refreshView, so
        // they style whichever container is current at this point.
        setBackgroundColor(backgroundColor);
        setBackgroundTextStyle(backgroundTextStyle);

        // A user pull sends a pullDownRefresh status event to the service. If the page has not
        // ended the refresh 4000 ms later, the header is closed here anyway.
        refreshView.setOnRefreshListener(new IOnRefreshListener<FrameLayout>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<FrameLayout> refreshView) {
                pageStatusEvent("pullDownRefresh", path, null, null);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshView.isPullRefreshing()) {
                            refreshView.onPullDownRefreshComplete();
                        }
                    }
                }, 4000);
            }
        });
        return refreshView;
    }

    public void hideNavigationBarLoading() {
        navigationToolBar.hideLoading();
    }

    public void showNavigationBarLoading() {
        navigationToolBar.showLoading();
    }

    /**
     * Null or empty titles are ignored, so the current title stays.
     */
    public void setNavigationBarTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            navigationToolBar.setTitle(title);
        }
    }

    /**
     * Each color is optional and an empty string leaves that part unchanged. The background color
     * also paints the status bar spacer when there is one.
     */
    public void setNavigationBarColor(String frontColor, String backgroundColor) {
        if (!TextUtils.isEmpty(frontColor)) {
            navigationToolBar.setTitleTextColor(QAResourceUtils.getColor(frontColor));
        }
        if (!TextUtils.isEmpty(backgroundColor)) {
            int backgroundColorInt = QAResourceUtils.getColor(backgroundColor);
            navigationToolBar.setBackgroundColor(backgroundColorInt);
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(backgroundColorInt);
            }
        }
    }

    /**
     * Returns the configured navigation bar background color for the current page's full path, not
     * a color read from the view.
     */
    public String getTitleColor() {
        String path = getCurrentFullPath();
        return WebAppInfoParseUtil.getNavigationBarBackgroundColor(webAppInfo, path);
    }

    public String getCurrentFullPath() {
        return currentRootView.getFullPath();
    }

    /**
     * launchMain、reLaunch、switchTab 路由时隐藏返回键
     *
     */
    private void setNavigationToolBar(String path, String routerType) {
        // Only these three router types count here. A navigateTo route, for example, always keeps
        // the back button enabled, while the three listed ones disable it unless
        // showMergeActionBar is set.
        boolean isTabPage = "launchMain".equals(routerType)
                || "reLaunch".equals(routerType)
                || "switchTab".equals(routerType);
        boolean disableBackEvent = !showMergeActionBar && isTabPage;
        navigationToolBar.enableBackEvent(!disableBackEvent);

        // The configured text style string is used directly as a color, and it also decides the
        // menu color.
        String textStyle = WebAppInfoParseUtil.getNavigationBarTextStyle(webAppInfo, path);
        navigationToolBar.setTitleTextColor(QAResourceUtils.getColor(textStyle));
        setMenuStyle(textStyle);
        String textTitle = WebAppInfoParseUtil.getNavigationBarTitleText(webAppInfo, path);
        if (!TextUtils.isEmpty(textTitle)) {
            navigationToolBar.setTitle(textTitle);
        }

        String backgroundColor = WebAppInfoParseUtil.getNavigationBarBackgroundColor(webAppInfo, path);
        int backgroundColorInt = QAResourceUtils.getColor(backgroundColor);
        navigationToolBar.setBackgroundColor(backgroundColorInt);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(backgroundColorInt);
        }
        // The same background color is also applied to the system status bar through UiUtils.
        UiUtils.setStatusBarColor(navigationToolBar.getContext(), backgroundColorInt);
    }

    /**
     * Only this exact spelling counts as black, so "#000" or "black" make setMenuStyle report a
     * menu that is not black.
     */
    private static final String BLACK_RGB = "#000000";

    /**
     * Tells the instance's menu style callback, when there is one, whether the navigation text is
     * black.
     */
    private void setMenuStyle(String textStyle) {
        boolean isBlackColor = BLACK_RGB.equals(textStyle);
        if (instance.getMenuStyleCallback() != null) {
            instance.getMenuStyleCallback().onMenuColorChanged(isBlackColor);
        }
    }

    /**
     * Stores the directory of the current page file in the app context. With app path "/app" and
     * page "pages/index/index.html" the canonical file is "/app/pages/index/index.html", and
     * "/app/pages/index" is stored. On IOException the previous value stays.
     */
    private void setPagePathInAppContext(String currentWebviewPath) {
        try {
            File currentWebViewFile = new File(instance.getPackageInfo().getAppPath()
                    + File.separator + currentWebviewPath);
            currentWebViewFile = new File(currentWebViewFile.getCanonicalPath());
            currentWebviewPath = currentWebViewFile.getParent();
            instance.getAppContext().setPagePath(currentWebviewPath);
        } catch (IOException e) {
            FastLogUtils.e("Get canonicalPath with io exception.");
        }
    }

    /**
     * Pull-to-refresh wrapper whose refreshable view is a new PageWebViewContainer.
     */
    class PageRefreshView extends PullToRefreshBase<FrameLayout> {

        public PageRefreshView(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                default:
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected boolean isReadyForPullDown(float deltaY) {
            // Pull-down is allowed only while the web view of currentRootView is scrolled to the
            // very top.
            return currentRootView.getPageWebView().getScrollY() == 0;
        }

        /**
         * Each call replaces currentRootView with a new container, even when that container has no
         * web view and null is returned. Otherwise the web view gets mPagePath, the container gets
         * this page as JsCallback and the swipe callback, and the web view gets the shared client.
         */
        @Override
        protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
            // create webview
            currentRootView = new PageWebViewContainer(instance, jsBridgeListener);
            PageWebView webView = currentRootView.getPageWebView();
            if (webView == null) {
                return null;
            }
            webView.setPagePath(mPagePath);
            currentRootView.setJsCallback(Page.this);
            currentRootView.setSwipeRefreshCallback(swipeRefreshPreventCallback);

            webView.setWebViewClient(webViewClient);

            return currentRootView;
        }
    }

    /**
     * Shows the loading view, waits for the page's subpackage if needed, styles the bars for the
     * route, then loads path. When the web view reports the load, the loading view is hidden on
     * its own thread and a PageRouterEvent carrying eventType is sent.
     */
    public void loadPage(String eventType, JSONObject params, final String path, final JSONObject option) {
        if (!TextUtils.isEmpty(path)) {
            currentRootView.getLoadingView().setVisibility(View.VISIBLE);
        }
        // This can block the calling thread until the subpackage holding path is loaded, and it
        // runs before loadUrl so that the page's files are in place when they are requested.
        waitSubpackageDownload(path);

        setNavigationToolBar(path, eventType);

        currentRootView.getPageWebView().loadUrl(path, new PageWebView.LoadUrlCallback() {
            @Override
            public void onLoad(final String path) {
                final View loadingView = currentRootView.getLoadingView();
                loadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
                pageRouterEvent(eventType, path, params, option);
            }
        });
        // In the APK loader the page path is also set as the container's content description.
        if (QAEnvironment.isApkLoader()) {
            currentRootView.setContentDescription(path);
        }
    }

    /**
     * There is nothing to wait for when path is empty or the app is a full package. Otherwise the
     * first subpackage whose resource string prefixes path is waited on; path "sub1/pages/a" waits
     * for a subpackage with resource "sub1/". A missing load record is first created as not loaded
     * and registered in the shared manager, so this call waits on the latch the manager holds for
     * that name. The wait has no timeout, and an interrupt only logs and returns.
     */
    private void waitSubpackageDownload(String path) {
        if (TextUtils.isEmpty(path) || webAppInfo.isFullPackage()) {
            return;
        }
        Subpackages subpackages = webAppInfo.getSubpackages();
        if (subpackages == null) {
            return;
        }
        for (Subpackages.Subpackage subpackage : subpackages.getSubpackageList()) {
            if (!path.startsWith(subpackage.getResource())) {
                continue;
            }
            LoadInfo loadInfo = WebViewSubpackageManager.getInstance()
                    .getSubpackageLoadInfo(subpackage.getName());
            if (loadInfo == null) {
                loadInfo = new LoadInfo(subpackage.getName());
                loadInfo.setLoad(false);
                WebViewSubpackageManager.getInstance().addSubpackageLoadInfo(loadInfo);
            }
            try {
                FastLogUtils.iF("wait subpackage download begin");
                loadInfo.getCountDownLatch().await();
                FastLogUtils.iF("wait subpackage download end");
            } catch (InterruptedException e) {
                FastLogUtils.e("wait subpackage download with interrupted exception");
            }
            return;
        }
    }

    /**
     * Styles the bars, fills tab info into option, refreshes the tab bar, then shows the web view
     * whose page path equals path. That web view is loaded the first time it is shown and
     * afterwards only gets a switchTab router event; every other visible web view is hidden.
     */
    public void switchTab(final String eventType, JSONObject params, final String path, JSONObject option) {
        setNavigationToolBar(path, eventType);

        // Fills in isTab and tabItem only when option lacks isTab, and renderPage and onSwitchTab
        // have already set it.
        addSwitchTabOption(path, option);

        if (tabBarView != null) {
            // 选中的 tab 变化时，重新创建 tabBarView
            TabBarView.Data tabBarData = webAppInfo.getTabBar();
            // The tab bar is rebuilt only when the selected index changes. getSelectedTabBarIndex
            // returns 0 for unknown paths, so moving from an unlisted path to the first tab does
            // not rebuild. The new bar goes into the same parent the old one was in.
            if (tabBarData != null && getSelectedTabBarIndex(getCurrentFullPath()) != getSelectedTabBarIndex(path)) {
                View rootView = getPageRootView();
                ViewGroup group;
                if (tabBarView.isBottom()) {
                    group = rootView.findViewById(R.id.bottomTabbar);
                } else {
                    group = rootView.findViewById(R.id.topView);
                }
                TabBarView updateView = new TabBarView(instance.getContext(), instance.getPackageInfo().getAppPath(), this, tabBarData);
                group.removeView(tabBarView);
                group.addView(updateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tabBarView = updateView;
            }
            tabBarView.switchTab(path);
        }
        boolean isLoading = false;
        int visible = 0;
        int count = webContainer.getChildCount();
        // Each web view's own page path, set when it was created, is compared with path. An empty
        // full path means the web view has never loaded anything, so it goes through loadPage;
        // otherwise only the router event is sent.
        for (int index = 0; index < count; index++) {
            PageRefreshView refreshView = (PageRefreshView) webContainer.getChildAt(index);
            PageWebViewContainer webViewContainer = (PageWebViewContainer) refreshView.getRefreshableView();
            if (TextUtils.equals(path, webViewContainer.getWebViewPagePath())) {
                refreshView.setVisibility(View.VISIBLE);
                currentRootView = webViewContainer;
                if (TextUtils.isEmpty(webViewContainer.getFullPath())) {
                    // webview 还没有加载过路径，那么loadPage
                    loadPage(eventType, params, path, option);
                    isLoading = true;
                } else {
                    pageRouterEvent("switchTab", path, params, option);
                }
                // visible starts at 0, so when no web view matches, the first child is left alone
                // by the hiding pass below.
                visible = index;
            }
        }

        // 隐藏其他可见的页面
        for (int index = 0; index < count; index++) {
            // When a load was started above, the other visible pages are hidden after a 100 ms
            // delay; otherwise they are hidden at once.
            if (visible != index) {
                final PageRefreshView refreshView = (PageRefreshView) webContainer.getChildAt(index);
                if (refreshView.getVisibility() == View.VISIBLE) {
                    // 加载中
                    if (isLoading) {
                        refreshView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                refreshView.setVisibility(View.GONE);
                            }
                        }, 100);
                    } else {
                        refreshView.setVisibility(View.GONE);
                    }
                }

            }
        }

    }

    /**
     * Builds option.tabItem, for example {"index":2,"text":"Me","pagePath":"pages/me"}, from the
     * tab bar data. For a path that is not in the tab list, index is 0 and text is null.
     */
    private void addSwitchTabOption(String path, JSONObject option) {
        if (option == null) {
            return;
        }
        if (option.containsKey("isTab")) {
            return;
        }
        option.put("isTab", true);
        JSONObject tabItem = new JSONObject();
        int index = getSelectedTabBarIndex(path);
        tabItem.put("index", index);
        String text = getSelectedTabBarText(path);
        tabItem.put("text", text);
        tabItem.put("pagePath", path);
        option.put("tabItem", tabItem);
    }

    /**
     * Linear search of the tab list by exact page path; it returns 0 for the first tab and also
     * when there is no match or no tab bar.
     */
    private int getSelectedTabBarIndex(String selectedFullPath) {
        if (!(tabBarView == null || tabBarView.getData() == null)) {
            List<TabBarView.TabItemData> list = tabBarView.getData().getList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPagePath().equals(selectedFullPath)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Returns null when there is no tab bar or when no tab has this path.
     */
    private String getSelectedTabBarText(String selectedFullPath) {
        if (!(tabBarView == null || tabBarView.getData() == null)) {
            List<TabBarView.TabItemData> list = tabBarView.getData().getList();
            for (TabBarView.TabItemData data : list) {
                if (data.getPagePath().equals(selectedFullPath)) {
                    return data.getText();
                }
            }
        }
        return null;
    }

    /**
     * 发送页面状态事件
     *
     */
    private void pageStatusEvent(String type, String path, JSONObject params, JSONObject option) {
        // Null params or option become empty objects, so the JSON always carries both keys; the
        // event is tagged with the current web view id.
        JSONObject response = new JSONObject();
        try {
            response.put("eventType", type);
            response.put("path", path);
            response.put("params", params == null ? new JSONObject() : params);
            response.put("option", option == null ? new JSONObject() : option);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "exception");
        }
        serviceListener.onHandler("PageStatusEvent", response.toString(), getCurrentWebviewId());
    }

    /**
     * Updates the app context's page directory first, then sends a PageRouterEvent. The
     * onReachBottomDistance configured for path is written into option, so an option object passed
     * in by the caller is changed.
     */
    private void pageRouterEvent(String eventType, String path, JSONObject params, JSONObject option) {
        //设置当前page节点路径
        setPagePathInAppContext(path);

        //创建回调对象，并发送路由事件
        JSONObject response = new JSONObject();
        try {
            response.put("eventType", eventType);
            response.put("path", path);
            response.put("params", params == null ? new JSONObject() : params);
            option = option == null ? new JSONObject() : option;
            // 获取onReachBottomDistance的配置
            float distance = WebAppInfoParseUtil.getOnReachBottomDistance(webAppInfo, path);
            option.put("onReachBottomDistance", distance);
            response.put("option", option);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "exception");
        }
        serviceListener.onHandler("PageRouterEvent", response.toString(), getCurrentWebviewId());
    }

    /**
     * Id of the active web view; page events and bridge calls are addressed with it.
     */
    public String getCurrentWebviewId() {
        return currentRootView.getPageWebView().getViewId();
    }

    /**
     * Called by the tab bar on a tap. It builds the same option shape that addSwitchTabOption
     * would, so that method leaves the option untouched.
     */
    @Override
    public void onSwitchTab(String path, int index, String text) {
        JSONObject option = new JSONObject();
        option.put("isTab", true);
        JSONObject tabItem = new JSONObject();
        tabItem.put("index", index);
        tabItem.put("pagePath", path);
        tabItem.put("text", text);
        option.put("tabItem", tabItem);
        switchTab("switchTab", null, path, option);
    }

    /**
     * 渲染page path
     *
     *
     */
    public void renderPage(String path, JSONObject params, String eventType) {
        // 合并ActionBar
        if (params != null && params.containsKey(ACTIONBAR_LOCK_STATUS)) {
            // Any value under the key, even false, turns on the merged action bar.
            showMergeActionBar = true;
        }
        // Tab paths go through switchTab so that the web view already built for that tab is
        // reused; other paths load into the current web view. option.isTab is set on both
        // branches.
        if (isTabPage(path)) {
            JSONObject option = new JSONObject();
            option.put("isTab", true);
            switchTab(eventType, params, path, option);
        } else {
            JSONObject option = new JSONObject();
            option.put("isTab", false);
            loadPage(eventType, params, path, option);
        }
    }

    /**
     * 判断path 是否为TAB页
     *
     */
    public boolean isTabPage(String path) {
        // True only when path exactly equals the page path of a listed tab item; null items are
        // skipped.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        TabBarView.Data data = webAppInfo.getTabBar();
        if (data == null || data.getList() == null) {
            return false;
        }
        // 遍历tab，看是否存在path page
        int tabCount = data.getList().size();
        for (int i = 0; i < tabCount; i++) {
            TabBarView.TabItemData itemData = data.getList().get(i);
            if (itemData != null && path.equals(itemData.getPagePath())) {
                return true;
            }
        }
        return false;
    }

    public View getPageRootView() {
        return this.pageRootView;
    }

    /**
     * Same check, applied to the full path of the active web view.
     */
    public boolean isTabPage() {
        String path = currentRootView.getFullPath();
        return isTabPage(path);
    }

    public TabBarView getTabBarView() {
        return tabBarView;
    }

    public PageWebViewContainer getCurrentRootView() {
        return currentRootView;
    }

    /**
     * Restores the bar and status bar colors and the menu style from the config of the current
     * page, then sends a navigateBack router event with a null path.
     */
    public void onNavigateBack() {
        //恢复原有标题栏状态
        String color = WebAppInfoParseUtil.getNavigationBarBackgroundColor(webAppInfo, getCurrentFullPath());
        int backgroundColor = QAResourceUtils.getColor(color);
        navigationToolBar.setBackgroundColor(backgroundColor);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(backgroundColor);
        }
        String menuColor = WebAppInfoParseUtil.getNavigationBarTextStyle(webAppInfo, getCurrentFullPath());
        setMenuStyle(menuColor);
        UiUtils.setStatusBarColor(navigationToolBar.getContext(), backgroundColor);

        pageRouterEvent("navigateBack", null, null, null);
    }

    /**
     * Tab widths are recomputed after configuration changes and whenever the page is shown again.
     */
    private void reRenderTabbar() {
        if (tabBarView != null) {
            tabBarView.resizeWidth();
        }
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        // 重新调整tabbar宽度
        reRenderTabbar();

        // This and the lifecycle methods below forward to the component manager of the active
        // container only and do nothing when it is null, so components in the other tab web views
        // are not notified.
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return;
        }
        componentManager.onActivityConfigurationChanged(newConfig);
    }

    /**
     * Returns false when there is no component manager, which leaves back handling to the caller;
     * otherwise the manager's answer is used.
     */
    public boolean onActivityBack() {
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return false;
        }
        return componentManager.onActivityBack();
    }

    /**
     * Always returns true, whether or not a manager was there to add items.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return true;
        }
        componentManager.onCreateOptionsMenu(menu);
        return true;
    }

    public void onActivityCreate() {
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return;
        }
        componentManager.onActivityCreate();
    }

    public void onActivityStart() {
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return;
        }
        componentManager.onActivityStart();
    }

    public void onActivityResume() {
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return;
        }
        componentManager.onActivityResume();
    }

    public void onActivityPause() {
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return;
        }
        componentManager.onActivityPause();
    }

    public void onActivityStop() {
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return;
        }
        componentManager.onActivityStop();
    }

    public void onActivityDestroy() {
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return;
        }
        componentManager.onActivityDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return;
        }
        componentManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onPageDestroyed() {
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return;
        }
        componentManager.onPageDestroyed();
    }

    void onPageHideEvent() {
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return;
        }
        componentManager.onPageHideEvent();
    }

    void onPageShowEvent() {
        // Tab widths are refreshed before the manager check, so they are refreshed even when there
        // is no manager.
        reRenderTabbar();
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return;
        }
        componentManager.onPageShowEvent();
    }

    /**
     * type is matched against each container's web view id. The first matching container that has
     * a component manager answers, containers with a null manager are skipped, and null is
     * returned when none qualifies.
     */
    public Component findUniqueComponent(String type, int ref) {
        int count = webContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            PageRefreshView refreshView = (PageRefreshView) webContainer.getChildAt(index);
            PageWebViewContainer webViewContainer = (PageWebViewContainer) refreshView.getRefreshableView();
            if (!TextUtils.equals(type, webViewContainer.getWebViewId())) {
                continue;
            }
            ComponentManager componentManager = webViewContainer.getComponentManager();
            if (componentManager != null) {
                return componentManager.get(ref);
            }
        }
        return null;
    }

    /**
     * Same search, keyed by a string ref.
     */
    public Component findComponent(String type, String ref) {
        int count = webContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            PageRefreshView refreshView = (PageRefreshView) webContainer.getChildAt(index);
            PageWebViewContainer webViewContainer = (PageWebViewContainer) refreshView.getRefreshableView();
            if (!TextUtils.equals(type, webViewContainer.getWebViewId())) {
                continue;
            }
            ComponentManager componentManager = webViewContainer.getComponentManager();
            if (componentManager != null) {
                return componentManager.get(ref);
            }
        }
        return null;
    }

    /**
     * Same search, with a parameter map passed to the manager's lookup.
     */
    public Component findComponent(String type, Map<String, String> params) {
        int count = webContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            PageRefreshView refreshView = (PageRefreshView) webContainer.getChildAt(index);
            PageWebViewContainer webViewContainer = (PageWebViewContainer) refreshView.getRefreshableView();
            if (!TextUtils.equals(type, webViewContainer.getWebViewId())) {
                continue;
            }
            ComponentManager componentManager = webViewContainer.getComponentManager();
            if (componentManager != null) {
                return componentManager.get(params);
            }
        }
        return null;
    }

    @Override
    public void executeSubscribe(final String eventType, String paramsJson, final String currentWebViewId) {
        // Runs the subscription script in every container whose web view id equals
        // currentWebViewId. For eventType "tap" and paramsJson {"x":1} the script is
        // javascript:JSViewBridge.executeSubscribe('tap',{"x":1}); paramsJson is pasted in as raw
        // script, so it must be a valid JavaScript expression. Evaluation is posted to the
        // container's thread.
        int count = webContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            PageRefreshView refreshView = (PageRefreshView) webContainer.getChildAt(index);
            final PageWebViewContainer webViewContainer = (PageWebViewContainer) refreshView.getRefreshableView();
            if (!TextUtils.equals(currentWebViewId, webViewContainer.getWebViewId())) {
                continue;
            }
            final String jsFun = String.format(Locale.ENGLISH, "javascript:JSViewBridge.executeSubscribe('%s',%s)", eventType, paramsJson);
            webViewContainer.post(new Runnable() {
                @Override
                public void run() {
                    webViewContainer.getPageWebView().evaluateJavascript(jsFun, null);
                }
            });
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ComponentManager componentManager = currentRootView.getComponentManager();
        if (componentManager == null) {
            return;
        }
        componentManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs the same script as executeSubscribe in the first container with the given web view id.
     * Without sync it returns at once with called set and no result. With sync it waits up to 500
     * ms for the script value; on timeout or interrupt the result field stays unset. Returns null
     * when no container matches.
     */
    public IBridgeMangerHooks.ResultObject invokeMethod(String eventType, String methodParams, String currentWebViewId, boolean sync) {
        int count = webContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            PageRefreshView refreshView = (PageRefreshView) webContainer.getChildAt(index);
            final PageWebViewContainer webViewContainer = (PageWebViewContainer) refreshView.getRefreshableView();
            if (!TextUtils.equals(currentWebViewId, webViewContainer.getWebViewId())) {
                continue;
            }
            final String jsFun = String.format(Locale.ENGLISH, "javascript:JSViewBridge.executeSubscribe('%s',%s)", eventType, methodParams);
            final CountDownLatch waitLatch = new CountDownLatch(1);
            final IBridgeMangerHooks.ResultObject resultObject = new IBridgeMangerHooks.ResultObject();
            resultObject.called = true;
            webViewContainer.post(new Runnable() {
                @Override
                public void run() {
                    webViewContainer.getPageWebView().evaluateJavascript(jsFun, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            FastLogUtils.d(TAG, "invoke method value = " + value);
                            if (sync) {
                                resultObject.result = value;
                                waitLatch.countDown();
                            }
                        }
                    });
                }
            });
            // The evaluation is posted to the view's thread, so a sync call made on that same
            // thread cannot receive its value before the wait ends.
            if (sync) {
                boolean await = false;
                try {
                    final int SYNC_TIMEOUT = 500;
                    await = waitLatch.await(SYNC_TIMEOUT, TimeUnit.MILLISECONDS);
                    FastLogUtils.d(TAG, "invokeMethod await result = " + await);
                } catch (InterruptedException e) {
                    FastLogUtils.e(TAG, "exception");
                }
            }
            return resultObject;
        }
        return null;
    }

    /**
     * Removes one canvas id for a path and drops the path entry once its list is empty, so
     * checkCanvasIdIsContain then returns false early.
     */
    public void deleteCanvasId(String currentWebviewPath, String canvasId) {
        if (mCanvasMap == null) {
            return;
        }
        if (!mCanvasMap.containsKey(currentWebviewPath)) {
            return;
        }
        List<String> list = mCanvasMap.get(currentWebviewPath);
        if (list != null) {
            list.remove(canvasId);
            if (list.isEmpty()) {
                mCanvasMap.remove(currentWebviewPath);
            }
        }
    }

    /**
     * A path already in the map keeps its existing list, and a new canvasId for the same path is
     * added to that list.
     */
    public void saveCanvasId(String fullPath, String canvasId) {
        if (mCanvasMap == null) {
            mCanvasMap = new HashMap<String, List<String>>();
        }
        List<String> existingList = mCanvasMap.get(fullPath);
        if (existingList != null) {
            // A repeated id is ignored, so each id appears at most once per path and one delete
            // removes it.
            if (!existingList.contains(canvasId)) {
                existingList.add(canvasId);
            }
            return;
        }
        List<String> canvasIdList = new ArrayList<String>();
        canvasIdList.add(canvasId);
        mCanvasMap.put(fullPath, canvasIdList);
    }

    /**
     * True only when the path has a non-empty list that contains canvasId.
     */
    public boolean checkCanvasIdIsContain(String fullPath, String canvasId) {
        if (mCanvasMap == null) {
            return false;
        }
        if (!mCanvasMap.containsKey(fullPath)) {
            return false;
        }
        List<String> list = mCanvasMap.get(fullPath);
        if ((list != null) && !list.isEmpty()) {
            return list.contains(canvasId);
        } else {
            return false;
        }
    }

    /**
     * Opens the refresh header of the current page and sends the same pullDownRefresh status event
     * that a user pull sends; a refresh already in progress is left alone.
     */
    public void startPullDownRefresh() {
        PageRefreshView refreshView = (PageRefreshView) currentRootView.getParent().getParent();
        if (refreshView == null) {
            return;
        }
        if (refreshView.isPullRefreshing()) {
            return;
        }
        refreshView.doPullRefreshing(true, 0);
        pageStatusEvent("pullDownRefresh", currentRootView.getFullPath(), null, null);
    }

    /**
     * Closes the header only while a refresh is running, so extra calls do nothing.
     */
    public void stopPullDownRefresh() {
        PageRefreshView refreshView = (PageRefreshView) currentRootView.getParent().getParent();
        if (refreshView == null) {
            return;
        }
        if (refreshView.isPullRefreshing()) {
            refreshView.onPullDownRefreshComplete();
        }
    }

    /**
     * Colors the refresh header of the current page, not the page content.
     */
    public void setBackgroundColor(int backgroundColor) {
        PageRefreshView refreshView = (PageRefreshView) currentRootView.getParent().getParent();
        if (refreshView == null) {
            return;
        }
        refreshView.setHeaderBackgroundColor(backgroundColor);
    }

    public void setBackgroundTextStyle(String backgroundTextStyle) {
        // Unlike setBackgroundColor, this first checks the grandparent's type and returns when it
        // is not a PageRefreshView.
        if (!(currentRootView.getParent().getParent() instanceof PageRefreshView)) {
            return;
        }
        PageRefreshView refreshView = (PageRefreshView) currentRootView.getParent().getParent();
        if (refreshView == null) {
            return;
        }
        refreshView.setHeaderBackgroundTextStyle(backgroundTextStyle);
    }

    public NavigationBarView getNavigationBarView() {
        return navigationToolBar;
    }

    /**
     * Replaces the tab bar reference only; the view hierarchy stays as it is.
     */
    public void setTabBarView(TabBarView tabBarView) {
        this.tabBarView = tabBarView;
    }

    /**
     * Destroys every web view container under webContainer and clears its children, skipping
     * children of other types, then empties webContainer itself.
     */
    public void destroy() {
        int count = webContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (!(webContainer.getChildAt(i) instanceof PageRefreshView)) {
                continue;
            }
            PageRefreshView refreshView = (PageRefreshView) webContainer.getChildAt(i);
            if (!(refreshView.getRefreshableView() instanceof PageWebViewContainer)) {
                continue;
            }
            PageWebViewContainer webViewContainer = (PageWebViewContainer) refreshView.getRefreshableView();
            webViewContainer.destroy();
            webViewContainer.removeAllViews();
        }
        webContainer.removeAllViews();
    }

    /**
     * Implemented by swipeRefreshPreventCallback and handed to each container, so page content can
     * turn pull-down refresh off and restore it.
     */
    public interface ISwipeRefreshPreventCallback {
        void preventSwipeRefresh();

        void enableSwipeRefresh();
    }

}
