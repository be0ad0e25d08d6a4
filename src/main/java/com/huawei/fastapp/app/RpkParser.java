/*
 * Turns a quick-app manifest JSON string into an AppInfo2 holding package, version, permissions,
 * features, widgets, router pages, config, display settings, subpackages and SSL domains.
 * parseAppInfo is the main entry and calls the private parse helpers; parsePackageName reads only
 * the package field. parseAppInfo first refreshes the static forceFullScreen flag, which
 * parseDisplay reads, so display results depend on the latest parseAppInfo call. Widget paths
 * found in the widgets array are matched against router pages to flag them as widgets. Parsing
 * also pushes values into global state: the JS log level, the text size adjustment and the
 * configured package name.
 */
package com.huawei.fastapp.app;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.configuration.AppConfiguration;
import com.huawei.fastapp.app.bean.AppInfo2;
import com.huawei.fastapp.app.bean.AppConfigInfo;
import com.huawei.fastapp.app.bean.DisplayInfo;
import com.huawei.fastapp.app.bean.RouteConfig;
import com.huawei.fastapp.app.bean.RouterInfo;
import com.huawei.fastapp.app.utils.RpkUtils;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickgame.bireport.api.BiReportApi;
import com.tortetia.litegames.WindowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Every method is static, and the only state the methods share is forceFullScreen.
 */
public class RpkParser {

    private static final String TAG = "ParserRpk";

    private static final String KEY_PACKAGE = "package";

    private static final String KEY_NAME = "name";

    private static final String KEY_PAGES = "pages";

    private static final String KEY_PATH = "path";

    private static final String KEY_COMPONENT = "component";

    private static final String KEY_ICON = "icon";

    private static final String KEY_ENTRY = "entry";

    private static final String KEY_DISPLAY = "display";

    private static final String KEY_FEATURES = "features";

    private static final String KEY_VERSION_NAME = "versionName";

    private static final String KEY_VERSION_CODE = "versionCode";

    private static final String KEY_CONFIG = "config";

    private static final String KEY_ROUTER = "router";

    private static final String KEY_WIDGETS = "widgets";

    private static final String KEY_USES_PERMISSIONS = "uses-permission";

    private static final String KEY_ERROR = "errorPage";

    private static final String KEY_MIN_PLATFORM_VERSION = "minPlatformVersion";

    private static final String KEY_DEBUGABLE = "debugable";

    private static final String KEY_ASSET_STATEMENTS = "assetStatements";

    private static final String SUBPACKAGE_KEY_NAME = "name";

    private static final String SUBPACKAGE_KEY_RESOURCE = "resource";

    private static final String WIDGET_KEY_NAME = "name";

    private static final String WIDGET_KEY_DISTRIBUTE = "distribute";

    private static final String WIDGET_KEY_PATH = "path";

    private static final String WIDGET_KEY_ID = "id";

    private static final String WIDGET_KEY_COMPONENT = "component";

    private static final String WIDGET_KEY_MIN_PLATFORM_VERSION = "minPlatformVersion";

    private static final String KEY_PERMISSION_DESC = "permissionDesc";

    private static final String KEY_PERMISSION_NAME = "name";

    private static final String KEY_PERMISSION_DESCRIPTION = "desc";

    private static final String KEY_PROCESS_MODE = "processmode";

    private static final String KEY_PROCESS_MODE_CAMEL = "processMode";

    private static final String KEY_PLUGIN = "isPlugin";

    private static final String KEY_TRUSTED_SSL_DOMAINS = "trustedSslDomains";

    /**
     * The only enhancedDisplayMode value kept as configured; parseEnhancedDisplayMode turns every
     * other value into 0.
     */
    private static final int STATUS_SYSTEM_HIDE = 1;

    private static final String KEY_APP_TYPE = "appType";

    private static final String KEY_TYPE = "type";

    private static final String KEY_PLUGINS = "plugins";

    /**
     * Written by updateFullScreenFlag at the start of each parseAppInfo call and read by
     * parseDisplay; when true, the app-level display and every page display are full screen
     * whatever the manifest's fullScreen says.
     */
    private static boolean forceFullScreen;

