/*
 * Turns a quick app manifest JSON string into an AppInfo bean. parseAppInfo parses the text with
 * fastjson and hands each top-level section (features, config, router with pages, widgets,
 * display, permission descriptions, subpackages, trusted SSL domains) to a private helper that
 * builds the matching bean, using defaults for absent keys. Widget paths gathered from "widgets"
 * are passed into page parsing so that matching pages are flagged as widgets. A package name that
 * fails RpkUtils validation makes the result null and sends a BI event. Parsing also writes shared
 * state: the JS log level in QAEnvironment, text size adjust in AppLifecycleManager, the
 * subpackage flag in RpkInfoManager, and I18nProvider initialization.
 */
package com.huawei.fastapp.app;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.configuration.I18nProvider;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.Config;
import com.huawei.fastapp.app.bean.Display;
import com.huawei.fastapp.app.bean.PageInfo;
import com.huawei.fastapp.app.bean.Router;
import com.huawei.fastapp.app.utils.RpkUtils;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.utils.QAFileUtils;
import com.huawei.quickapp.ipcapi.RpkInfoManager;
import com.huawei.quickgame.quickmodule.utils.GameCommonUtils;
import com.huawei.quickgame.bireport.api.BiReportApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * parser rpk
 */
public class ParserRpk {
    /**
     * PERMISSION_DESC_KEY
     */
    public static final String PERMISSION_DESC_KEY = "permissionDesc";
    /**
     * Used both as the log tag and as the event source name in reportInvalidPackage.
     */
    private static final String TAG = "ParserRpk";

