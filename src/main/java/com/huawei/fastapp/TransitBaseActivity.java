/*
 * Base for an entry activity that reads its launching intent, turns the URI into a quick app
 * target and hands it to a subclass before finishing. onCreate looks up the caller package by
 * reflection and stores the jumpType and srcPackageName extras. It then passes third-party URIs to
 * onThirdAppUri or parses hwfastapp, hap and http(s) deeplinks into a DeeplinkInfo. Parsed links
 * whose package carries the pwa prefix are started in the browser instead; the rest get a shortcut
 * policy and source information and go to onDeeplinkParsed. The caller package is kept in a field
 * because applyShortcutPolicy and fillSourceInfo read it after onCreate sets it, and every return
 * from onCreate finishes the activity.
 */
package com.huawei.fastapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.base.activity.SafeActivity;
import com.huawei.fastapp.app.bean.Options;
import com.huawei.fastapp.app.databasemanager.PwaAppDbLogic;
import com.huawei.fastapp.app.databasemanager.PwaAppItem;
import com.huawei.fastapp.app.pwa.activity.StartPwaAppActivity;
import com.huawei.fastapp.app.utils.IntentResolveUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.deeplink.DeeplinkUtils;
import com.huawei.quickgame.quickmodule.api.module.router.ThirdAppJumpUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.DeeplinkInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

/**
 * Transit base activity for fastapp application.
 *
 */
public abstract class TransitBaseActivity extends SafeActivity {

    /**
     * 第三方直接拉起应用
     */
    protected abstract void onThirdAppUri(Uri uri);
    /**
     * Called when receive a valid Deeplink uri.
     */
    protected abstract void onDeeplinkParsed(DeeplinkInfo deeplinkInfo);

    private static final String TAG = "TransitBaseActivity";

    private static final String ACTION_START_PWAAPP = "com.huawei.browser.intent.ACTION_START_WEBAPP";

    private static final String HAP_HOST = "hapjs.org";

    private static final String OPEN_QUICKAPP_HOST = "app";

    private static final String SRC_QUICKAPP_PACKAGENAME = "__SRC_QUICKAPP_PACKAGENAME__";

    /**
     * Set in onCreate; stays empty when the reflective lookup fails, which drops source detail and
     * disables shortcut policy 4.
     */
    private String callerPackageName = "";

    //记录参数记录使用
    private String jumpType = "";
    //记录参数记录使用
    private String srcPackageName = "";