    /**
     * The last report field is the reason with the package name appended directly, e.g. reason
     * "bad " and package "a.b" give "bad a.b".
     */
    private static void reportInvalidPackage(Context context, String packageName, String reason) {
        BiReportApi.getInstance().reportEvent(context, packageName, "", TAG, "check package name valid",
            reason + packageName);
    }

    /**
     * True only when the host is supported and the window carries the full-screen flag.
     */
    private static void updateFullScreenFlag(Context context) {
        forceFullScreen = HostUtil.isHostSupported() && WindowUtils.hasFullScreenFlag(context);
    }

    /**
     * Falls back to "type" only when "appType" is absent (null), not when it is empty; "game"
     * becomes "fastgame" and every other value, null included, is returned unchanged.
     */
    private static String getAppType(JSONObject manifest) {
        String appType = manifest.getString(KEY_APP_TYPE);
        if (appType == null) {
            appType = manifest.getString(KEY_TYPE);
        }
        if ("game".equals(appType)) {
            appType = "fastgame";
        }
        return appType;
    }

    /**
     * Builds the app-level default DisplayInfo. For fastgame only, when display.orientation is
     * empty or there is no display block, the top-level manifest orientation is copied in, e.g.
     * {"orientation":"landscape"} with no display yields landscape.
     */
    private static DisplayInfo createDisplay(JSONObject manifest, JSONObject display,
                                             String appType) {
        DisplayInfo displayInfo = new DisplayInfo(appType);
        if ("fastgame".equals(appType) && manifest != null
            && TextUtils.isEmpty(display != null ? display.getString("orientation") : "")) {
            String orientation = manifest.getString("orientation");
            if (!TextUtils.isEmpty(orientation)) {
                displayInfo.setOrientation(orientation);
            }
        }
        return displayInfo;
    }

    /**
     * A missing key or a null value gives def.
     */
    private static boolean getBooleanOrDefault(JSONObject jsonObject, String key, boolean def) {
        Boolean value = jsonObject.getBoolean(key);
        if (value != null) {
            return value;
        }
        return def;
    }

    /**
     * Returns 0 for a null object, an empty key or a missing key; otherwise it returns the integer
     * fastjson reads for the key.
     */
    private static int getIntOrZero(JSONObject json, String key) {
        if (json == null || TextUtils.isEmpty(key) || !json.containsKey(key)) {
            return 0;
        }
        return json.getInteger(key);
    }

    /**
     * Returns null for a null object, an empty key or a missing key, so callers can tell "absent"
     * apart from the stored value.
     */
    private static String getStringIfPresent(JSONObject json, String key) {
        if (json == null || TextUtils.isEmpty(key) || !json.containsKey(key)) {
            return null;
        }
        return json.getString(key);
    }

    /**
     * singleTask is honored only for fastapp pages (appType empty or "fastapp"); other app types,
     * and any launchMode other than singleTask, get standard.
     */
    private static String getLaunchMode(String appType, JSONObject object) {
        if ((TextUtils.isEmpty(appType) || "fastapp".equals(appType))
            && "singleTask".equals(object.getString("launchMode"))) {
            return "singleTask";
        }
        return "standard";
    }

    /**
     * Falls back to 1104 when the key is absent or its value isn't a number; the
     * NumberFormatException is logged, not thrown.
     */
    private static int getMinPlatformVersion(JSONObject object) {

        try {
            Integer minPlatformVersionInt = object.getInteger(KEY_MIN_PLATFORM_VERSION);
            if (minPlatformVersionInt != null) {
                return minPlatformVersionInt;
            }
        } catch (NumberFormatException e) {
            FastLogUtils.eF(TAG, "minPlatformVersion is NumberFormatException");
        }

        return 1104;
    }

    /**
     * Reads only the package field. Returns null for empty input, for a null parse result, or for
     * a name RpkUtils rejects; only the last case is also reported.
     */
    public static String parsePackageName(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject manifest = JSON.parseObject(json);
        if (manifest == null) {
            return null;
        }

        String packageName = manifest.getString(KEY_PACKAGE);
        if (!RpkUtils.isValidPackageName(packageName)) {
            FastLogUtils.eF(TAG, "get invalid PackageName From Manifest");
            reportInvalidPackage(context, packageName,
                "get invalid packageName from manifest");
            return null;
        }
        return packageName;
    }

