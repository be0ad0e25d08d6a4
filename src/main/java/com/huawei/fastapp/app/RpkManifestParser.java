/*
 * Turns an RPK manifest JSON string into an AppLaunchInfo, or pulls out and checks only its
 * package name. parseAppInfo parses the root object once and hands each section to a private
 * helper. Widget paths are collected first so that the router pass can mark the pages widgets
 * point at. The display block becomes a tree of PageDisplayConfig objects, where each sub page
 * takes its parent as its base. A static full-screen-gesture flag is reset at the start of
 * parseAppInfo and read while display configs are built, so buildDisplayConfig depends on that
 * call order. An invalid package name makes both public entry points report a BI event and return
 * null.
 */
package com.huawei.fastapp.app;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.configuration.I18nProvider;
import com.huawei.fastapp.app.bean.AppLaunchInfo;
import com.huawei.fastapp.app.bean.PageDisplayConfig;
import com.huawei.fastapp.app.bean.PageInfo;
import com.huawei.fastapp.app.bean.NavigationConfig;
import com.huawei.fastapp.app.bean.TrackingInfo;
import com.huawei.fastapp.app.utils.RpkUtils;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickgame.bireport.api.BiReportApi;
import com.huawei.quickgame.quickmodule.utils.GameCommonUtils;
import com.tortetia.litegames.DeviceInfoUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RpkManifestParser {
    /**
     * Process-wide flag set by initFullScreenGesture; when true, buildDisplayConfig forces every
     * page config it builds to immersive and ignores the manifest's fullScreen value.
     */
    private static boolean sHasFullScreenGesture = false;

    /**
     * The detail field joins errInfo with the name, so the rejected name appears both as the
     * event's package and at the end of the message.
     */
    private static void reportInvalidPackageName(Context context, String errPackageName, String errInfo) {
        BiReportApi.getInstance().reportEvent(context, errPackageName, "", "ParserRpk", "check package name valid", errInfo + errPackageName);
    }

    /**
     * The flag is cleared before the check, so one manifest's result never carries over to the
     * next; it is set only on an enhanced host whose device uses full-screen gestures.
     */
    private static void initFullScreenGesture(Context context) {
        sHasFullScreenGesture = false;
        if (HostUtil.isEnhancedHost() && DeviceInfoUtils2.isFullScreenGesture(context)) {
            sHasFullScreenGesture = true;
        }
    }

    /**
     * Returns null when parsing yields no object or when the package name fails validation.
     * Otherwise every section is read, and absent ones leave empty maps, lists or default configs
     * in the result. The JS log level (when a config block exists) and the tracker's process mode
     * (when textSizeAdjust is set) may already be changed before the package check near the end
     * rejects the manifest.
     */
    public static AppLaunchInfo parseAppInfo(Context context, String manifestStr) {
        AppLaunchInfo appInfo = null;
        // Must run before buildDisplayConfig below, which reads the flag this sets.
        initFullScreenGesture(context);
        JSONObject jsonObject = JSON.parseObject(manifestStr);
        if (jsonObject != null) {
            String type = parseAppType(jsonObject);
            // A non-numeric version code becomes 0, while a missing minimum platform version falls
            // back to the game default.
            int versionCode = RpkManifestParser.parseVersionCode(jsonObject);
            int minPlatformVersion = RpkManifestParser.parseMinPlatformVersion(jsonObject);
            String iconPath = jsonObject.getString("icon");
            appInfo = new AppLaunchInfo();
            JSONArray features = jsonObject.getJSONArray("features");
            JSONObject app = jsonObject.getJSONObject("config");
            JSONObject router = jsonObject.getJSONObject("router");
            JSONArray widgets = jsonObject.getJSONArray("widgets");
            appInfo.setAllowedPaths(parseUsesPermissions(jsonObject));
            appInfo.setJsonParams(parseFeatureParams(features));
            appInfo.setTabs(parseWidgets(widgets));
            // Collected before the router pass because parsePages uses this set to mark the pages
            // a widget points at.
            Set<String> pagePathSet = RpkManifestParser.collectPagePaths(widgets);
            appInfo.setNavigation(parseRouterConfig(router, pagePathSet, type));
            appInfo.setTrackingInfo(RpkManifestParser.parseAppConfig(app));
            //获取快/游应用的页面配置信息
            JSONObject display = jsonObject.getJSONObject("display");
            //解析设置默认值
            PageDisplayConfig baseConfig = createDisplayConfig(jsonObject, display, type);
            // With a display block, the base only supplies fallbacks for keys the block omits.
            // Without one, only games get the bare base config, and other app types are left with
            // no window config set.
            if (display != null) {
                PageDisplayConfig pageDisplayInfo = buildDisplayConfig(display, baseConfig, type, minPlatformVersion);
                appInfo.setWindowConfig(pageDisplayInfo);
                // The textSizeAdjust value also goes to the process-wide tracker, besides being
                // stored as the menu type by buildDisplayConfig.
                String actualMode4G = display.getString("textSizeAdjust");
                if (actualMode4G != null) {
                    ActivityTracker.INSTANCE.setProcessMode(actualMode4G);
                }
            } else {
                if ("fastgame".equals(type)) {
                    appInfo.setWindowConfig(baseConfig);
                } else {
                    FastLogUtils.d("Other case");
                }
            }
            appInfo.setExtraParams(parsePermissionDescriptions(jsonObject));
            // These three values are read here but are checked and stored only after the sections
            // above have been parsed.
            final String packageName = jsonObject.getString("package");
            final String appName = jsonObject.getString("name");
            final String versionName = jsonObject.getString("versionName");
            // A failed check throws away everything parsed so far; the invalid name is logged and
            // reported before null is returned.
            if (!RpkUtils.isValidPackageName(packageName)) {
                String errMsg = "parsed packageName is invalid";
                FastLogUtils.eF("ParserRpk", errMsg);
                reportInvalidPackageName(context, packageName, errMsg + " from manifest");
                return null;
            }
            appInfo.setPackageName(packageName);
            appInfo.setVersionName(appName);
            appInfo.setVersionCode(appName);
            appInfo.setIconPath(iconPath);
            appInfo.setAppCategory(versionName);
            appInfo.setAppLevel(versionCode);
            appInfo.setTargetVersion(minPlatformVersion);
            // The lowercase key wins; the camel-case key is read only when the lowercase one is
            // missing or empty.
            String appTitle = jsonObject.getString("processmode");
            if (TextUtils.isEmpty(appTitle)) {
                appTitle = jsonObject.getString("processMode");
            }
            appInfo.setAppTitle(appTitle);
            // The flag is copied only when the key exists, so an absent key keeps AppLaunchInfo's
            // own default.
            if (jsonObject.containsKey("isPlugin")) {
                appInfo.setInstalled(jsonObject.getBoolean("isPlugin"));
            }

            JSONArray subPackageArray = jsonObject.getJSONArray("subpackages");
            appInfo.setQueryParams(parseSubpackages(subPackageArray));
            JSONArray channelUrlJSONArray = jsonObject.getJSONArray("trustedSslDomains");
            appInfo.setWhitelist(parseTrustedSslDomains(channelUrlJSONArray));
            // A manifest with neither appType nor type is treated as a fastapp source.
            if (TextUtils.isEmpty(type)) {
                appInfo.setAppSource("fastapp");
            } else {
                appInfo.setAppSource(type);
            }
            // Like isPlugin, debugable is applied only when the key is present.
            if (jsonObject.containsKey("debugable")) {
                appInfo.setAsync(jsonObject.getBoolean("debugable"));
            }
            I18nProvider.preload(packageName);
            JSONArray pageArray = jsonObject.getJSONArray("assetStatements");
            // Left unset when assetStatements is missing.
            if (pageArray != null) {
                appInfo.setPageList(pageArray);
            }
            JSONObject pluginsJson = jsonObject.getJSONObject("plugins");
            FastLogUtils.i("pluginsJson = " + pluginsJson);
            // Plugins are kept as their serialized JSON string rather than as an object.
            if (pluginsJson != null) {
                appInfo.setSourceUrl(pluginsJson.toJSONString());
            }
        } else {
            return null;
        }
        return appInfo;
    }

    private static String parseAppType(JSONObject jsonObject) {
        // appType is preferred over type, and the value game is mapped to fastgame, e.g.
        // {"type":"game"} yields fastgame; any other value, null included, passes through
        // unchanged.
        String type = jsonObject.getString("appType");
        if (type == null) {
            type = jsonObject.getString("type");
        }
        if ("game".equals(type)) {
            type = "fastgame";
        }
        return type;
    }

    private static PageDisplayConfig createDisplayConfig(JSONObject jsonObject, JSONObject display, String type) {
        // Builds the fallback config for buildDisplayConfig. Only for games does it copy the root
        // orientation, and only when the display block has no non-empty orientation: root
        // landscape with a display block lacking orientation gives a base of landscape, while a
        // display orientation of portrait leaves the base untouched.
        PageDisplayConfig baseConfig = new PageDisplayConfig(type);
        if ("fastgame".equals(type) && jsonObject != null) {
            // display未配置orientation时，从app的orientation取值
            String appOrientation = jsonObject.getString("orientation");
            String displayOrientation = "";
            if (display != null) {
                displayOrientation = display.getString("orientation");
            }
            if (TextUtils.isEmpty(displayOrientation) && !TextUtils.isEmpty(appOrientation)) {
                baseConfig.setOrientation(appOrientation);
            }
        }
        return baseConfig;
    }

    private static int parseVersionCode(JSONObject jsonObject) {
        // Yields 0 when the key is missing, and also when the conversion throws
        // NumberFormatException, which is logged instead of propagated.
        int versionCode = 0;
        try {
            versionCode = jsonObject.getIntValue("versionCode");
        } catch (NumberFormatException e) {
            FastLogUtils.eF("ParserRpk", "versionCode is NumberFormatException");
        }
        return versionCode;
    }

    private static int parseMinPlatformVersion(JSONObject jsonObject) {
        // Starts from the game default version code and replaces it only with a present,
        // convertible value; an absent key or a NumberFormatException keeps the default.
        int minVersion = GameCommonUtils.getGameDefaultVersionCode();
        try {
            Integer version = jsonObject.getInteger("minPlatformVersion");
            if (version != null) {
                minVersion = version;
            }
        } catch (NumberFormatException e) {
            FastLogUtils.eF("ParserRpk", "minPlatformVersion is NumberFormatException");
        }
        return minVersion;
    }

    private static Set<String> collectPagePaths(JSONArray widgets) {
        // Gathers non-empty widget paths into a set, so duplicates collapse; parsePages tests page
        // paths against it.
        Set<String> ret = new HashSet<>();
        if (widgets != null && widgets.size() > 0) {
            int len = widgets.size();
            for (int i = 0; i < len; i++) {
                JSONObject widget = widgets.getJSONObject(i);
                String path = widget.getString("path");
                if (!TextUtils.isEmpty(path)) {
                    ret.add(path);
                }
            }
        }
        return ret;
    }

    private static ArrayList<WidgetInfo> parseWidgets(JSONArray widgets) {
        // Widgets without a non-empty path are dropped. For the ones kept, absent keys become null
        // and an absent minPlatformVersion becomes 0 through the helpers below.
        ArrayList<WidgetInfo> widgetInfoList = new ArrayList<>();
        if (widgets == null || widgets.size() <= 0) {
            return widgetInfoList;
        }
        final int length = widgets.size();
        for (int i = 0; i < length; i++) {
            JSONObject widget = widgets.getJSONObject(i);
            String name = getStringIfPresent(widget, "name");
            String path = getStringIfPresent(widget, "path");
            String distribute = getStringIfPresent(widget, "distribute");
            if (!TextUtils.isEmpty(path)) {
                WidgetInfo widgetInfo = new WidgetInfo();
                widgetInfo.setName(name);
                widgetInfo.setPath(path);
                widgetInfo.setDistribute(distribute);
                widgetInfo.setId(getStringIfPresent(widget, "id"));
                widgetInfo.setComponent(getStringIfPresent(widget, "component"));
                widgetInfo.setMinPlatformVersion(getIntOrZero(widget, "minPlatformVersion"));
                widgetInfoList.add(widgetInfo);
            }
        }
        return widgetInfoList;
    }

    private static int getIntOrZero(JSONObject jsonObj, String key) {
        // Returns 0 for a null object, an empty key or a missing key; otherwise it unboxes the
        // stored Integer.
        if (jsonObj == null) {
            return 0;
        }
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        if (!jsonObj.containsKey(key)) {
            return 0;
        }
        return jsonObj.getInteger(key);
    }

    private static String getStringIfPresent(JSONObject jsonObj, String key) {
        // Same guards as getIntOrZero, returning null instead of 0.
        if (jsonObj == null) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (!jsonObj.containsKey(key)) {
            return null;
        }
        return jsonObj.getString(key);
    }

    private static TrackingInfo parseAppConfig(JSONObject appConfig) {
        // Always returns a TrackingInfo, empty when the config block is absent. Nested values are
        // taken only when they have the expected JSON type, so a data or network value that is not
        // an object is ignored.
        final TrackingInfo trackingInfo = new TrackingInfo();
        if (appConfig != null) {
            String logLevel = appConfig.getString("logLevel");
            if (logLevel != null) {
                trackingInfo.setLogType(logLevel);
            }
            // Runs whenever a config block exists, pushing either the manifest's logLevel or the
            // TrackingInfo's existing log type to the JS environment.
            QAEnvironment.setJSLogLevel(trackingInfo.getLogType());
            trackingInfo.setPageName(appConfig.getString("designWidth"));
            trackingInfo.setSource(appConfig.getString("recreateOnFolding"));
            Object data = appConfig.get("data");
            if (data != null && data instanceof JSONObject) {
                trackingInfo.setDetail((JSONObject)data);
            }
            Object network = appConfig.get("network");
            if (network != null && network instanceof JSONObject) {
                trackingInfo.setExt((JSONObject)network);
            }
            Object background = appConfig.get("background");
            if (background != null && background instanceof JSONObject) {
                // Each element of background.features is added in its string form, so non-string
                // entries are stored as their toString text.
                Object relations = ((JSONObject) background).get("features");
                if (relations instanceof JSONArray) {
                    for (Object relation : (JSONArray) relations) {
                        trackingInfo.addPage(relation.toString());
                    }
                }
            }
            JSONArray channelUrlJSONArray = appConfig.getJSONArray("aboutPageConfig");
            if (channelUrlJSONArray != null) {
                // Each aboutPageConfig element is cast to JSONObject before it is added.
                for (Object eventObj : channelUrlJSONArray) {
                    trackingInfo.addEvent((JSONObject) eventObj);
                }
            }
        }
        return trackingInfo;
    }

    private static PageDisplayConfig buildDisplayConfig(JSONObject display, PageDisplayConfig baseConfig, String type,
        int minPlatformVersion) {
        // Builds one page's config from a display block. Orientation and the fullScreen and
        // titleBar flags fall back to baseConfig when absent, and the base's values are passed
        // alongside for the paired setters. It then recurses into sub pages through
        // applyPageOverrides, with the new config as their base. A null base is replaced by a
        // fresh default, and a null display returns the base itself rather than a copy.
        if (baseConfig == null) {
            baseConfig = new PageDisplayConfig(type);
        }
        if (display == null) {
            return baseConfig;
        }
        // A new object on every call, so building sub pages never changes the parent's config.
        final PageDisplayConfig pageDisplayInfo = new PageDisplayConfig(type);

        pageDisplayInfo.setTitle(display.getString("backgroundColor"), baseConfig.getTitle());
        // 全面屏手势时强制全屏
        boolean isFullScreen = sHasFullScreenGesture ? true : RpkManifestParser
                .getBooleanOrDefault(display, "fullScreen", baseConfig.isImmersive());
        // Example: with the gesture flag off, a display without fullScreen copies the base's
        // immersive value; with the flag on, the result is true whatever the manifest says.
        pageDisplayInfo.setImmersive(isFullScreen);
        String orientation = display.getString("orientation");
        // Falls back only when the key is absent; a present empty string is kept as is.
        pageDisplayInfo.setOrientation(orientation == null ? baseConfig.getOrientation() : orientation);
        boolean backEnabled = RpkManifestParser
                .getBooleanOrDefault(display, "titleBar", baseConfig.isBackEnabled());
        pageDisplayInfo.setBackEnabled(backEnabled);
        // Unlike fullScreen and titleBar, the menu, draggable, textSizeAdjust and
        // statusBarImmersive values are not inherited: when absent they keep the new config's
        // defaults rather than the base's.
        final Boolean menu = display.getBoolean("menu");
        if (menu != null) {
            pageDisplayInfo.setFullScreen(menu);
        }
        JSONObject menuBarData = display.getJSONObject("menuBarData");
        // menuBarStyle and menuBar are applied even when null, while draggable is applied only
        // when present.
        if (menuBarData != null) {
            String menuBarStyle = menuBarData.getString("menuBarStyle");
            pageDisplayInfo.setNavigationColor(menuBarStyle);
            Boolean draggable = menuBarData.getBoolean("draggable");
            if (draggable != null) {
                pageDisplayInfo.setKeepAlive(draggable);
            }
            Boolean menuBar = menuBarData.getBoolean("menuBar");
            pageDisplayInfo.setEnableSwipe(menuBar);
        }
        String menuType = display.getString("textSizeAdjust");
        if (menuType != null) {
            pageDisplayInfo.setMenuType(menuType);
        }

        // Passed unconditionally, with no fallback to the base's value.
        String route = display.getString("designWidth");
        pageDisplayInfo.setRoute(route);

        pageDisplayInfo.setSubtitle(
                display.getString("titleBarBackgroundColor"),
                baseConfig.getSubtitle());
        pageDisplayInfo.setBackgroundColor(
                display.getString("titleBarTextColor"),
                baseConfig.getBackgroundColor());
        pageDisplayInfo.setTitleColor(display.getString("titleBarText"),
                baseConfig.getTitleColor());
        pageDisplayInfo.setSoftInputMode(display.getString("windowSoftInputMode"),
                baseConfig.getSoftInputMode());
        pageDisplayInfo.setTitleBarOpacity(display.getString("titleBarBackgroundOpacity"),
                baseConfig.getTitleBarOpacity());
        final Boolean statusBarImmersive = display.getBoolean("statusBarImmersive");
        if (statusBarImmersive != null) {
            pageDisplayInfo.setTranslucent(statusBarImmersive);
        }
        pageDisplayInfo.setStatusBarStyle(display.getString("statusBarTextStyle"),
                baseConfig.getStatusBarStyle());
        pageDisplayInfo.setPageIcon(display.getString("statusBarBackgroundColor"),
                baseConfig.getPageIcon());
        pageDisplayInfo.setStatusBarOpacity(display.getString("statusBarBackgroundOpacity"),
                baseConfig.getStatusBarOpacity());

        // Enhanced display and night mode are read only on an enhanced host; the theme mode below
        // is read on every host.
        if (HostUtil.isEnhancedHost()) {
            RpkManifestParser.setEnhancedDisplayMode(display, pageDisplayInfo);
            RpkManifestParser.setNightMode(display, pageDisplayInfo);
        }
        RpkManifestParser.setThemeMode(display, pageDisplayInfo);
        // Runs last, so sub pages are built from a base that already has every value set above.
        RpkManifestParser.applyPageOverrides(display, pageDisplayInfo, type, minPlatformVersion);
        return pageDisplayInfo;
    }

    /*
     * features: [{name: **, params: **}]
     * */
    private static Map<String, JSONObject> parseFeatureParams(JSONArray features) {
        // Maps each feature name to its params object. Null entries and nameless features are
        // skipped, a feature without params maps to null, and a repeated name keeps the last
        // entry.
        Map<String, JSONObject> paramsMap = new HashMap<>(20);
        if (features == null) {
            return paramsMap;
        }
        int length = features.size();
        for (int i = 0; i < length; i++) {
            JSONObject feature = features.getJSONObject(i);
            if (feature == null) {
                continue;
            }
            String name = feature.getString("name");
            if (name != null) {
                JSONObject params = feature.getJSONObject("params");
                paramsMap.put(name, params);
            }
        }
        return paramsMap;
    }

    private static void setNightMode(JSONObject display, PageDisplayConfig displayConfig) {
        // The level is the nightMode integer, or 0 when the key is absent.
        final int nightMode = display.containsKey("nightMode") ?
                display.getIntValue("nightMode") : 0;
        displayConfig.setLevel(nightMode);
    }

    private static void setThemeMode(JSONObject display, PageDisplayConfig displayConfig) {
        // The z-index is the themeMode integer, or -1 when the key is absent.
        final int themeMode = display.containsKey("themeMode") ?
                display.getIntValue("themeMode") : -1;
        displayConfig.setZIndex(themeMode);
    }

    // 子页面配置以当前页面配置为默认值
    private static void applyPageOverrides(JSONObject display, PageDisplayConfig pageDisplayConfig, String type,
                                           int minPlatformVersion) {
        // Each object-valued entry under pages becomes a config built with the current page as its
        // base, stored in the current page's sub page map under the same key. Because
        // buildDisplayConfig calls back here, nested pages blocks form a deeper tree. Non-object
        // entries are skipped.
        if (!display.containsKey("pages")) {
            return;
        }
        JSONObject subPages = display.getJSONObject("pages");
        if (subPages != null) {
            Set<Map.Entry<String, Object>> pages = subPages.entrySet();
            for (Map.Entry<String, Object> entry : pages) {
                Object subPage = entry.getValue();
                if (!(subPage instanceof JSONObject)) {
                    continue;
                }
                PageDisplayConfig subPageDisplayConfig = buildDisplayConfig((JSONObject) subPage, pageDisplayConfig,
                        type, minPlatformVersion);
                pageDisplayConfig.getSubPages().put(entry.getKey(), subPageDisplayConfig);
            }
        }
    }

    private static void setEnhancedDisplayMode(JSONObject display, PageDisplayConfig displayConfig) {
        // An absent key counts as 1. Page type is 1 only for enhancedDisplayMode 1 and 0 for
        // anything else, e.g. 2 gives 0.
        final int enhancedDisplayMode = display.containsKey("enhancedDisplayMode") ?
                display.getInteger("enhancedDisplayMode").intValue() : 1;
        if (enhancedDisplayMode != 1) {
            displayConfig.setPageType(0);
        } else {
            displayConfig.setPageType(1);
        }
    }

    private static boolean getBooleanOrDefault(JSONObject display, String key, boolean defaultVal) {
        // Returns defaultVal only when the key is missing or null; a present false is returned as
        // false.
        Boolean value = display.getBoolean(key);
        return value != null ? value.booleanValue() : defaultVal;
    }

    /*
     * permissionDesc: [{"name":"camera", "desc":"takes a photo for you"}]
     * */
    private static Map<String, String> parsePermissionDescriptions(JSONObject jsonObject) {
        // Never returns null: a missing key, a value getJSONArray cannot read, or an empty array
        // all yield an empty map after a log line. Entries need both a non-empty name and a
        // non-empty desc. An entry that throws is logged and skipped, and a repeated name keeps
        // the last desc.
        Map<String, String> permissionDescMap = new HashMap<>();
        if (jsonObject == null) {
            FastLogUtils.e("ParserRpk", "jsonObject null");
            return permissionDescMap;
        }
        if (!jsonObject.containsKey("permissionDesc")) {
            FastLogUtils.d("ParserRpk", "no PERMISSION_DESC");
            return permissionDescMap;
        }
        JSONArray features;
        try {
            features = jsonObject.getJSONArray("permissionDesc");
        } catch (Exception e) {
            FastLogUtils.d("ParserRpk", "no PERMISSION_DESC 2");
            return permissionDescMap;
        }
        if (features == null || features.isEmpty()) {
            FastLogUtils.d("ParserRpk", "no PERMISSION_DESC 3");
            return permissionDescMap;
        }
        for (int i = 0; i < features.size(); i++) {
            try {
                JSONObject featuresJsonObject = features.getJSONObject(i);
                if (featuresJsonObject != null) {
                    String name = featuresJsonObject.getString("name");
                    String desc = featuresJsonObject.getString("desc");
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(desc)) {
                        permissionDescMap.put(name, desc);
                    }
                }
            } catch (Exception e) {
                FastLogUtils.e("ParserRpk", "parsePermissionDesc with exception.");
            }
        }
        FastLogUtils.d("ParserRpk", "parsePermissionDesc:" + permissionDescMap);
        return permissionDescMap;
    }

    private static NavigationConfig parseRouterConfig(JSONObject router, Set<String> pagePathSet, String type) {
        // Without a router block, an empty NavigationConfig is returned. Top-level pages are
        // merged first and then each subpackage's pages, so a page key repeated in a subpackage
        // replaces the earlier entry; every parsePages call also adds the error page route again.
        final NavigationConfig navigationConfig = new NavigationConfig();
        if (router == null) {
            return navigationConfig;
        }
        navigationConfig.setEntry(router.getString("entry"));
        navigationConfig.setErrorPage(router.getString("errorPage"));
        navigationConfig.getPages().putAll(parsePages(router, pagePathSet, type));
        // subpackage information
        JSONArray subPackages = router.getJSONArray("subpackage");
        if (subPackages != null) {
            for (int i = 0; i < subPackages.size(); i++) {
                JSONObject subPackage = subPackages.getJSONObject(i);
                navigationConfig.getPages().putAll(parsePages(subPackage, pagePathSet, type));
            }
        }
        return navigationConfig;
    }

    private static void addErrorPageRoute(Map<String, PageInfo> pages) {
        //添加错误页面的路由
        if (pages == null) {
            return;
        }
        PageInfo erroPage = new PageInfo();
        erroPage.setName("*error_page");
        erroPage.setComponent("*error_page");
        erroPage.setPath("/*error_page");
        erroPage.setLaunchMode("singleTask");
        // Called after the manifest loop, so this built-in route replaces any manifest page that
        // uses the same key.
        pages.put("*error_page", erroPage);
    }

    private static Map<String, PageInfo> parsePages(JSONObject root, Set<String> pagePathSet, String type) {
        // Turns one pages object into a map from name to PageInfo, skipping non-object values. The
        // error page route is added even when no entry is usable, but not when pages is missing.
        Map<String, PageInfo> rules = new HashMap<>(20);
        JSONObject pages = root.getJSONObject("pages");
        if (pages == null) {
            return rules;
        }
        Set<Map.Entry<String, Object>> rulesSet = pages.entrySet();
        for (Map.Entry<String, Object> entry : rulesSet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null || !(value instanceof JSONObject)) {
                continue;
            }
            JSONObject router = (JSONObject) value;
            String component = router.getString("component");
            PageInfo pageInfo = new PageInfo();
            pageInfo.setName(key);
            pageInfo.setComponent(component);
            String path = router.getString("path");
            if (TextUtils.isEmpty(path)) {
                // A page without a path gets a slash plus its key, e.g. key Hello gives /Hello.
                path = "/" + key;
            }
            pageInfo.setPath(path);
            // 页面路径被widget引用时标记
            if (pagePathSet.contains(path) || pagePathSet.contains(path + "/" + component)) {
                // Matches either the path itself or path/component, e.g. path /Hello with
                // component index matches a widget path of /Hello/index.
                pageInfo.setWidget(true);
            }
            Object filter = router.get("filter");
            if (filter != null && (filter instanceof JSONObject)) {
                pageInfo.setFilter((JSONObject) filter);
            }
            pageInfo.setRedirect(router.getString("redirect"));
            Object params = router.get("params");
            if (params != null && (params instanceof JSONObject)) {
                pageInfo.setParams((JSONObject) params);
            }
            pageInfo.setLaunchMode(resolveLaunchMode(type, router));
            rules.put(key, pageInfo);
        }
        addErrorPageRoute(rules);
        return rules;
    }

    private static String resolveLaunchMode(String type, JSONObject router) {
        // Any non-empty type other than fastapp, such as fastgame, always gets standard. For
        // fastapp or an empty type, only an exact singleTask value is honoured, and anything else,
        // a missing launchMode included, becomes standard.
        if (!TextUtils.isEmpty(type) && !"fastapp".equals(type)) {
            return "standard";
        }
        if ("singleTask".equals(router.getString("launchMode"))) {
            return "singleTask";
        }
        return "standard";
    }

    /**
     * 将分包数组解析为映射
     * { name1 : resource1 ,
     *   name2 : resource2
     * }
     *
     * @param subPackages json数组
     * @return map
     */
    private static Map<String, String> parseSubpackages(JSONArray subPackages) {
        // Pairs with both a non-empty name and a non-empty resource are kept; null entries are
        // skipped and a repeated name keeps the last resource.
        Map<String, String> subpackageMap = new HashMap<>(20);
        if (subPackages == null) {
            return subpackageMap;
        }
        for (int i = 0; i < subPackages.size(); i++) {
            JSONObject subPackage = subPackages.getJSONObject(i);
            if (subPackage == null) {
                continue;
            }
            String packageKey = subPackage.getString("name");
            String packageValue = subPackage.getString("resource");
            if (!TextUtils.isEmpty(packageKey) && !TextUtils.isEmpty(packageValue)) {
                subpackageMap.put(packageKey, packageValue);
            }
        }
        return subpackageMap;
    }

    private static ArrayList<String> parseTrustedSslDomains(JSONArray trustedSslDomains) {
        // Only String elements are kept, in array order; numbers, objects and nulls are dropped.
        if (trustedSslDomains == null) {
            return new ArrayList<>();
        }
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (int i = 0; i < trustedSslDomains.size(); i++) {
            Object channelUrl = trustedSslDomains.get(i);
            if (channelUrl == null || !(channelUrl instanceof String)) {
                continue;
            }
            stringArrayList.add((String)channelUrl);
        }
        return stringArrayList;
    }

    private static ArrayList<String> parseUsesPermissions(JSONObject rootJsonObject) {
        // A null root, a missing key or a null array gives an empty list; otherwise only String
        // elements are kept.
        if (rootJsonObject == null) {
            return new ArrayList<>();
        }
        if (!rootJsonObject.containsKey("uses-permission")) {
            return new ArrayList<>();
        }
        JSONArray jsonArrayPermissions = rootJsonObject.getJSONArray("uses-permission");
        if (jsonArrayPermissions == null) {
            return new ArrayList<>();
        }
        ArrayList<String> permissionList = new ArrayList<>();
        for (int i = 0; i < jsonArrayPermissions.size(); i++) {
            Object permissionName = jsonArrayPermissions.get(i);
            if (permissionName == null || !(permissionName instanceof String)) {
                continue;
            }
            permissionList.add((String)permissionName);
        }
        return permissionList;
    }

    /**
     * 获取package名
     *
     * @param manifestStr manifest信息
     * @return package名，空表示解析失败，或者不是合法的package字符串
     */
    public static String parsePackageNameFromManifest(Context context, String manifestStr) {
        // Returns null for empty input, when parsing yields no object, and for a name that fails
        // validation, which is also logged and reported. Unlike parseAppInfo, it reads nothing
        // else from the manifest.
        if (TextUtils.isEmpty(manifestStr)) {
            return null;
        }
        String packageName = null;
        JSONObject json = JSON.parseObject(manifestStr);
        if (json != null) {
            packageName = json.getString("package");
            if (!RpkUtils.isValidPackageName(packageName)) {
                FastLogUtils.eF("ParserRpk", "get invalid PackageName From Manifest");
                reportInvalidPackageName(context, packageName, "get invalid packageName from manifest");
                return null;
            }
        }
        return packageName;
    }
}