    /**
     * fastjson's getBoolean yields null for a missing key, so the default only fills absent keys;
     * for example, a display without "fullScreen" copies the default display's flag.
     */
    private static boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultValue) {
        Boolean value = json.getBoolean(key);
        return value != null ? value : defaultValue;
    }

    /**
     * Builds the baseline Display for an app type. Only for fastgame, and only when the display
     * section is missing or has no orientation, is the "orientation" of the config argument
     * copied; parseAppInfo passes the manifest root here, so that is the top-level orientation.
     */
    private static Display createDisplay(JSONObject config, JSONObject display, String appType) {
        Display result = new Display(appType);

        if ("fastgame".equals(appType)
            && config != null && TextUtils.isEmpty(display == null ? "" : display.getString("orientation"))) {
            String orientation = config.getString("orientation");
            if (!TextUtils.isEmpty(orientation)) {
                result.setOrientation(orientation);
            }
        }

        return result;
    }

    /**
     * Prefers "appType" and falls back to "type"; "game" is normalized to "fastgame" so later
     * checks compare one value. May return null when both keys are missing, in which case
     * parseAppInfo stores "fastapp".
     */
    private static String resolveAppType(JSONObject jsonObj) {
        // appType
        String appType = jsonObj.getString("appType");
        if (appType == null) {
            appType = jsonObj.getString("type");
        }
        if ("game".equals(appType)) {
            appType = "fastgame";
        }
        return appType;
    }

    /**
     * Returns 0 when the object is null, the key is empty, or the key is absent.
     */
    private static int getIntOrZero(JSONObject json, String key) {
        return json != null && !TextUtils.isEmpty(key) && json.containsKey(key) ? json.getInteger(key) : 0;
    }

    /**
     * Returns null when the object is null, the key is empty, or the key is absent.
     */
    private static String getStringOrNull(JSONObject json, String key) {
        return json != null && !TextUtils.isEmpty(key) && json.containsKey(key) ? json.getString(key) : null;
    }

    /**
     * loadManifest
     *
     * @param context
     * @param cachePath
     * @return JSONObject
     */
    public static JSONObject loadManifest(Context context, String cachePath) {
        // An empty path or empty file content both return null, so callers must null-check before
        // reading keys.
        if (TextUtils.isEmpty(cachePath)) {
            return null;
        }
        String manifest = QAFileUtils.loadFileOrAsset(cachePath, context);
        if (TextUtils.isEmpty(manifest)) {
            return null;
        }
        return JSON.parseObject(manifest);
    }

    /**
     * Only fastapp pages, or pages whose app type is unset, may use singleTask; for example, a
     * fastgame page declaring "singleTask" still gets "standard".
     */
    private static String resolveLaunchMode(String appType, JSONObject pageJSON) {
        String launchMode = "standard";
        if (TextUtils.isEmpty(appType) || "fastapp".equals(appType)) {
            if ("singleTask".equals(pageJSON.getString("launchMode"))) {
                launchMode = "singleTask";
            }
        }
        return launchMode;
    }

    /**
     * Starts from GameCommonUtils' game default version code for every app type, overridden only
     * when the key is present; a NumberFormatException during conversion is logged and the default
     * is kept.
     */
    private static int getMinPlatformVersion(JSONObject jsonObject) {
        int minPlatformVersion = GameCommonUtils.getGameDefaultVersionCode();
        try {
            Integer minPlatformVersionObj = jsonObject.getInteger("minPlatformVersion");
            if (minPlatformVersionObj != null) {
                minPlatformVersion = minPlatformVersionObj.intValue();
            }
        } catch (NumberFormatException e) {
            FastLogUtils.eF(TAG, "minPlatformVersion is NumberFormatException");
        }
        return minPlatformVersion;
    }

    /**
     * getPackageNameFromManifest
     *
     * @param context context
     * @param manifest manifest string
     * @return package name string
     */
    public static String getPackageNameFromManifest(Context context, String manifest) {
        // Returns null for an empty manifest, and null with a BI report when the "package" value
        // fails validation; a manifest that parses to null also yields null but without a report.
        String packageName = null;
        if (!TextUtils.isEmpty(manifest)) {
            JSONObject manifestObj = JSON.parseObject(manifest);
            // 解析manifest
            if (manifestObj != null) {
                packageName = manifestObj.getString("package");
                if (!RpkUtils.isValidPackageName(packageName)) {
                    FastLogUtils.eF(TAG, "get invalid PackageName From Manifest");
                    reportInvalidPackage(context, packageName, "get invalid packageName from manifest");
                    return null;
                }
            }
        }
        return packageName;
    }

    /**
     * Builds a page-name to PageInfo map; entries whose value is not a JSON object are skipped.
     */
    private static Map<String, PageInfo> parsePages(JSONObject jsonObj, Set<String> widgetsPaths, String appType) {
        Map<String, PageInfo> pages = new HashMap<>(20);
        JSONObject pagesObj = jsonObj.getJSONObject("pages");
        if (pagesObj != null) {
            Iterator<String> keys = pagesObj.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                Object temp = pagesObj.get(key);
                if (temp == null || !(temp instanceof JSONObject)) {
                    continue;
                }

                JSONObject pageJSON = (JSONObject) temp;
                String component = pageJSON.getString("component");
                PageInfo pageInfo = new PageInfo();
                pageInfo.setPageName(key);
                pageInfo.setComponent(component);

                String path = pageJSON.getString("path");
                // A page without a path is addressed by its key, e.g. key "Detail" gives
                // "/Detail".
                if (TextUtils.isEmpty(path)) {
                    path = "/" + key;
                }
                pageInfo.setPath(path);

                // A page counts as a widget if a widget path equals its path or its path plus
                // component, e.g. path "/Detail" with component "index" matches widget path
                // "/Detail/index".
                if (widgetsPaths.contains(path) || widgetsPaths.contains(path + "/" + component)) {
                    pageInfo.setWidget(true);
                }

                Object filter = pageJSON.get("filter");
                if (filter != null && (filter instanceof JSONObject)) {
                    pageInfo.addFilterInfo((JSONObject) filter);
                }
                String redirect = pageJSON.getString("redirect");
                pageInfo.setRedirect(redirect);
                Object params = pageJSON.get("params");
                if (params != null && (params instanceof JSONObject)) {
                    pageInfo.setParams((JSONObject) params);
                }
                pageInfo.setLaunchMode(resolveLaunchMode(appType, pageJSON));
                pages.put(key, pageInfo);
            }
            // Added after the loop, so it overwrites any manifest page also named "*error_page".
            // It is only added when "pages" exists; a router with no "pages" yields an empty map.
            addErrorPage(pages);
        }
        return pages;
    }

    /**
     * getLongValue gives 0 for a missing key; a value that throws NumberFormatException is logged
     * and also yields 0.
     */
    private static long getVersionCode(JSONObject jsonObject) {
        long versionCode = 0;
        try {
            versionCode = jsonObject.getLongValue("versionCode");
        } catch (NumberFormatException e) {
            FastLogUtils.eF(TAG, "versionCode is NumberFormatException");
        }
        return versionCode;
    }

    /**
     * Collects only non-empty widget paths; parsePages uses this set to flag widget pages.
     */
    private static Set<String> getWidgetPaths(JSONArray widgetsObj) {
        Set<String> widgetsPaths = new HashSet<>();
        if (widgetsObj != null && widgetsObj.size() > 0) {
            int len = widgetsObj.size();
            for (int i = 0; i < len; i++) {
                String path = widgetsObj.getJSONObject(i).getString("path");
                if (!TextUtils.isEmpty(path)) {
                    widgetsPaths.add(path);
                }
            }
        }
        return widgetsPaths;
    }

    /**
     * Produces one WidgetsInfo per widget entry with a non-empty path, in array order; other
     * fields stay null when absent, and minPlatformVersion defaults to 0.
     */
    private static ArrayList<WidgetsInfo> parseWidgets(JSONArray widgetsObj) {
        ArrayList<WidgetsInfo> widgetsInfos = new ArrayList<>();
        if (widgetsObj != null && widgetsObj.size() > 0) {
            int len = widgetsObj.size();
            for (int i = 0; i < len; i++) {
                JSONObject widgetObject = widgetsObj.getJSONObject(i);
                String widgetName = getStringOrNull(widgetObject, "name");
                String widgetPath = getStringOrNull(widgetObject, "path");
                String widgetDistribute = getStringOrNull(widgetObject, "distribute");
                if (!TextUtils.isEmpty(widgetPath)) {
                    WidgetsInfo widgetsInfo = new WidgetsInfo();
                    widgetsInfo.setWidgetName(widgetName);
                    widgetsInfo.setWidgetPath(widgetPath);
                    widgetsInfo.setWidgetDistribute(widgetDistribute);
                    widgetsInfo.setWidgetId(getStringOrNull(widgetObject, "id"));
                    widgetsInfo.setWidgetComponent(getStringOrNull(widgetObject, "component"));
                    widgetsInfo.setMinPlatformVersion(
                            getIntOrZero(widgetObject, "minPlatformVersion"));
                    widgetsInfos.add(widgetsInfo);
                }
            }
        }
        return widgetsInfos;
    }

    /**
     * parsing Manifest to AppInfo
     *
     * @param context Context
     * @param manifest manifest string
     * @return AppInfo
     */
    public static AppInfo parseAppInfo(Context context, String manifest) {
        // Every section is parsed before the package name is validated, so the JS log level and
        // text size adjust are already applied even when this method later returns null.
        JSONObject manifestObj = JSON.parseObject(manifest);
        // 解析manifest
        if (manifestObj == null) {
            return null;
        }
        // appType
        String appType = resolveAppType(manifestObj);
        // versionCode
        long versionCode = getVersionCode(manifestObj);
        // minPlatformVersion
        int minPlatformVersion = getMinPlatformVersion(manifestObj);
        // icon
        String icon = manifestObj.getString("icon");

        JSONArray features = manifestObj.getJSONArray("features");
        JSONObject config = manifestObj.getJSONObject("config");
        JSONObject router = manifestObj.getJSONObject("router");
        JSONArray widgets = manifestObj.getJSONArray("widgets");

        AppInfo appInfo = new AppInfo();
        appInfo.setUsesPermissions(parseUsesPermissions(manifestObj));
        appInfo.setFeature(parseFeatures(features));
        appInfo.setWidgetsInfo(parseWidgets(widgets));
        // The widgets array is read twice: once into WidgetsInfo beans and once into the path set
        // used to flag router pages.
        appInfo.setRouter(parseRouter(router, getWidgetPaths(widgets), appType));
        appInfo.setConfig(parseConfig(config));
        JSONObject display = manifestObj.getJSONObject("display");
        // The default display is always built: it seeds parseDisplay when a display section
        // exists, becomes the app's display for games without one, and is unused otherwise,
        // leaving AppInfo's display unset.
        Display defaultDisplay = createDisplay(manifestObj, display, appType);
        if (display != null) {
            appInfo.setDisplay(parseDisplay(display, defaultDisplay, appType, minPlatformVersion));
            // set text size adjust
            String textSizeAdjust = display.getString("textSizeAdjust");
            if (textSizeAdjust != null) {
                // Besides being stored on the Display by parseDisplay, the value is pushed to the
                // AppLifecycleManager singleton.
                AppLifecycleManager.instance.setTextSizeAdjust(textSizeAdjust);
            }
        } else if ("fastgame".equals(appType)) {
            appInfo.setDisplay(defaultDisplay);
        } else {
            FastLogUtils.d("Other case");
        }
        appInfo.setPermissionReasons(parsePermissionDesc(manifestObj));

        String packageName = manifestObj.getString("package");
        String appName = manifestObj.getString("name");
        String versionName = manifestObj.getString("versionName");

        // Validation comes after parsing; an invalid name logs, reports the name with a reason,
        // and returns null.
        if (!RpkUtils.isValidPackageName(packageName)) {
            FastLogUtils.eF(TAG, "parsed packageName is invalid");
            reportInvalidPackage(context, packageName, "parsed packageName is invalid from manifest");
            return null;
        }
        appInfo.setPackageName(packageName);
        appInfo.setAppName(appName);
        appInfo.setOriginName(appName);
        appInfo.setIcon(icon);
        appInfo.setVersionName(versionName);
        appInfo.setVersionCode(versionCode);
        appInfo.setMinPlatformVersion(minPlatformVersion);

        // The lowercase key wins; the camelCase key is read only when the lowercase one is missing
        // or empty.
        String processMode = manifestObj.getString("processmode");
        if (TextUtils.isEmpty(processMode)) {
            processMode = manifestObj.getString("processMode");
        }
        appInfo.setProcessMode(processMode);

        // Set only when the key exists, leaving the AppInfo default otherwise; "debugable" below
        // follows the same rule.
        if (manifestObj.containsKey("isPlugin")) {
            appInfo.setPlugin(manifestObj.getBoolean("isPlugin"));
        }
        appInfo.setSubPackages(parseSubPackages(manifestObj.getJSONArray("subpackages")));
        // Records in the RpkInfoManager singleton whether this app declared any valid subpackages.
        RpkInfoManager.getInstance().updateHasSubpackage(appInfo.hasSubPackages());
        appInfo.setTrustedSslDomains(parseTrustedSslDomains(manifestObj.getJSONArray("trustedSslDomains")));
        // A null or empty type is stored as "fastapp".
        if (TextUtils.isEmpty(appType)) {
            // compatible with other
            appInfo.setAppType("fastapp");
        } else {
            appInfo.setAppType(appType);
        }

        if (manifestObj.containsKey("debugable")) {
            appInfo.setDebugable(manifestObj.getBoolean("debugable"));
        }

        // Runs only after the package name is validated, with that name.
        I18nProvider.initialize(context, packageName);

        JSONArray assetStatementsObj = manifestObj.getJSONArray("assetStatements");
        if (assetStatementsObj != null) {
            appInfo.setAssetStatements(assetStatementsObj);
        }

        JSONObject pluginsObj = manifestObj.getJSONObject("plugins");
        FastLogUtils.i("pluginsJson = " + pluginsObj);
        if (pluginsObj != null) {
            // Plugins are kept as a serialized JSON string rather than as an object.
            appInfo.setPluginsValue(pluginsObj.toJSONString());
        }

        return appInfo;
    }

    /**
     * parse config
     *
     * @param jsonObject config json
     * @return Config
     */
    private static Config parseConfig(JSONObject jsonObject) {
        // A missing config section returns a default Config and leaves the JS log level untouched.
        Config config = new Config();
        if (jsonObject != null) {
            // config
            String logLevel = jsonObject.getString("logLevel");
            if (logLevel != null) {
                config.setLogLevel(logLevel);
            }
            // Applied whether or not "logLevel" was given, so Config's own default level is pushed
            // when the key is absent.
            QAEnvironment.setJSLogLevel(config.getLogLevel());
            config.setDesignWidth(jsonObject.getString("designWidth"));
            config.setRecreateOnFolding(jsonObject.getString("recreateOnFolding"));
            Object data = jsonObject.get("data");
            if (data != null && data instanceof JSONObject) {
                config.setData((JSONObject) data);
            }

            Object network = jsonObject.get("network");
            if (network != null && network instanceof JSONObject) {
                config.setNetWork((JSONObject) network);
            }
            // getBooleanValue yields false when "debug" is missing.
            config.setDebugFlag(jsonObject.getBooleanValue("debug"));
            Object request = jsonObject.get("request");
            if (request instanceof JSONObject) {
                config.setRequestConfig((JSONObject) request);
            }

            Object background = jsonObject.get("background");
            if (background != null && background instanceof JSONObject) {
                // Only the "features" array inside "background" is read; each element is stored
                // via toString.
                Object jsonFeatures = ((JSONObject) background).get("features");
                if (jsonFeatures != null && jsonFeatures instanceof JSONArray) {
                    for (Object feature : (JSONArray) jsonFeatures) {
                        config.addFeature(feature.toString());
                    }
                }
            }

            JSONArray aboutPageConfig = jsonObject.getJSONArray("aboutPageConfig");
            if (aboutPageConfig != null) {
                for (Object page : aboutPageConfig) {
                    // Each element is cast to JSONObject, so the array must contain only objects.
                    config.addAboutPage((JSONObject) page);
                }
            }
        }
        return config;
    }

    /**
     * parse display
     *
     * @param jsonObject display json
     * @return Display
     */
    private static Display parseDisplay(JSONObject jsonObject, Display defaultDisplay, String appType,
            int minPlatformVersion) {
        // Each field takes the manifest value when present and otherwise the matching value of
        // defaultDisplay; with a null default, a fresh Display of the app type is used.
        if (defaultDisplay == null) {
            defaultDisplay = new Display(appType);
        }

        if (jsonObject == null) {
            return defaultDisplay;
        }

        Display display = new Display(appType);

        // background color
        display.setBackgroundColorWithDefault(jsonObject.getString("backgroundColor"),
            defaultDisplay.getBackgroundColor());

        // fullscreen
        display.setFullScreen(getBooleanOrDefault(jsonObject, "fullScreen", defaultDisplay.isFullScreen()));

        // orientation
        String orientation = jsonObject.getString("orientation");
        // For games, the default may already carry the top-level orientation taken by
        // createDisplay.
        if (orientation != null) {
            display.setOrientation(orientation);
        } else {
            display.setOrientation(defaultDisplay.getOrientation());
        }

        // title bar
        display.setTitleBar(getBooleanOrDefault(jsonObject, "titleBar", defaultDisplay.isTitleBar()));

        // Unlike most fields, menu, draggable and statusBarImmersive are set only when present and
        // are not copied from the default display.
        Boolean menu = jsonObject.getBoolean("menu");
        if (menu != null) {
            display.setMenu(menu);
        }

        JSONObject menuBarData = jsonObject.getJSONObject("menuBarData");
        if (menuBarData != null) {
            display.setMenuBarStyle(menuBarData.getString("menuBarStyle"));

            Boolean canMove = menuBarData.getBoolean("draggable");
            if (canMove != null) {
                display.setCanMove(canMove);
            }

            Boolean isMenuBar = menuBarData.getBoolean("menuBar");
            // Passed even when null, since the getter returns null for a missing "menuBar".
            display.setMenuBar(isMenuBar);
        }

        // set text size adjust
        String textSizeAdjust = jsonObject.getString("textSizeAdjust");
        if (textSizeAdjust != null) {
            display.setTextSizeAdjust(textSizeAdjust);
        }
        display.setDesignWidth(jsonObject.getString("designWidth"));
        display.setTitleBarBackgroundColorWithDefault(jsonObject.getString("titleBarBackgroundColor"),
                defaultDisplay.getTitleBarBackgroundColor());
        display.setTitleBarTextColorWithDefault(jsonObject.getString("titleBarTextColor"),
                defaultDisplay.getTitleBarTextColor());
        display.setTitleBarTextWithDefault(jsonObject.getString("titleBarText"),
                defaultDisplay.getTitleBarText());
        display.setWindowSoftInputModeWithDefault(jsonObject.getString("windowSoftInputMode"),
                defaultDisplay.getWindowSoftInputMode());
        display.setTitleBarBackgroundOpacityWithDefault(jsonObject.getString("titleBarBackgroundOpacity"),
                defaultDisplay.getTitleBarBackgroundOpacity());

        Boolean isImmersive = jsonObject.getBoolean("statusBarImmersive");
        if (isImmersive != null) {
            display.setStatusBarImmersive(isImmersive);
        }

        display.setStatusBarTextStyleWithDefault(jsonObject.getString("statusBarTextStyle"),
                defaultDisplay.getStatusBarTextStyle());
        display.setStatusBarBackgroundColorWithDefault(jsonObject.getString("statusBarBackgroundColor"),
                defaultDisplay.getStatusBarBackgroundColor());
        display.setStatusBarBackgroundOpacityWithDefault(jsonObject.getString("statusBarBackgroundOpacity"),
                defaultDisplay.getStatusBarBackgroundOpacity());

        String statusBarMode = jsonObject.getString("statusBarMode");
        // A missing key inherits the default display's mode; fitCutout below is handled the same
        // way.
        display.setStatusBarMode(statusBarMode != null ? statusBarMode : defaultDisplay.getStatusBarMode());
        String cutoutMode = jsonObject.getString("fitCutout");
        display.setCutoutMode(cutoutMode != null ? cutoutMode : defaultDisplay.getCutoutMode());

        // Absent themeMode is stored as -1.
        parseThemeMode(jsonObject, display);

        // Runs last so that each page's display inherits this display's finished values as its
        // defaults.
        parsePageDisplays(jsonObject, display, appType, minPlatformVersion);

        return display;
    }

    /**
     * parse features
     *
     * @param jsonArray json array
     * @return Map
     */
    private static Map<String, JSONObject> parseFeatures(JSONArray jsonArray) {
        // Maps each feature name to its "params" object, which may be null; entries without a name
        // are skipped and a later duplicate name replaces an earlier one.
        Map<String, JSONObject> features = new HashMap<>(20);
        if (jsonArray == null) {
            return features;
        }
        int len = jsonArray.size();
        for (int i = 0; i < len; i++) {
            JSONObject feature = jsonArray.getJSONObject(i);
            if (feature == null) {
                continue;
            }
            String name = feature.getString("name");
            if (name == null) {
                continue;
            }
            features.put(name, feature.getJSONObject("params"));
        }
        return features;
    }

    /**
     * Each object-valued entry under "pages" becomes its own Display, parsed with the enclosing
     * display as default and stored in that display's pages map under the page name.
     */
    private static void parsePageDisplays(JSONObject jsonObject, Display defaultDisplay, String appType,
            int minPlatformVersion) {
        if (jsonObject.containsKey("pages")) {
            JSONObject pagesObj = jsonObject.getJSONObject("pages");
            if (pagesObj != null) {
                for (Map.Entry<String, Object> entry : pagesObj.entrySet()) {
                    Object object = entry.getValue();
                    if (object instanceof JSONObject) {
                        Display display = parseDisplay((JSONObject) object, defaultDisplay, appType, minPlatformVersion);
                        defaultDisplay.getPages().put(entry.getKey(), display);
                    }
                }
            }
        }
    }

    /**
     * Builds a permission-name to description map. Any missing or malformed level returns an empty
     * map instead of failing, and an exception on one entry skips only that entry.
     */
    private static Map<String, String> parsePermissionDesc(JSONObject jsonObj) {
        Map<String, String> map = new HashMap<>();
        if (jsonObj == null) {
            FastLogUtils.e(TAG, "jsonObject null");
            return map;
        }

        if (!jsonObj.containsKey(PERMISSION_DESC_KEY)) {
            FastLogUtils.d(TAG, "no PERMISSION_DESC");
            return map;
        }

        JSONArray permissionArray;
        try {
            permissionArray = jsonObj.getJSONArray(PERMISSION_DESC_KEY);
        } catch (Exception e) {
            FastLogUtils.d(TAG, "no PERMISSION_DESC 2");
            return map;
        }

        if (permissionArray == null || permissionArray.isEmpty()) {
            FastLogUtils.d(TAG, "no PERMISSION_DESC 3");
            return map;
        }

        for (int i = 0; i < permissionArray.size(); ++i) {
            try {
                JSONObject jso = permissionArray.getJSONObject(i);
                if (jso == null) {
                    continue;
                }

                String name = jso.getString("name");
                String desc = jso.getString("desc");
                // Entries need both a non-empty name and description; a repeated name keeps the
                // later description.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(desc)) {
                    map.put(name, desc);
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "parsePermissionDesc with exception.");
            }
        }

        FastLogUtils.d(TAG, "parsePermissionDesc:" + map);
        return map;
    }

    /**
     * parse router
     *
     * @param jsonObject router json object
     * @return Router
     */
    private static Router parseRouter(JSONObject jsonObject, Set<String> widgetsPaths, String appType) {
        // A missing router yields an empty Router with null entry and error page.
        Router router = new Router();
        if (jsonObject == null) {
            return router;
        }
        String entry = jsonObject.getString("entry");
        router.setEntry(entry);
        String errorPage = jsonObject.getString("errorPage");
        router.setErrorPage(errorPage);

        // Top-level pages go in first; pages from each "subpackage" object are merged after, so a
        // repeated page name takes the subpackage's definition.
        router.getPages().putAll(parsePages(jsonObject, widgetsPaths, appType));

        JSONArray subpackages = jsonObject.getJSONArray("subpackage");
        if (subpackages != null) {
            int len = subpackages.size();
            for (int i = 0; i < len; i++) {
                router.getPages().putAll(parsePages(subpackages.getJSONObject(i), widgetsPaths, appType));
            }
        }
        return router;
    }

    /**
     * subpackages
     *
     * @param jsonArray subpackages json array
     * @return Map
     */
    private static Map<String, String> parseSubPackages(JSONArray jsonArray) {
        // Maps subpackage name to resource; entries with an empty name or resource are skipped,
        // and a later duplicate name overwrites.
        Map<String, String> subPackages = new HashMap<>(20);
        if (jsonArray == null) {
            return subPackages;
        }
        int len = jsonArray.size();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            if (jsonObj == null) {
                continue;
            }
            String name = jsonObj.getString("name");
            String resource = jsonObj.getString("resource");
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(resource)) {
                continue;
            }
            subPackages.put(name, resource);
        }
        return subPackages;
    }

    /**
     * -1 marks an unspecified theme mode; a present key is read with getIntValue.
     */
    private static void parseThemeMode(JSONObject jsonObject, Display display) {
        if (jsonObject.containsKey("themeMode")) {
            display.setThemeMode(jsonObject.getIntValue("themeMode"));
        } else {
            display.setThemeMode(-1);
        }
    }

    /**
     * trustedSslDomains
     *
     * @param jsonArray json
     * @return ArrayList ssl
     */
    private static ArrayList<String> parseTrustedSslDomains(JSONArray jsonArray) {
        // Keeps only string entries, in order; duplicates are kept.
        ArrayList<String> trustedSslDomains = new ArrayList<>();
        if (jsonArray == null) {
            return trustedSslDomains;
        }
        int len = jsonArray.size();
        for (int i = 0; i < len; i++) {
            Object object = jsonArray.get(i);
            if (object == null || !(object instanceof String)) {
                continue;
            }
            trustedSslDomains.add((String) object);
        }
        return trustedSslDomains;
    }

    /**
     * parse uses permissions
     *
     * @param jsonObject root json
     * @return list
     */
    private static ArrayList<String> parseUsesPermissions(JSONObject jsonObject) {
        // Returns a new empty list when the key or array is missing; non-string entries are
        // skipped and order is preserved.
        if (jsonObject == null || !jsonObject.containsKey("uses-permission")) {
            return new ArrayList<>();
        }
        JSONArray usesPermissions = jsonObject.getJSONArray("uses-permission");
        if (usesPermissions == null) {
            return new ArrayList<>();
        }

        ArrayList<String> permissions = new ArrayList<>();
        int len = usesPermissions.size();
        for (int i = 0; i < len; i++) {
            Object object = usesPermissions.get(i);
            if (object == null || !(object instanceof String)) {
                continue;
            }
            permissions.add((String) object);
        }
        return permissions;
    }

    private static void addErrorPage(Map<String, PageInfo> pages) {
        if (pages == null) {
            return;
        }

        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageName("*error_page");
        pageInfo.setComponent("*error_page");
        String path = "/*error_page";
        pageInfo.setPath(path);

        pageInfo.setLaunchMode("singleTask");
        pages.put("*error_page", pageInfo);
    }

    private static void reportInvalidPackage(Context context, String packageName, String reason) {
        // The reason and package name are joined with no separator, and the third argument is
        // always an empty string.
        BiReportApi.getInstance().reportEvent(context, packageName, "", TAG, "check package name valid",
            reason + packageName);
    }
}
