/*
 * Exposes app-info methods to quick-app JavaScript. getInfo reads the running app's platform
 * config and attaches a source map, and getPackageInfo reports version and signature data for a
 * named package. The static helpers build that source map. getSourceInfo splits a pipe-separated
 * description and dispatches on its first segment. For shortcut and history segments it hands off
 * to getShortcutSource or getManagerHistoryShortcutSource, which both stamp the current
 * home-screen package as packageName and shortcut as type. Results reach JavaScript either as a
 * returned JSONObject or through callbackJs, which drops them when no callback was given.
 */
package com.huawei.fastapp.api.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.FastAppRegistry;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.tortetia.litegames.InstalledAppInfoReader;
import com.tortetia.litegames.PackageUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppModule
        extends QAModule {
    /**
     * Key in the installed-app JSON whose value is converted from a string to an int before it is
     * returned.
     */
    private static final String FAST_APP_VERSION_CODE = "versionCode";

    private static final String TAG = "AppModule";

    /**
     * Keys and values of the source map given to JavaScript; extra holds a nested map with scene
     * and, when known, original.
     */
    private static final String SOURCE_EXTRA = "extra";

    private static final String SOURCE_EXTRA_SCENE = "scene";

    private static final String SOURCE_EXTRA_SCENE_OTHER = "other";

    private static final String SOURCE_EXTRA_SCENE_SHORTCUT_API = "api";

    private static final String SOURCE_EXTRA_SCENE_SHORTCUT_DIALOG = "dialog";

    private static final String SOURCE_EXTRA_ORIGINAL = "original";

    private static final String SOURCE_TYPE = "type";

    private static final String SOURCE_TYPE_OTHER = "other";

    private static final String SOURCE_TYPE_UNKNOWN = "unknown";

    private static final String SOURCE_TYPE_SHORTCUT = "shortcut";

    private static final String SOURCE_PKG_NAME = "packageName";

    private static final String SOURCE_PKG_NAME_HUAWEI_LAUNCHER = "com.huawei.android.launcher";

    /**
     * First-segment tokens of the description string that getSourceInfo dispatches on.
     */
    private static final String ENGINE_HWFASTAPP_URL = "hwfastapp_url";

    private static final String ENGINE_APP_MARKET_URL = "com.huawei.appmarket_url";

    private static final String ENGINE_SHORTCUT_API = "shortcut_api";

    private static final String ENGINE_SHORTCUT_DIALOG = "shortcut_dialog";

    private static final String ENGINE_MANAGER_HISTORY_OTHER = "history_other";

    /**
     * Returns the package of the activity resolving the home intent. A null context, or no home
     * activity resolving, falls back to the launcher constant.
     */
    public static String getDefaultLauncherPkgName(Context context) {
        if (context == null) {
            FastLogUtils.e(TAG, "getDefaultLauncherPkgName: mQASDKInstance is null!");
            return SOURCE_PKG_NAME_HUAWEI_LAUNCHER;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo == null || resolveInfo.activityInfo == null
                ? SOURCE_PKG_NAME_HUAWEI_LAUNCHER : resolveInfo.activityInfo.packageName;
    }

    /**
     * Builds the source for a launch from the manager history: launcher package, type shortcut and
     * scene other. The optional source is expected as pkg_type; for example 'com.a.b_push' yields
     * original {packageName: com.a.b, type: push}, while a null, empty or differently split value
     * leaves original out.
     */
    public static Map<String, Object> getManagerHistoryShortcutSource(String source, Context context) {
        Map<String, Object> sourceMap = new HashMap<>(3);
        Map<String, Object> extraMap = new HashMap<>(2);
        Map<String, Object> originMap = new HashMap<>(2);
        sourceMap.put(SOURCE_PKG_NAME, getDefaultLauncherPkgName(context));
        sourceMap.put(SOURCE_TYPE, SOURCE_TYPE_SHORTCUT);
        extraMap.put(SOURCE_EXTRA_SCENE, SOURCE_EXTRA_SCENE_OTHER);
        if (!TextUtils.isEmpty(source)) {
            String[] sources = source.split("_");
            // Exactly two parts are required, so a package name that itself contains an underscore
            // causes original to be dropped.
            if (sources.length == 2) {
                originMap.put(SOURCE_PKG_NAME, sources[0]);
                originMap.put(SOURCE_TYPE, sources[1]);
                extraMap.put(SOURCE_EXTRA_ORIGINAL, originMap);
            }
        }
        sourceMap.put(SOURCE_EXTRA, extraMap);
        return sourceMap;
    }

    /**
     * Has the same shape as the history source, but scene records whether the shortcut came from
     * the api or the dialog path. Any other engine value leaves scene unset rather than defaulting
     * it to other.
     */
    public static Map<String, Object> getShortcutSource(String engineShortcutSource, String originSource, Context context) {
        Map<String, Object> sourceMap = new HashMap<>(3);
        Map<String, Object> extraMap = new HashMap<>(2);
        Map<String, Object> originMap = new HashMap<>(2);
        sourceMap.put(SOURCE_PKG_NAME, getDefaultLauncherPkgName(context));
        sourceMap.put(SOURCE_TYPE, SOURCE_TYPE_SHORTCUT);
        if (ENGINE_SHORTCUT_API.equals(engineShortcutSource)) {
            extraMap.put(SOURCE_EXTRA_SCENE, SOURCE_EXTRA_SCENE_SHORTCUT_API);
        } else if (ENGINE_SHORTCUT_DIALOG.equals(engineShortcutSource)) {
            extraMap.put(SOURCE_EXTRA_SCENE, SOURCE_EXTRA_SCENE_SHORTCUT_DIALOG);
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        if (!TextUtils.isEmpty(originSource)) {
            String[] sources = originSource.split("_");
            if (sources.length == 2) {
                originMap.put(SOURCE_PKG_NAME, sources[0]);
                originMap.put(SOURCE_TYPE, sources[1]);
                extraMap.put(SOURCE_EXTRA_ORIGINAL, originMap);
            }
        }
        sourceMap.put(SOURCE_EXTRA, extraMap);
        return sourceMap;
    }

    /**
     * Turns the engine's launch description into the source map. Defaults are unknown/unknown with
     * extra as the literal string '{}', so callers get an object even on empty or unrecognised
     * input. Only the helper paths replace extra with a nested map.
     */
    public static Object getSourceInfo(String description, Context context) {
        FastLogUtils.i(TAG, "getSourceInfo: pkgSource=" + description);
        Map<String, Object> sourceMap = new HashMap<>(5);
        sourceMap.put(SOURCE_PKG_NAME, SOURCE_TYPE_UNKNOWN);
        sourceMap.put(SOURCE_TYPE, SOURCE_TYPE_UNKNOWN);
        sourceMap.put(SOURCE_EXTRA, "{}");
        if (TextUtils.isEmpty(description)) {
            FastLogUtils.e(TAG, "getSourceInfo: package source info is null ");
            return sourceMap;
        }
        // The pipe separates the engine token from the origin, e.g. 'shortcut_api|com.a.b_push'.
        // Split discards trailing empty segments, so a description made only of pipes yields an
        // empty list, which is handled next.
        List<String> sources = Arrays.asList(description.split("\\|"));
        if (sources.isEmpty()) {
            return sourceMap;
        }
        switch (sources.get(0)) {
            case ENGINE_MANAGER_HISTORY_OTHER:
                // A missing or additional origin segment passes null, so the history source is
                // still built, just without original.
                sourceMap = getManagerHistoryShortcutSource(sources.size() == 2 ? sources.get(1) : null, context);
                break;
            case ENGINE_HWFASTAPP_URL:
            case ENGINE_APP_MARKET_URL:
                // These tokens are themselves name_suffix pairs, so the part before the underscore
                // becomes packageName and url becomes type.
                String[] sourceDetails = sources.get(0).split("_");
                if (sourceDetails.length == 2) {
                    sourceMap.put(SOURCE_PKG_NAME, sourceDetails[0]);
                    sourceMap.put(SOURCE_TYPE, sourceDetails[1]);
                }
                break;
            case ENGINE_SHORTCUT_API:
                // Shortcut tokens need exactly one origin segment; otherwise the unknown defaults
                // are kept.
                if (sources.size() == 2) {
                    sourceMap = getShortcutSource(ENGINE_SHORTCUT_API, sources.get(1), context);
                }
                break;
            case ENGINE_SHORTCUT_DIALOG:
                if (sources.size() == 2) {
                    sourceMap = getShortcutSource(ENGINE_SHORTCUT_DIALOG, sources.get(1), context);
                }
                break;
            default:
                // Any other first segment is read as a caller. 'com.a.b_push' gives packageName
                // com.a.b and type push, a bare 'com.a.b' gives type other, and three or more
                // parts (or none, as with '_') leave packageName and type unknown.
                sourceDetails = sources.get(0).split("_");
                if (sourceDetails.length == 2) {
                    sourceMap.put(SOURCE_PKG_NAME, sourceDetails[0]);
                    sourceMap.put(SOURCE_TYPE, sourceDetails[1]);
                } else if (sourceDetails.length == 1) {
                    sourceMap.put(SOURCE_PKG_NAME, sourceDetails[0]);
                    sourceMap.put(SOURCE_TYPE, SOURCE_TYPE_OTHER);
                } else {
                    FastLogUtils.d(TAG, "Other cases.");
                }
        }

        FastLogUtils.d(TAG, "getSourceInfo: source=" + sourceMap.toString());
        return sourceMap;
    }

    @JSMethod(promise = false, uiThread = false)
    public JSONObject getInfo() {
        JSONObject result = new JSONObject();
        if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
            FastLogUtils.e(TAG, "AppModule can not  getInfo at card.");
            return result;
        }
        if (mQASDKInstance == null) {
            FastLogUtils.e(TAG, "mQASDKInstance is null!");
            return result;
        }

        Context context = mQASDKInstance.getContext();
        if (context == null) {
            FastLogUtils.e(TAG, "context is null ");
            return result;
        }

        AppInfo2 packageInfo = null;
        // Only a FastSDKInstance supplies a platform config; any other instance type ends in the
        // empty result below.
        if (mQASDKInstance instanceof FastSDKInstance) {
            packageInfo = ((FastSDKInstance) mQASDKInstance).getPlatformConfig();
        }
        if (packageInfo == null) {
            FastLogUtils.e(TAG, "packageInfo is null ");
            return result;
        }
        result.put("name", packageInfo.getName() != null ? packageInfo.getName() : "");
        result.put("icon", packageInfo.getIcon() != null ? packageInfo.getIcon() : "");
        result.put("packageName", packageInfo.getPackageName() != null ? packageInfo.getPackageName() : "");
        result.put("versionName", packageInfo.getVersionName() != null ? packageInfo.getVersionName() : "");
        result.put("versionCode", packageInfo.getVersionCode());
        // Reaching here means packageInfo was set, which happens only in the FastSDKInstance
        // branch above, so this cast matches. The log level comes from the package info rather
        // than from the platform config used for the other fields.
        String logLevel = ((FastSDKInstance) mQASDKInstance).getPackageInfo().getLogLevel();
        result.put("logLevel", logLevel != null ? logLevel : "");
        result.put("source", getSourceInfo(packageInfo.getDescription(), context));
        return result;
    }

    @JSMethod(promise = false, uiThread = false)
    public void getPackageInfo(Object param, final JSCallback callback) {
        Result.Payload result;
        if (null == param) {
            FastLogUtils.e(TAG, "getPackageInfo------invalid param!");
            result = Result.builder().fail("getPackageInfo------invalid param!", 202);
        } else {
            if (mQASDKInstance != null) {
                // A non-object param is reported as an invalid param.
                if (!(param instanceof JSONObject)) {
                    FastLogUtils.e(TAG, "getPackageInfo------invalid param!");
                    callbackJs(callback, Result.builder().fail("getPackageInfo------invalid param!", 202));
                    return;
                }
                JSONObject res = new JSONObject();
                JSONObject jsonParam = (JSONObject) param;
                String pkgName = jsonParam.getString("packageName");
                if (TextUtils.isEmpty(pkgName)) {
                    FastLogUtils.e(TAG, "getPackageInfo------packageName is null");
                    result = Result.builder().fail("getPackageInfo------invalid param!", 202);

                } else {
                    // A non-empty signature list marks an installed native package, which is
                    // answered from PackageUtils.
                    List<String> signs = PackageUtils.getSignatureDigests(mQASDKInstance.getContext(), pkgName);
                    if (signs != null && signs.size() > 0) {
                        FastLogUtils.d(TAG, "NativeApp packageName =" + pkgName);

                        res.put("versionName", PackageUtils.getVersionName(mQASDKInstance.getContext(), pkgName));
                        res.put("versionCode", PackageUtils.getVersionCode(mQASDKInstance.getContext(), pkgName));
                        res.put("signatures", signs);
                        result = Result.builder().success(res);
                    } else {
                        // Without a native package, restricted run mode stops here; only other
                        // modes fall back to the installed quick-app lookup.
                        if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION) {
                            FastLogUtils.e(TAG, "API cannot get native app packageInfo.");
                            result = Result.builder().fail("API cannot get native app packageInfo", 1000);
                        } else {
                            JSONObject jsonRes = InstalledAppInfoReader.queryInstalledAppInfo(mQASDKInstance.getContext(), pkgName);
                            // A lookup result without signatures is treated the same as no result,
                            // that is, as not installed.
                            if (jsonRes == null || !jsonRes.containsKey("signatures")) {
                                FastLogUtils.e(TAG, "getPackageInfo-----app not install");
                                result = Result.builder().fail("getPackageInfo-----app not install", 1000);
                            } else {
                                try {
                                    if (jsonRes.containsKey(FAST_APP_VERSION_CODE)) {
                                        // versionCode may arrive as a string and is turned into an
                                        // int to match the native-app branch. On a non-numeric
                                        // value the original string stays in the result.
                                        jsonRes.put(FAST_APP_VERSION_CODE, Integer.parseInt(jsonRes.getString(FAST_APP_VERSION_CODE)));
                                    }
                                } catch (NumberFormatException e) {
                                    FastLogUtils.e(TAG, "getPackageInfo-----NumberFormatException");
                                }
                                // This branch answers the callback itself and returns, since
                                // result was never assigned on this path.
                                callbackJs(callback, Result.builder().success(jsonRes));
                                return;
                            }
                        }
                    }
                }
            } else {
                FastLogUtils.e(TAG, "mQASDKInstance is null!");
                result = Result.builder().fail("getPackageInfo---COMMON_ERROR!", 200);
            }
        }
        // Every other path, including all failures, has set result by this point.
        callbackJs(callback, result);
    }

    private static void callbackJs(JSCallback callback, Result.Payload result) {
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