    /**
     * Creates one RouterInfo for each object-valued entry under routerJson.pages, keyed by page
     * name. When there is no pages object it returns an empty map and does not add the error page.
     */
    private static Map<String, RouterInfo> parsePages(JSONObject routerJson,
                                                      Set<String> widgetPaths,
                                                      String appType) {
        Map<String, RouterInfo> pageMap = new HashMap<>(20);

        JSONObject pagesJson = routerJson.getJSONObject(KEY_PAGES);
        if (pagesJson == null) {
            return pageMap;
        }

        Set<Entry<String, Object>> pageEntrys = pagesJson.entrySet();
        Iterator<Entry<String, Object>> entryIterator = pageEntrys.iterator();
        while (entryIterator.hasNext()) {
            Entry<String, Object> entry = entryIterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null || !(value instanceof JSONObject)) {
                continue;
            }
            JSONObject pageJson = (JSONObject) value;

            String filePath = pageJson.getString(KEY_COMPONENT);
            RouterInfo pageInfo = new RouterInfo();
            pageInfo.setPageName(key);
            pageInfo.setComponent(filePath);
            String path = pageJson.getString(KEY_PATH);
            // A page without a path gets "/" plus its name, e.g. page "Detail" becomes "/Detail".
            if (TextUtils.isEmpty(path)) {
                path = "/" + key;
            }
            pageInfo.setPath(path);
            // A page is a widget when some widget path equals the page path or the page path
            // joined with its component, e.g. path "/Card" and component "index" match the widget
            // path "/Card/index".
            if (widgetPaths.contains(path) || widgetPaths.contains(path + "/" + filePath)) {
                pageInfo.setWidget(true);
            }
            // Only an object-valued filter is passed on; other types are ignored.
            Object filters = pageJson.get("filter");
            if (filters != null && (filters instanceof JSONObject)) {
                pageInfo.addViewFilter((JSONObject) filters);
            }

            // Stored even when null, which means the page has no redirect.
            String redirect = pageJson.getString("redirect");
            pageInfo.setRedirect(redirect);

            Object paramsObj = pageJson.get("params");
            if (paramsObj instanceof JSONObject) {
                pageInfo.setParams((JSONObject) paramsObj);
            }

            pageInfo.setLaunchMode(getLaunchMode(appType, pageJson));
            pageMap.put(key, pageInfo);
        }
        // Added after the loop, so a manifest page named *error_page is replaced by the built-in
        // one.
        addErrorPage(pageMap);
        return pageMap;
    }

    /**
     * fastjson's getIntValue gives 0 for an absent key; a non-numeric value is logged and also
     * leaves 0.
     */
    private static int getVersionCode(JSONObject manifest) {
        int versionCode = 0;
        try {
            versionCode = manifest.getIntValue(KEY_VERSION_CODE);
        } catch (NumberFormatException e) {
            FastLogUtils.eF(TAG, "versionCode is NumberFormatException");
        }
        return versionCode;
    }

    /**
     * Collects the non-empty widget paths that parsePages matches against; a set, so repeated
     * paths collapse.
     */
    private static Set<String> getWidgetPaths(JSONArray widgetJson) {
        Set<String> pathSet = new HashSet<>();
        if (widgetJson == null || widgetJson.size() <= 0) {
            return pathSet;
        }
        int length = widgetJson.size();
        for (int i = 0; i < length; i++) {
            JSONObject object = widgetJson.getJSONObject(i);
            String path = object.getString(WIDGET_KEY_PATH);
            if (!TextUtils.isEmpty(path)) {
                pathSet.add(path);
            }
        }
        return pathSet;
    }

    /**
     * Makes one WidgetInfo for each widget with a non-empty path and drops the rest. Missing
     * optional fields stay null, except minPlatformVersion, which becomes 0.
     */
    private static ArrayList<WidgetInfo> parseWidgets(JSONArray widgetJson) {
        ArrayList<WidgetInfo> infos = new ArrayList<>();
        if (widgetJson == null || widgetJson.size() <= 0) {
            return infos;
        }

        int length = widgetJson.size();
        for (int i = 0; i < length; i++) {
            JSONObject object = widgetJson.getJSONObject(i);
            String name = getStringIfPresent(object, WIDGET_KEY_NAME);
            String path = getStringIfPresent(object, WIDGET_KEY_PATH);
            String distribute = getStringIfPresent(object, WIDGET_KEY_DISTRIBUTE);
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            WidgetInfo info = new WidgetInfo();
            info.setName(name);
            info.setPath(path);
            info.setDistribute(distribute);
            info.setId(getStringIfPresent(object, WIDGET_KEY_ID));
            info.setComponent(getStringIfPresent(object, WIDGET_KEY_COMPONENT));
            info.setMinPlatformVersion(getIntOrZero(object, WIDGET_KEY_MIN_PLATFORM_VERSION));
            infos.add(info);
        }
        return infos;
    }

    /**
     * Returns null when the JSON parses to null or the package name fails validation. The display,
     * text-size and log-level side effects run before that check, so they still take effect when
     * null is returned.
     */
    public static AppInfo2 parseAppInfo(Context context, String json) {

        // Must come before parseDisplay, which reads forceFullScreen.
        updateFullScreenFlag(context);

        JSONObject manifest = JSON.parseObject(json);
        if (manifest == null) {
            return null;
        }

        String appType = getAppType(manifest);
        int versionCode = getVersionCode(manifest);
        int minPlatformVersion = getMinPlatformVersion(manifest);
        String icon = manifest.getString(KEY_ICON);
        JSONArray features = manifest.getJSONArray(KEY_FEATURES);

        JSONObject configJson = manifest.getJSONObject(KEY_CONFIG);
        JSONObject routerJson = manifest.getJSONObject(KEY_ROUTER);
        JSONArray widgetJson = manifest.getJSONArray(KEY_WIDGETS);

        AppInfo2 appInfo = new AppInfo2();
        ArrayList<String> permissions = parseUsesPermissions(manifest);
        appInfo.setUsesPermissions(permissions);
        appInfo.setFeatures(parseFeatures(features));
        appInfo.setWidgets(parseWidgets(widgetJson));
        // Widget paths come from the same widgets array, so router pages can be flagged as
        // widgets.
        appInfo.setRouteConfig(parseRouter(routerJson, getWidgetPaths(widgetJson), appType));

        appInfo.setAppConfig(parseConfig(configJson));
        JSONObject displayJson = manifest.getJSONObject(KEY_DISPLAY);
        // These defaults seed parseDisplay, or stand alone for a fastgame manifest without a
        // display block.
        DisplayInfo displayInfo = createDisplay(manifest, displayJson, appType);

        // With a display block, page values inherit from the defaults. Without one, only fastgame
        // gets a DisplayInfo, so a fastapp manifest lacking display leaves it unset.
        if (displayJson != null) {
            appInfo.setDisplayInfo(parseDisplay(displayJson, displayInfo, appType, minPlatformVersion));
            // textSizeAdjust is read again here to push it to the global AppLifecycleManager;
            // parseDisplay stores it only on the DisplayInfo.
            String textSizeAdjust = displayJson.getString("textSizeAdjust");
            if (textSizeAdjust != null) {
                AppLifecycleManager.INSTANCE.setTextSizeAdjust(textSizeAdjust);
            }
        } else if ("fastgame".equals(appType)) {
            appInfo.setDisplayInfo(displayInfo);
        } else {
            FastLogUtils.d("Other case");
        }
        appInfo.setPermissionDesc(parsePermissionDesc(manifest));
        String packageName = manifest.getString(KEY_PACKAGE);
        String name = manifest.getString(KEY_NAME);
        String versionName = manifest.getString(KEY_VERSION_NAME);

        // Validation comes after all the parsing above, and a failure discards the built AppInfo2.
        if (!RpkUtils.isValidPackageName(packageName)) {
            FastLogUtils.eF(TAG, "parsed packageName is invalid");
            reportInvalidPackage(context, packageName,
                "parsed packageName is invalid from manifest");
            return null;
        }
        appInfo.setPackageName(packageName);
        appInfo.setName(name);
        appInfo.setLabel(name);
        appInfo.setIcon(icon);
        appInfo.setVersionName(versionName);
        appInfo.setVersionCode(versionCode);
        appInfo.setMinPlatformVersion(minPlatformVersion);
        // The lower-case "processmode" key wins; "processMode" is read only when it is empty or
        // absent.
        String processModeValue = manifest.getString(KEY_PROCESS_MODE);
        if (TextUtils.isEmpty(processModeValue)) {
            processModeValue = manifest.getString(KEY_PROCESS_MODE_CAMEL);
        }
        appInfo.setProcessMode(processModeValue);
        // isPlugin and debugable are copied only when the key is present, so AppInfo2 keeps its
        // own defaults otherwise.
        if (manifest.containsKey(KEY_PLUGIN)) {
            appInfo.setPlugin(manifest.getBoolean(KEY_PLUGIN));
        }
        appInfo.setSubPackages(parseSubPackages(manifest.getJSONArray("subpackages")));
        appInfo.setTrustedSslDomains(parseTrustedSslDomains(
            manifest.getJSONArray(KEY_TRUSTED_SSL_DOMAINS)));

        // An empty or missing type defaults to fastapp; getAppType has already mapped "game" to
        // "fastgame".
        if (TextUtils.isEmpty(appType)) {
            appInfo.setAppType("fastapp");
        } else {
            appInfo.setAppType(appType);
        }

        if (manifest.containsKey(KEY_DEBUGABLE)) {
            appInfo.setDebuggable(manifest.getBoolean(KEY_DEBUGABLE));
        }

        // The global package name is set only once validation has passed.
        AppConfiguration.setPackageName(packageName);

        // assetStatements
        JSONArray assetStatements = manifest.getJSONArray(KEY_ASSET_STATEMENTS);
        if (assetStatements != null) {
            appInfo.setAssetStatements(assetStatements);

        }

        // Plugins are kept as a serialized JSON string, not as an object.
        JSONObject pluginsJson = manifest.getJSONObject(KEY_PLUGINS);
        FastLogUtils.i("pluginsJson = " + pluginsJson);

        if (pluginsJson != null) {
            appInfo.setPlugins(pluginsJson.toJSONString());
        }

        return appInfo;
    }

    /**
     * Returns a default AppConfigInfo for a null object, in which case the JS log level is not
     * touched. Otherwise the JS log level is set from the config after any override, so the
     * AppConfigInfo default applies when logLevel is absent.
     */
    private static AppConfigInfo parseConfig(JSONObject object) {
        AppConfigInfo config = new AppConfigInfo();
        if (object == null) {
            return config;
        }
        String logLevel = object.getString("logLevel");
        if (logLevel != null) {
            config.setLogLevel(logLevel);
        }
        QAEnvironment.setJSLogLevel(config.getLogLevel());
        String simple = object.getString("designWidth");
        // Stored even when null.
        config.setDesignWidth(simple);

        config.setRecreateOnFolding(object.getString("recreateOnFolding"));

        // data
        Object data = object.get("data");
        // data and network are kept only when they are JSON objects.
        if (data != null && (data instanceof JSONObject)) {
            config.setData((JSONObject) data);
        }
        // network
        Object network = object.get("network");
        if (network != null && (network instanceof JSONObject)) {
            config.setNetwork((JSONObject) network);
        }

        // background: {features: [...]}
        Object background = object.get("background");
        if (background != null && (background instanceof JSONObject)) {
            Object features = ((JSONObject) background).get("features");
            if (features != null && (features instanceof JSONArray)) {
                // Each element is added through toString, e.g. ["geo", 1] adds "geo" and "1".
                for (Object id : (JSONArray) features) {
                    config.addFeature(id.toString());
                }
            }
        }
        JSONArray aboutPages = object.getJSONArray("aboutPageConfig");
        // Each aboutPageConfig element is cast to JSONObject.
        if (aboutPages != null) {
            for (Object aboutPage : aboutPages) {
                config.addAboutPage((JSONObject) aboutPage);
            }
        }
        return config;
    }

    /**
     * parse display properties such as background color, title bar and status bar.
     *
     * @param displayJson  json data
     * @param defaultValue default value, used when there are no properties for pages.
     * @param appType      fastapp or fastgame
     * @return display info
     */
    private static DisplayInfo parseDisplay(JSONObject displayJson, DisplayInfo defaultValue,
                                            String appType, int miniPlatformVersion) {

        // Called for the app-level display, with defaults from createDisplay, and again for each
        // page through parsePageDisplays, where the defaults are the enclosing parsed DisplayInfo.
        // This way page values left out inherit from the level above.
        if (defaultValue == null) {
            defaultValue = new DisplayInfo(appType);
        }

        if (displayJson == null) {
            return defaultValue;
        }

        DisplayInfo display = new DisplayInfo(appType);

        display.setBackgroundColor(displayJson.getString("backgroundColor"),
            defaultValue.getBackgroundColor());
        // The host full-screen flag overrides both the page value and the inherited value.
        boolean fullScreen = forceFullScreen || getBooleanOrDefault(displayJson, "fullScreen",
            defaultValue.isFullScreen());
        display.setFullScreen(fullScreen);

        String orientation = displayJson.getString("orientation");
        display.setOrientation(orientation != null ? orientation : defaultValue.getOrientation());

        display.setTitleBar(getBooleanOrDefault(displayJson, "titleBar", defaultValue.isTitleBar()));

        // Unlike the two-argument setters, menu, menuBarData, textSizeAdjust, designWidth and
        // statusBarImmersive take no parent default. A page without them keeps the DisplayInfo
        // constructor's values, not the app-level ones.
        Boolean menu = displayJson.getBoolean("menu");
        if (menu != null) {
            display.setMenu(menu);
        }
        JSONObject menuBarJson = displayJson.getJSONObject("menuBarData");
        if (menuBarJson != null) {
            display.setMenuBarStyle(menuBarJson.getString("menuBarStyle"));
            Boolean draggable = menuBarJson.getBoolean("draggable");
            if (draggable != null) {
                display.setMenuBarDraggable(draggable.booleanValue());
            }
            // Passed as a Boolean, which may be null when menuBar is absent.
            display.setMenuBar(menuBarJson.getBoolean("menuBar"));
        }

        String textSizeAdjust = displayJson.getString("textSizeAdjust");
        if (textSizeAdjust != null) {
            display.setTextSizeAdjust(textSizeAdjust);
        }

        String designWidth = displayJson.getString("designWidth");
        display.setDesignWidth(designWidth);

        display.setTitleBarBackgroundColor(displayJson.getString("titleBarBackgroundColor"),
            defaultValue.getTitleBarBackgroundColor());

        display.setTitleBarTextColor(displayJson.getString("titleBarTextColor"),
            defaultValue.getTitleBarTextColor());

        // titleBarText
        String textColor = displayJson.getString("titleBarText");
        display.setTitleBarText(textColor, defaultValue.getTitleBarText());

        display.setWindowSoftInputMode(displayJson.getString("windowSoftInputMode"),
            defaultValue.getWindowSoftInputMode());
        display.setTitleBarBackgroundOpacity(
            displayJson.getString("titleBarBackgroundOpacity"),
            defaultValue.getTitleBarBackgroundOpacity());

        Boolean statusBarImmersive = displayJson.getBoolean("statusBarImmersive");
        if (statusBarImmersive != null) {
            display.setStatusBarImmersive(statusBarImmersive.booleanValue());
        }

        display.setStatusBarTextStyle(displayJson.getString("statusBarTextStyle"),
            defaultValue.getStatusBarTextStyle());

        display.setStatusBarBackgroundColor(displayJson.getString("statusBarBackgroundColor"),
            defaultValue.getStatusBarBackgroundColor());

        display.setStatusBarBackgroundOpacity(
            displayJson.getString("statusBarBackgroundOpacity"),
            defaultValue.getStatusBarBackgroundOpacity());

        // Enhanced display and night mode are parsed only on a supported host; theme mode is
        // parsed everywhere.
        if (HostUtil.isHostSupported()) {
            parseEnhancedDisplayMode(displayJson, display);
            parseNightMode(displayJson, display);
        }
        parseThemeMode(displayJson, display);

        // parse sub page property
        parsePageDisplays(displayJson, display, appType, miniPlatformVersion);
        return display;
    }

    /**
     * An absent key gives 1; any configured value other than 1 becomes 0, e.g. 2 becomes 0.
     */
    private static void parseEnhancedDisplayMode(JSONObject displayJson, DisplayInfo display) {
        // default value is STATUS_SYSTEM_HIDE
        int mode = STATUS_SYSTEM_HIDE;
        if (displayJson.containsKey("enhancedDisplayMode")) {
            mode = displayJson.getInteger("enhancedDisplayMode");
        }

        if (mode != STATUS_SYSTEM_HIDE) {
            mode = 0;
        }
        display.setEnhancedDisplayMode(mode);
    }

    /**
     * Maps each feature name to its params object, which may be null. Entries without a name are
     * skipped, and a repeated name keeps the last params.
     */
    private static Map<String, JSONObject> parseFeatures(JSONArray jsonArray) {
        Map<String, JSONObject> resultFeatures = new HashMap<>(20);
        if (jsonArray == null) {
            return resultFeatures;
        }
        int length = jsonArray.size();
        for (int i = 0; i < length; i++) {
            JSONObject val = jsonArray.getJSONObject(i);
            if (val != null) {
                String name = val.getString("name");
                if (name != null) {
                    JSONObject params = val.getJSONObject("params");
                    resultFeatures.put(name, params);
                }
            }
        }
        return resultFeatures;
    }

    /**
     * Parsed only on a supported host; the configured value is stored without range checks.
     */
    private static void parseNightMode(JSONObject displayJson, DisplayInfo display) {
        // 0 if "nightMode" is not configured
        int nightMode = 0;
        if (displayJson.containsKey("nightMode")) {
            nightMode = displayJson.getIntValue("nightMode");
        }
        display.setNightMode(nightMode);
    }

    /**
     * Each object under display.pages is parsed with the enclosing DisplayInfo as defaults and
     * stored in its pages map by page name. Because parseDisplay calls back into this method, a
     * page entry may hold its own nested pages.
     */
    private static void parsePageDisplays(JSONObject displayJson, DisplayInfo defaultValue,
                                          String appType, int miniPlatformVersion) {
        if (displayJson.containsKey(KEY_PAGES)) {
            JSONObject pages = displayJson.getJSONObject(KEY_PAGES);
            if (pages == null) {
                return;
            }
            Set<Entry<String, Object>> entrys = pages.entrySet();
            for (Entry<String, Object> entry : entrys) {
                Object object = entry.getValue();
                if (!(object instanceof JSONObject)) {
                    continue;
                }
                JSONObject pageDisplayJson = (JSONObject) object;
                DisplayInfo pageDisplay = parseDisplay(pageDisplayJson, defaultValue, appType, miniPlatformVersion);
                defaultValue.getPages().put(entry.getKey(), pageDisplay);
            }
        }
    }

    /**
     * Builds a map from permission name to description. An element with an empty name or desc, or
     * one that throws while being read, is skipped by itself, so one bad element doesn't drop the
     * rest; a value that can't be read as an array gives an empty map.
     */
    private static Map<String, String> parsePermissionDesc(JSONObject object) {
        Map<String, String> permissionDesc = new HashMap<>();
        if (object == null) {
            FastLogUtils.e(TAG, "jsonObject null");
            return permissionDesc;
        }

        if (!object.containsKey(KEY_PERMISSION_DESC)) {
            FastLogUtils.d(TAG, "no PERMISSION_DESC");
            return permissionDesc;
        }

        JSONArray permissionDescArray;
        try {
            permissionDescArray = object.getJSONArray(KEY_PERMISSION_DESC);
        } catch (Exception e) {
            FastLogUtils.d(TAG, "no PERMISSION_DESC 2");
            return permissionDesc;
        }

        if (permissionDescArray == null || permissionDescArray.isEmpty()) {
            FastLogUtils.d(TAG, "no PERMISSION_DESC 3");
            return permissionDesc;
        }

        for (int i = 0; i < permissionDescArray.size(); i++) {
            try {
                JSONObject json = permissionDescArray.getJSONObject(i);
                if (json == null) {
                    continue;
                }
                String name = json.getString(KEY_PERMISSION_NAME);
                String desc = json.getString(KEY_PERMISSION_DESCRIPTION);
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(desc)) {
                    continue;
                }
                permissionDesc.put(name, desc);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "parsePermissionDesc with exception.");
            }
        }

        FastLogUtils.d(TAG, "parsePermissionDesc:" + permissionDesc);
        return permissionDesc;
    }

    /**
     * Merges the main pages and each subpackage's pages into one map; a page from a later
     * subpackage replaces an earlier one with the same name. entry and errorPage stay null when
     * absent.
     */
    private static RouteConfig parseRouter(JSONObject routerJson, Set<String> widgetPaths,
                                           String appType) {
        RouteConfig routeConfig = new RouteConfig();
        if (routerJson == null) {
            return routeConfig;
        }

        routeConfig.setEntry(routerJson.getString(KEY_ENTRY));
        routeConfig.setErrorPage(routerJson.getString(KEY_ERROR));
        routeConfig.getPages()
            .putAll(parsePages(routerJson, widgetPaths, appType));
        JSONArray subPackageArray = routerJson.getJSONArray("subpackage");
        if (subPackageArray != null) {
            for (int i = 0; i < subPackageArray.size(); i++) {
                routeConfig.getPages()
                    .putAll(parsePages(subPackageArray.getJSONObject(i), widgetPaths, appType));
            }
        }

        return routeConfig;
    }

    /**
     * Maps subpackage name to resource, keeping only elements that have both; a repeated name
     * keeps the last resource.
     */
    private static Map<String, String> parseSubPackages(JSONArray val) {
        Map<String, String> info = new HashMap<>(20);
        if (val == null) {
            return info;
        }
        int length = val.size();
        for (int i = 0; i < length; i++) {
            JSONObject object = val.getJSONObject(i);
            if (object != null) {
                String name = object.getString(SUBPACKAGE_KEY_NAME);
                String resource = object.getString(SUBPACKAGE_KEY_RESOURCE);
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(resource)) {
                    continue;
                }
                info.put(name, resource);
            }
        }
        return info;
    }

    /**
     * Always stored, -1 when absent, unlike night mode, which needs a supported host.
     */
    private static void parseThemeMode(JSONObject displayJson, DisplayInfo display) {
        // -1 if themeMode is not included in the json file
        int themeMode = -1;
        if (displayJson.containsKey("themeMode")) {
            themeMode = displayJson.getIntValue("themeMode");
        }
        display.setThemeMode(themeMode);
    }

    /**
     * Keeps only string elements in their order, duplicates included; null or other types are
     * skipped.
     */
    private static ArrayList<String> parseTrustedSslDomains(JSONArray trustedSslDomainsArray) {
        if (trustedSslDomainsArray == null) {
            return new ArrayList<>();
        }
        ArrayList<String> trustedSslDomains = new ArrayList<>();

        int length = trustedSslDomainsArray.size();
        for (int i = 0; i < length; i++) {
            Object value = trustedSslDomainsArray.get(i);
            if (value == null || !(value instanceof String)) {
                continue;
            }
            trustedSslDomains.add((String) value);
        }
        return trustedSslDomains;
    }

    /**
     * Same filtering as for trusted domains: string elements only, order kept, missing key or
     * non-array gives an empty list.
     */
    private static ArrayList<String> parseUsesPermissions(JSONObject object) {
        if (object == null) {
            return new ArrayList<>();
        }

        if (!object.containsKey(KEY_USES_PERMISSIONS)) {
            return new ArrayList<>();
        }

        JSONArray permissionDescArray = object.getJSONArray(KEY_USES_PERMISSIONS);
        if (permissionDescArray == null) {
            return new ArrayList<>();
        }

        ArrayList<String> permissions = new ArrayList<>();

        int length = permissionDescArray.size();
        for (int i = 0; i < length; i++) {
            Object value = permissionDescArray.get(i);
            if (value == null || !(value instanceof String)) {
                continue;
            }
            permissions.add((String) value);
        }
        return permissions;
    }

    /**
     * Adds the built-in *error_page route, which uses singleTask for every app type unlike
     * getLaunchMode; a null map is ignored.
     */
    private static void addErrorPage(Map<String, RouterInfo> pageMap) {
        if (pageMap == null) {
            return;
        }

        RouterInfo errorRouterInfo = new RouterInfo();
        errorRouterInfo.setPageName("*error_page");
        errorRouterInfo.setComponent("*error_page");
        errorRouterInfo.setPath("/*error_page");
        errorRouterInfo.setLaunchMode("singleTask");
        pageMap.put("*error_page", errorRouterInfo);
    }
}