    /**
     * Asks the system activity manager which package launched this activity through hidden APIs
     * reached by reflection: ActivityManager.getService on Android O and later,
     * ActivityManagerNative.getDefault before that. Missing classes or methods, access errors and
     * exceptions thrown inside the invoked calls are logged and give "". A null manager, a
     * non-IBinder token or a non-String result also give "".
     */
    public String getCallerPackageName(Activity activity) {
        String callerPackageName = "";
        try {
            Object am = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Method method = ActivityManager.class.getDeclaredMethod("getService");
                am = method.invoke(ActivityManager.class);
            } else {
                Class activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
                Method amnMethod = activityManagerNativeClass.getDeclaredMethod("getDefault");
                am = amnMethod.invoke(activityManagerNativeClass);
            }
            if (am == null) {
                return "";
            }
            Class iActivityManagerClass = Class.forName("android.app.IActivityManager");
            Method getLaunchedFromPackageMethod = iActivityManagerClass
                    .getDeclaredMethod("getLaunchedFromPackage", IBinder.class);
            // getActivityToken is a hidden Activity method; its IBinder result identifies this
            // activity to getLaunchedFromPackage.
            Object activityToken = Activity.class.getDeclaredMethod("getActivityToken").invoke(activity);
            IBinder binderToken = null;
            if (activityToken instanceof IBinder) {
                binderToken = (IBinder) activityToken;
            }
            if (binderToken == null) {
                FastLogUtils.e(TAG, "token error");
                return callerPackageName;
            }
            Object packageName = getLaunchedFromPackageMethod.invoke(am, binderToken);
            if (packageName instanceof String) {
                callerPackageName = (String) packageName;
                FastLogUtils.d(TAG, "callerPackageName: " + callerPackageName);
            }
        } catch (NoSuchMethodException e) {
            FastLogUtils.e(TAG, "NoSuchMethodException：" + e);
        } catch (ClassNotFoundException e) {
            FastLogUtils.e(TAG, "ClassNotFoundException：" + e);
        } catch (IllegalAccessException e) {
            FastLogUtils.e(TAG, "IllegalAccessException：" + e);
        } catch (InvocationTargetException e) {
            FastLogUtils.e(TAG, "InvocationTargetException：" + e);
        }
        return callerPackageName;
    }

    /**
     * Maps the hw_shortcut_policy ext key to a numeric policy. "0" or "not_when_quit" gives 0, "1"
     * and "2" keep their value, and "3" or "none" gives 3. "4" gives 4 only when a listed launcher
     * started this activity. Any other value, or no ext keys, leaves the policy unchanged. New
     * Options are set in every case.
     */
    private void applyShortcutPolicy(DeeplinkInfo deeplinkInfo) {
        JSONObject extKeys = deeplinkInfo.getExtKeys();
        if (extKeys != null) {
            String policy = extKeys.getString("hw_shortcut_policy");
            FastLogUtils.d(TAG, "deeplink policy: " + policy);
            if (!TextUtils.isEmpty(policy)) {
                switch(policy) {
                case "not_when_quit":
                case "0":
                    deeplinkInfo.setShortcutPolicy(0);
                    break;
                case "1":
                    deeplinkInfo.setShortcutPolicy(1);
                    break;
                case "2":
                    deeplinkInfo.setShortcutPolicy(2);
                    break;
                case "3":
                case "none":
                    deeplinkInfo.setShortcutPolicy(3);
                    break;
                case "4":
                    // 仅桌面来源（华为，荣耀）时生效
                    if ("com.huawei.android.launcher".equals(callerPackageName)
                        || "com.hihonor.android.launcher".equals(callerPackageName)) {
                        deeplinkInfo.setShortcutPolicy(4);
                    }
                    break;
                case "defaut":
                default:
                    break;
                }
            }
        }
        deeplinkInfo.setOptions(new Options());
    }

    /**
     * 处理hap标准深度链接
     * @param uri uri
     * @param info deeplinkInfo
     * @param query query
     * @return 处理结果
     */
    private boolean handleHapUri(Uri uri, DeeplinkInfo info, String query) {
        // hap://app/packagename/product/list
        String host = DeeplinkUtils.getHostFromUri(uri);

        // Only the host "app" is accepted; any other host, or a null or empty path, rejects the
        // link.
        if (TextUtils.isEmpty(host)|| !host.equals(OPEN_QUICKAPP_HOST)) {
            FastLogUtils.e(TAG, "host is wrong!");
            return false;
        }

        String path = uri.getPath();
        if (path == null || path.length() < 1) {
            return false;
        }

        // Example: path /com.example.demo/product/list loses its first slash and splits at the
        // next one into package com.example.demo and page /product/list. With no further slash,
        // the rest is all package and the page is the given query.
        String subPath = path.substring(1);
        int slashIndex = subPath.indexOf("/");

        String packageName = subPath;
        String page = query;
        if (slashIndex != -1) {
            packageName = subPath.substring(0, slashIndex);
            page = subPath.substring(slashIndex);
        }

        info.setScheme("hap");
        info.setPackageName(packageName);

        // Query parameters go into extra data as JSON text; with none, extra data is left unset.
        JSON extra = parseQueryParams(uri);
        if (extra != null) {
            info.setExtraData(extra.toString());
        }
        info.setPagePath(normalizePath(page));
        return true;
    }

    /**
     * A repeated key becomes a list and a single one a string: ?a=1&b=2&b=3 gives
     * {"a":"1","b":["2","3"]}. Returns null when there is no query, or when the URI is opaque,
     * since getQueryParameterNames throws UnsupportedOperationException then.
     */
    private JSONObject parseQueryParams(Uri uri) {
        JSONObject objJson = null;
        try {
            Set<String> queryParams = uri.getQueryParameterNames();
            if (queryParams != null && queryParams.size() > 0) {
                objJson = new JSONObject();
                for(String param : queryParams) {
                    List<String> paramValue = uri.getQueryParameters(param);
                    if (paramValue.size() > 1) {
                        objJson.put(param, paramValue);
                    } else if (paramValue.size() > 0) {
                        objJson.put(param, paramValue.get(0));
                    } else {
                        FastLogUtils.d(TAG, "Other cases.");
                    }
                }
            }
        } catch (UnsupportedOperationException e) {
            FastLogUtils.e(TAG, "UnsupportedOperationException.");
        }
        return objJson;
    }

    /**
     * Collapses any run of leading slashes into one, so //detail becomes /detail; null and empty
     * paths come back unchanged.
     */
    private String normalizePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }

        return path.replaceFirst("^/+", "/");
    }

    /**
     * Parse deeplink in intent data.
     * The deeplink should be correctly be launched with URI:<br>
     * hwfastapp://packageName/path?extraData<br>
     * hap://app/packageName/page?extraData<br>
     * http(s)://host/packageName/page?extraData
     */
    private DeeplinkInfo parseDeeplink(Uri uriData) {
        if (uriData == null) {
            FastLogUtils.e(TAG, "uriData is null!");
            return null;
        }

        FastLogUtils.d(TAG, "deeplink: " + uriData.toString());
        // parse scheme
        String scheme = uriData.getScheme();

        // Schemes compare without case. Anything but hwfastapp, hap, http or https, an empty
        // scheme or a failed parse returns null, which makes onCreate finish without launching.
        DeeplinkInfo dpLinkInfo = new DeeplinkInfo();
        if (!TextUtils.isEmpty(scheme)) {
            if (scheme.equalsIgnoreCase("hwfastapp")) {
                // hwfastapp://package_name/path?extra
                if (!doHwfatsappParse(uriData, dpLinkInfo)) {
                    return null;
                }
            } else if (scheme.equalsIgnoreCase("hap")) {
                // hap://app/packagename/product/list
                if (!handleHapUri(uriData, dpLinkInfo, "")) {
                    return null;
                }
            } else if (scheme.equalsIgnoreCase("http")
                        || scheme.equalsIgnoreCase("https")) {
                // http(s) host/path?extra
                dpLinkInfo = parseHttpDeeplink(uriData, scheme);
                // The http(s) parser builds its own DeeplinkInfo, replacing the one made above.
                if (dpLinkInfo == null) {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            FastLogUtils.e(TAG, "uri schema is null.");
            return null;
        }

        // Reached only on success, so every returned info is marked as not from a shortcut.
        dpLinkInfo.setFromShortcut(false);
        return dpLinkInfo;
    }

    /**
     * 解析http(s)深度链接
     * @param uri uri
     * @param scheme scheme
     * @return deeplinkInfo
     */
    private DeeplinkInfo parseHttpDeeplink(Uri uri, String scheme) {
        // http://hapjs.org/app/{packagename}/page
        String host = DeeplinkUtils.getHostFromUri(uri);
        // Only hapjs.org is accepted as host.
        if (TextUtils.isEmpty(host) || !host.equals(HAP_HOST)) {
            FastLogUtils.e(TAG, "host is wrong!");
            return null;
        }
        String path = uri.getPath();
        if (path == null || path.length() < 1) {
            return null;
        }

        String subPath = path.substring(1);
        int slashAppIndex = subPath.indexOf("/");

        if (slashAppIndex == -1) {
            return null;
        }

        // The first segment must be "app", and the fixed cut of four characters then drops "app/".
        // Example: path /app/com.example.demo/detail leaves com.example.demo/detail, giving
        // package com.example.demo and page /detail.
        if (!subPath.substring(0, slashAppIndex).equals(OPEN_QUICKAPP_HOST)
            || subPath.length() < 4) {
            return null;
        }

        subPath = subPath.substring(4);

        int slashIndex = subPath.indexOf("/");
        String packageName = subPath;
        // Without a page segment the page path stays null; the page is not passed through
        // normalizePath here.
        String query = null;
        if (slashIndex != -1) {
            packageName = subPath.substring(0, slashIndex);
            query = subPath.substring(slashIndex);
        }

        DeeplinkInfo deeplinkInfo = new DeeplinkInfo();
        deeplinkInfo.setScheme(scheme);
        deeplinkInfo.setPackageName(packageName);

        JSON extra = parseQueryParams(uri);
        if (extra != null) {
            deeplinkInfo.setExtraData(extra.toString());
        }
        deeplinkInfo.setPagePath(query);
        return deeplinkInfo;
    }

    private boolean doHwfatsappParse(Uri uri, DeeplinkInfo info) {
        String packageName = DeeplinkUtils.getHostFromUri(uri);
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.e(TAG, "packageName is empty!");
            return false;
        }
        String path = uri.getPath();
        JSON extra = parseQueryParams(uri);
        info.setScheme("hwfastapp");
        info.setPackageName(packageName);
        if (extra != null) {
            info.setExtraData(extra.toString());
        }
        info.setPagePath(normalizePath(path));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // use the EMUI translucent theme when it is available
        int resId = Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.Translucent.NoTitleBar", null, null);
        // getIdentifier returns 0 when the style does not exist, so other systems keep the
        // declared theme.
        if (resId != 0) {
            setTheme(resId);
        }
        FastLogUtils.iF(TAG, "onCreate");

        Intent intent = getIntent();
        // A null intent, or one that hasIntentParseError flags, finishes the activity at once.
        if (intent == null || CommonUtils.hasIntentParseError(intent)) {
            FastLogUtils.eF(TAG, "intent is null or not avalable!");
            CommonUtils.finishActivity(this);
            return;
        }
        // Must be set before applyShortcutPolicy and fillSourceInfo, which read the field.
        callerPackageName = getCallerPackageName(this);
        FastLogUtils.d(TAG, "callerPackageName: " + callerPackageName);
        SafeIntent safeIntent = new SafeIntent(intent);
        // Both extras are only stored for the getters; getString gives null for a missing key.
        if (safeIntent.getExtras() != null) {
            jumpType = safeIntent.getExtras().getString("jumpType");
            srcPackageName = safeIntent.getExtras().getString("srcPackageName");
        }
        // Third-party URIs skip deeplink parsing, shortcut policy and source handling entirely.
        if (ThirdAppJumpUtils.isThirdAppOpen(safeIntent.getData())) {
            onThirdAppUri(safeIntent.getData());
            FastLogUtils.iF(TAG, "isThirdAppOpen");
        } else {
            DeeplinkInfo deeplinkInfo = parseDeeplink(safeIntent.getData());
            if (deeplinkInfo == null) {
                CommonUtils.finishActivity(this);
                return;
            }
            // Packages with this prefix are opened through the browser and never reach
            // onDeeplinkParsed, even when startPwaApp gives up.
            if (deeplinkInfo.getPackageName().startsWith("com.huawei.fastapp.app.pwa.")) {
                startPwaApp(deeplinkInfo.getPackageName());
                CommonUtils.finishActivity(this);
                return;
            }
            applyShortcutPolicy(deeplinkInfo);
            String source = safeIntent.getStringExtra("rpk_load_source");
            // A pushNotification load source is kept as the source; any other or missing value
            // derives the source from the URI scheme and caller.
            if (TextUtils.isEmpty(source) || !source.equals("pushNotification")) {
                fillSourceInfo(safeIntent, deeplinkInfo);
            } else {
                deeplinkInfo.setSource(safeIntent.getStringExtra("rpk_load_source"));
            }
            onDeeplinkParsed(deeplinkInfo);
        }
        CommonUtils.finishActivity(this);
    }

    /**
     * Without a caller package the source is the URI scheme and the quick app source is "". With
     * one, the caller becomes the source, or the source_app_packagename extra does when the caller
     * is this app itself, and the detail joins that name with the scheme. Example: caller
     * com.example.browser with an https link gives source com.example.browser and detail
     * com.example.browser_https.
     */
    private void fillSourceInfo(Intent intent, DeeplinkInfo deeplinkInfo) {
        Uri uriData = intent.getData();
        if (uriData == null) {
            return;
        }

        String srcValue = uriData.getScheme();
        String quickAppSrcApp;
        // 有第三方来源信息
        if (!TextUtils.isEmpty(callerPackageName)) {
            String fastappSrcApp = callerPackageName;
            quickAppSrcApp = intent.getStringExtra(SRC_QUICKAPP_PACKAGENAME);
            String srcPackageName = intent.getStringExtra("source_app_packagename");
            if (!TextUtils.isEmpty(srcPackageName) && callerPackageName.equals(getPackageName())) {
                fastappSrcApp = srcPackageName;
            }
            deeplinkInfo.setSourceDetail(fastappSrcApp + "_" + srcValue);
            srcValue = fastappSrcApp;
        } else {
            quickAppSrcApp = "";
        }

        deeplinkInfo.setSource(srcValue);
        deeplinkInfo.setSrcQuickAppPackageName(quickAppSrcApp);
    }

    /**
     * start pwaapp in browser.
     *
     * @param pwaPkgName pwa app packagename.
     */
    private void startPwaApp(String pwaPkgName) {
        // Starts StartPwaAppActivity only when a stored record exists for the package, its
        // manifest URL is non-empty and something resolves the browser start action; each failed
        // check logs and returns.
        FastLogUtils.d(TAG, "start pwa app by deeplink");
        Context context = getApplicationContext();
        PwaAppDbLogic pwaAppDbLogic = new PwaAppDbLogic(context);
        PwaAppItem pwaAppRecord = pwaAppDbLogic.queryPwaAppByPackageName(pwaPkgName);
        if (pwaAppRecord == null) {
            FastLogUtils.d(TAG, "start pwa app error,can not get pwa data");
            return;
        }

        Intent pwaIntent = new Intent(this, StartPwaAppActivity.class);
        if (pwaAppRecord.getManifestUrl().isEmpty()) {
            FastLogUtils.d(TAG, "manifestUrl is empty");
            return;
        }
        if (!IntentResolveUtils.isIntentResolvable(getApplicationContext(), ACTION_START_PWAAPP)) {
            FastLogUtils.i(TAG, "ACTION_START_PWAAPP not support.");
            return;
        }
        pwaIntent.putExtra("pwa_manifest_url", pwaAppRecord.getManifestUrl());
        pwaIntent.putExtra("pwa_app_name", pwaAppRecord.getAppName());
        // The load source is a fixed value, not the one from the incoming intent.
        pwaIntent.putExtra("rpk_load_source", "com.huawei.intelligent_hwfastapp");
        pwaIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(pwaIntent);
    }

    /**
     * 获取跳转方式.
     * @return jumpType
     */
    public String getJumpType() {
        // Empty until onCreate reads a non-null extras bundle, and null after that if the jumpType
        // key is missing.
        return jumpType;
    }

    /**
     * 获取来源包名
     * @return srcPackageName
     */
    public String getSrcPackageName() {
        // Same rules as getJumpType, for the srcPackageName extra.
        return srcPackageName;
    }
}
