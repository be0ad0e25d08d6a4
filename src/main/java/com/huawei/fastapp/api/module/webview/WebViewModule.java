/*
 * Gives JS-callable methods that open web pages either in the host's WebViewActivity or in a
 * Custom Tab of one fixed browser package. loadUrl parses a JSON argument, rejects schemes other
 * than http and https, tries an in-app page push for URLs with no scheme, and otherwise starts
 * WebViewActivity with an extras bundle. loadCustomTabsUrl checks the browser's CCT extension
 * version, parses the options into a CustomTabsParam, applies them to a CustomTabsIntent builder
 * and to the built intent's extras, then launches. preloadCustomTabsUrl binds the Custom Tabs
 * service; on connect it stores the client, warms it up and hints the URL through a session, and
 * mClient and mCustomTabsSession carry that state between calls.
 */
package com.huawei.fastapp.api.module.webview;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.AppModule;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CloudTestReporter;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.tortetia.litegames.DrawableRes3;
import com.tortetia.litegames.StringResIds7;

import java.util.HashMap;
import java.util.Map;

/**
 * Web view module.
 */
public class WebViewModule extends QAModule {

    private static final String TAG = "SystemWebViewModule";

    /**
     * JSON keys read by loadUrl; when a key is absent, third-party cookies default to false and
     * the loading dialog to true.
     */
    private static final String KEY_ALLOW_THIRD_PARTY_COOKIES = "allowthirdpartycookies";

    private static final String KEY_SHOW_LOADING_DIALOG = "showloadingdialog";

    /**
     * The Custom Tab intent is pinned to this package, the preload binds to its service, and
     * getCCTVersion reads its metadata.
     */
    private static final String BROWSER_NAME = "com.huawei.browser";

    /**
     * Extra keys on the intent behind the custom menu item, filled in getCustomMenuItemIntent.
     */
    private static final String INTENT_BUNDLE_KEY_RPK_LOADER_PACKAGE_NAME = "rpk_load_package";

    private static final String INTENT_BUNDLE_KEY_RPK_LOADER_TITLE = "app_title";

    private static final String INTENT_BUNDLE_KEY_RPK_LOADER_ICON_URL = "app_icon_url";

    private static final String INTENT_BUNDLE_KEY_RPK_LOADER_APP_PATH = "app_path";

    /**
     * Maps the current process name to a digit that getCustomMenuItemIntent appends to a fixed
     * activity class name, so each listed process gets its own target; other processes get no menu
     * item.
     */
    private static final Map<String, String> PROCESS_MAP = new HashMap<String, String>(6) {
        {
            put(ProcessUtils.launcher0Key, "0");
            put(ProcessUtils.launcher1Key, "1");
            put(ProcessUtils.launcher2Key, "2");
            put(ProcessUtils.launcher3Key, "3");
            put(ProcessUtils.launcher4Key, "4");
            put(ProcessUtils.launcher5Key, "5");
        }
    };

    /**
     * Passed to newSession so the session has a callback, and it only logs navigation event codes.
     */
    private static class NavigationListener extends CustomTabsCallback {
        @Override
        public void onNavigationEvent(int i, Bundle bundle) {
            FastLogUtils.w(TAG, "onNavigationEvent: Code = " + i);
        }
    }

    /**
     * Turns the userAgent option name into the integer sent in the browser's user_agent extra, so
     * "PC_MODE" gives 2; an unknown name gives null and the extra is left out.
     */
    private static final Map<String, Integer> UA_MAP = new HashMap<String, Integer>(4) {
        {
            put("ANDROID_MODE", 1);
            put("PC_MODE", 2);
            put("IPHONE_MODE", 3);
            put("PAD_MODE", 4);
        }
    };

    /**
     * Set when the Custom Tabs service connects, and cleared on disconnect or when the bind
     * request fails.
     */
    private CustomTabsClient mClient;

    /**
     * Made lazily by getSession from mClient and reused until the service disconnects.
     */
    private CustomTabsSession mCustomTabsSession;

    /**
     * load url.
     *
     * @param param url
     */
    @JSMethod(promise = false)
    public void loadCustomTabsUrl(String param, JSCallback callback) {
        FastLogUtils.i(TAG,"load custom url begin. ");

        // Each early return reports failure through the callback, and notifyFail does nothing when
        // the callback is null.
        if (param == null || param.isEmpty()) {
            FastLogUtils.e(TAG, "load custom url , param is null ");
            notifyFail("The param is null, please check.", callback);
            return;
        }

        if (mQASDKInstance == null) {
            FastLogUtils.e(TAG, "load custom url , mQASDKInstance is null ");
            notifyFail("Load custom url , mQASDKInstance is null.", callback);
            return;
        }

        Context context = mQASDKInstance.getContext();
        if (context == null) {
            FastLogUtils.e(TAG, "load custom url , context is null ");
            notifyFail("Load custom url , context is null.", callback);
            return;
        }

        // Version 0 covers both a missing browser and one without the cct_extension_version
        // metadata, since getCCTVersion falls back to 0.
        if (getCCTVersion() == 0) {
            FastLogUtils.e(TAG, "load custom url fail, can not find huawei browser.");
            notifyFail("Load url fail, can not find huawei browser.", callback);
            return;
        }

        // null here means fastjson threw JSONException; a JSON object without "options" still
        // yields a param holding only url.
        CustomTabsParam customTabsParam = parseCustomTabsParam(param);
        if (customTabsParam == null) {
            FastLogUtils.e(TAG, "load custom url , param parse failed.");
            notifyFail("Parse options error, please check options.", callback);
            return;
        }

        if (customTabsParam.url == null || customTabsParam.url.isEmpty()) {
            notifyFail("The param of 'url' is null, please check.", callback);
            FastLogUtils.e(TAG, "url param parse is null ");
            return;
        }

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // All builder settings must be applied before build() makes the intent. The extras below need
        // the built intent.
        assembleBuilder(customTabsParam, builder);

        CustomTabsIntent customTabsIntent = builder.build();
        assembleIntentExtra(customTabsParam, customTabsIntent);

        // If setPackage throws, the error is only logged and the launch goes on without a package
        // set.
        try {
            // 设置按照CCT打开网页
            customTabsIntent.intent.setPackage(BROWSER_NAME);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e(TAG, "setPackage throw");
        }

        // setFlags replaces the intent's whole flag set, unlike addFlags.
        if (customTabsParam.newTaskFlag) {
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        customTabsIntent.launchUrl(context, Uri.parse(customTabsParam.url));
        // Success is reported as soon as launchUrl returns, which means the intent was sent, not
        // that the page loaded.
        notifySuc("load custom url success.", callback);
        FastLogUtils.i(TAG,"load custom url end. ");
    }

    /**
     * load url.
     *
     * @param param url
     */
    @JSMethod(promise = false)
    public void loadUrl(String param) {
        if (mQASDKInstance == null) {
            FastLogUtils.e(TAG, "mQASDKInstance is null!");
            return;
        }

        // 如果当前页是预加载的页面，则不再响应
        if (mQASDKInstance.isPrefetchMode()) {
            return;
        }

        // Reported before the argument is parsed, so it fires even when the call later returns
        // because of a bad URL.
        CloudTestReporter.reportPageCreate(mQASDKInstance);
        String param_url = "";
        boolean isAllowThirdPartyCookies = false;
        boolean isShowLoadingDialog = true;
        // Parse errors are only logged; param_url then stays empty and the check below ends the
        // call without any callback.
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject args = JSON.parseObject(param);
                param_url = args.getString("url");
                Boolean cookies = args.getBoolean(KEY_ALLOW_THIRD_PARTY_COOKIES);
                if (cookies != null) {
                    isAllowThirdPartyCookies = cookies;
                }
                Boolean loadingDialog = args.getBoolean(KEY_SHOW_LOADING_DIALOG);
                if (loadingDialog != null) {
                    isShowLoadingDialog = loadingDialog;
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "url or allowthirdpartycookies param parse failed.");
            }
        }

        if (TextUtils.isEmpty(param_url)) {
            FastLogUtils.e(TAG, "url param parse is null ");
            return;
        }

        Context context = mQASDKInstance.getContext();
        if (context == null) {
            FastLogUtils.e(TAG, "context is null ");
            return;
        }

        // A URL with an http or https scheme goes straight to WebViewActivity; one with any other
        // scheme, such as ftp, is rejected; one with no scheme, such as "pages/detail", is first
        // tried as an in-app page and, if that push fails, opened as http.
        Uri uri = Uri.parse(param_url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            if (!TextUtils.isEmpty(scheme)) {
                FastLogUtils.e(TAG, "can't open webView, the url is illegal!");
                return;
            }
            // startInnerPageActivity parses the raw param again, so its other keys are forwarded
            // to the page push as well.
            if (startInnerPageActivity(param)) {
                return;
            }
        }

        startWebViewActivity(scheme, context, uri, isAllowThirdPartyCookies, isShowLoadingDialog);
    }

    /**
     * Renames the argument's url key to uri, adds isInRpkJump and asks the engine's nav bar setter
     * to push it; it returns false when there is no url key or no setter, so the caller falls back
     * to WebViewActivity.
     */
    private boolean startInnerPageActivity(String param) {
        JSONObject args = JSON.parseObject(param);
        if (null != args && args.containsKey("url")) {
            String url = args.getString("url");
            args.remove("url");
            args.put("uri", url);
            if (QASDKEngine.getActivityNavBarSetter() != null) {
                args.put("isInRpkJump", Boolean.TRUE);
                return QASDKEngine.getActivityNavBarSetter().push(args.toString(), false);
            }
        }

        return false;
    }

    /**
     * Puts the URL and the display options into one Bundle for WebViewActivity; title bar colours,
     * app details, instance id and display mode are added only when the instance is a
     * FastSDKInstance.
     */
    private void startWebViewActivity(String scheme, Context context, Uri uri,
        boolean isAllowThirdPartyCookies, boolean isShowLoadingDialog) {
        Uri.Builder builder = uri.buildUpon();
        // Only a URL without a scheme gets here with an empty scheme, and it is given http so the
        // activity receives a full URL.
        if (TextUtils.isEmpty(scheme)) {
            builder.scheme("http");
        }
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("intent_bundle_url", builder.build().toString());
        if (mQASDKInstance instanceof FastSDKInstance) {
            FastSDKInstance sdkInstance = (FastSDKInstance) mQASDKInstance;

            // add arguments of title bar
            bundle.putBoolean("intent_bundle_is_had_title_bar", true);
            bundle.putString("intent_bundle_title_bar_txt_color",
                    sdkInstance.getWindowStyle().getTitleBarTextColor());
            bundle.putString("intent_bundle_title_bar_background_color",
                    sdkInstance.getWindowStyle().getTitleBarBackgroundColor());

            // add arguments of application
            bundle.putString("intent_bundle_app_name",
                    sdkInstance.getPlatformConfig().getName());
            bundle.putString("intent_bundle_app_package_name",
                    sdkInstance.getPlatformConfig().getPackageName());
            bundle.putString("intent_bundle_app_version_name",
                    sdkInstance.getPlatformConfig().getVersionName());
            bundle.putString("intent_bundle_app_source", JSON.toJSONString(
                    AppModule.getSourceInfo(sdkInstance.getPlatformConfig().getDescription(),
                            context)));
            bundle.putString("intent_bundle_instance_id",
                    sdkInstance.getInstanceId());
            bundle.putInt("intent_bundle_enhanced_mode",
                    sdkInstance.getWindowStyle().getEnhancedDisplayMode());
        }
        bundle.putBoolean("intent_bundle_all_third_party_cookies",
            isAllowThirdPartyCookies);
        bundle.putBoolean("intent_bundle_show_loading_dialog", isShowLoadingDialog);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * preload url.
     *
     * @param param url
     */
    @JSMethod(promise = false)
    public void preloadCustomTabsUrl(String param, JSCallback callback) {
        FastLogUtils.i(TAG, "preload custom url begin. ");
        // A missing or empty param leaves param_url empty, which later means a warmup without any
        // URL hint.
        String param_url = "";
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject args = JSON.parseObject(param);
                param_url = args.getString("url");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "url param parse failed.");
                notifyFail("url param parse failed.", callback);
                return;
            }
        }

        // The boolean only says whether the bind request was accepted; the warmup outcome reaches
        // the callback later, from onCustomTabsServiceConnected.
        if (!bindCustomTabsService(param_url, callback)) {
            mClient = null;
            notifyFail("Bind custom tabs service failed.", callback);
        }
        FastLogUtils.i(TAG,"Bind custom tabs service success");
    }

    @JSMethod(promise = false, uiThread = false)
    public Map<String, Integer> getCustomTabsVersion() {
        Map<String, Integer> result = new HashMap<>();
        // Returns a map like {cctVersion: n}, where n is 0 when the browser or its metadata is
        // missing.
        result.put("cctVersion", getCCTVersion());
        return result;
    }

    /**
     * Optional settings change the builder only when set, so unset ones keep the library defaults;
     * the close icon, the custom menu item and the exit animations are applied on every call.
     */
    private void assembleBuilder(CustomTabsParam param, CustomTabsIntent.Builder builder) {
        if (!TextUtils.isEmpty(param.toolBarColor)) {
            builder.setToolbarColor(QAResourceUtils.getColor(param.toolBarColor));
        }

        if (!TextUtils.isEmpty(param.navigationBarColor)) {
            builder.setNavigationBarColor(QAResourceUtils.getColor(param.navigationBarColor));
        }

        // The null checks prevent unboxing errors, since parseCustomTabsParam stores getBoolean
        // results, null for missing keys, over the field defaults.
        if (param.showTitle != null && param.showTitle) {
            builder.setShowTitle(true);
        }

        if (param.addDefaultShareMenuItem != null && param.addDefaultShareMenuItem) {
            builder.addDefaultShareMenuItem();
        }

        if (param.enableUrlBarHiding != null && param.enableUrlBarHiding) {
            builder.enableUrlBarHiding();
        }

        if (!TextUtils.isEmpty(param.colorScheme)) {
            // 适配深色模式
            switch (param.colorScheme) {
                // 如果设置为SYSTEM，则根据当前系统主题做适配
                case "COLOR_SCHEME_SYSTEM":
                    builder.setColorScheme(0);
                    break;
                // 如果设置为DARK，则以深色模式显示
                case "COLOR_SCHEME_DARK":
                    builder.setColorScheme(2);
                    break;
                // 如果设置为LIGHT，则以浅色模式显示
                case "COLOR_SCHEME_LIGHT":
                    builder.setColorScheme(1);
                    break;
                default:
                    FastLogUtils.e(TAG, "Invalid color scheme. ");
                    break;
            }
        }

        // 自定义关闭按钮
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(mQASDKInstance.getContext().getResources(),
            DrawableRes3.button_drawable));

        assembleCustomMenuItem(builder);

        // 退出动画参数：进入动画id，退出动画id
        builder.setExitAnimations(mQASDKInstance.getContext(), 0, 0);
    }

    /**
     * Adds the menu entry only when getCustomMenuItemIntent returns an intent, wrapping it in an
     * immutable PendingIntent with request code 0.
     */
    private void assembleCustomMenuItem(CustomTabsIntent.Builder builder) {
        // 自定义Menu
        String menuTitle = mQASDKInstance.getContext().getString(StringResIds7.custom_menu_title);
        Intent actionIntent = getCustomMenuItemIntent();
        if (actionIntent == null) {
            return;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(mQASDKInstance.getContext(), 0,
            actionIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.addMenuItem(menuTitle, pendingIntent);
    }

    /**
     * Browser extras are added only for options that were given; the ad filter extra is sent only
     * to switch it off, so null or true leaves the browser default.
     */
    private void assembleIntentExtra(CustomTabsParam param, CustomTabsIntent customTabsIntent) {
        // 是否关闭广告过滤功能，false为关闭
        if (param.isOpenAdFilter != null && !param.isOpenAdFilter) {
            customTabsIntent.intent.putExtra("isOpenSafebrowsing", false);
        }

        // 是否拦截第三方cookies跟踪，true为拦截
        if (param.isOpenBlockTrackingCookies != null) {
            customTabsIntent.intent.putExtra("isOpenBlockTrackingCookies",
                param.isOpenBlockTrackingCookies);
        }

        // 添加window.open('about:blank')行为,页面关闭自动销毁实例，true为销毁
        if (param.whenAboutBlankClose != null) {
            customTabsIntent.intent.putExtra("com.huawei.browser.when_about_blank_close",
                param.whenAboutBlankClose);
        }

        // 设置切换为特定类型UA（1：ANDROID模式，2：PC模式，3：IPHONE模式, 4:PAD模式）
        if (param.userAgent != null) {
            customTabsIntent.intent.putExtra("com.huawei.browser.user_agent", param.userAgent);
        }
    }

    /**
     * Picks a per-process activity by appending the PROCESS_MAP digit to a fixed class name, so a
     * process mapped to "3" targets CustomTabsTransparentActivity3, then attaches the app's
     * package, name, id and icon. It returns null for an instance that is not a FastSDKInstance,
     * for an unlisted process, or when the class cannot be loaded.
     */
    private Intent getCustomMenuItemIntent() {
        if (!(mQASDKInstance instanceof FastSDKInstance)) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        String processName = ProcessUtils.getCurrentProcessName(mQASDKInstance.getContext());
        String processNumber = PROCESS_MAP.get(processName);
        if (!TextUtils.isEmpty(processNumber)) {
            String actionClassName =
                "com.huawei.fastapp.app.customtabs.CustomTabsTransparentActivity" + processNumber;
            try {
                // If the numbered class cannot be loaded, null is returned and the tab opens
                // without the custom menu item.
                Class<?> clazz = Class.forName(actionClassName);
                intent.setClass(mQASDKInstance.getContext(), clazz);
            } catch (ClassNotFoundException e) {
                FastLogUtils.e(TAG, "Reflect class ClassNotFoundException error, actionClassName : " + actionClassName);
                return null;
            } catch (Exception e) {
                FastLogUtils.e(TAG, "Reflect class error, actionClassName : " + actionClassName);
                return null;
            }
            AppInfo2 platformConfig = ((FastSDKInstance) mQASDKInstance).getPlatformConfig();
            String pkgName = platformConfig.getPackageName();
            String title = platformConfig.getName();
            String appPath = platformConfig.getAppId();
            String iconUrl = platformConfig.getIcon();
            intent.putExtra(INTENT_BUNDLE_KEY_RPK_LOADER_PACKAGE_NAME, pkgName);
            intent.putExtra(INTENT_BUNDLE_KEY_RPK_LOADER_TITLE, title);
            intent.putExtra(INTENT_BUNDLE_KEY_RPK_LOADER_APP_PATH, appPath);
            intent.putExtra(INTENT_BUNDLE_KEY_RPK_LOADER_ICON_URL, iconUrl);
            FastLogUtils.d(TAG, "pkgName=" + pkgName + ", title=" + title + ", appPath=" + appPath + ", iconUrl="
                + iconUrl);
            return intent;
        } else {
            FastLogUtils.e(TAG, "Current process is not fast app process, process name : " + processName);
        }
        return null;
    }

    /**
     * Binding is asynchronous: mClient is set and the warmup runs later in
     * onCustomTabsServiceConnected, not before this method returns.
     */
    private boolean bindCustomTabsService(final String url, final JSCallback callback) {
        CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name,
                                                     CustomTabsClient client) {
                FastLogUtils.i(TAG, "Custom tabs service connected.");
                mClient = client;
                // The preload's final success or failure is reported from here, once the service
                // has connected.
                warmupAndLaunchUrl(url, callback);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                FastLogUtils.i(TAG, "Custom tabs service disconnected.");
                // The cached session belongs to this client, so it is dropped with it.
                mClient = null;
                mCustomTabsSession = null;
            }
        };

        return CustomTabsClient.bindCustomTabsService(
            mQASDKInstance.getContext(), BROWSER_NAME, connection);
    }

    /**
     * Warms up the browser, and with a URL it gets or creates the session and hints the URL with
     * mayLaunchUrl; without a URL, the warmup alone is reported as success.
     */
    private void warmupAndLaunchUrl(String url, JSCallback callback) {
        mClient.warmup(0);
        FastLogUtils.i(TAG, "warmup browser success. ");
        if (TextUtils.isEmpty(url)) {
            notifySuc("Warm up browser success.", callback);
        } else {
            CustomTabsSession session = getSession();
            if (session == null) {
                notifyFail("set may launch url failed.", callback);
                return;
            }
            // mayLaunchUrl's boolean decides the reported result; no extras and no other likely
            // URLs are passed.
            if (session.mayLaunchUrl(Uri.parse(url), null, null)) {
                FastLogUtils.i(TAG, "preload url success. ");
                notifySuc("Warm up browser and set may launch url success.", callback);
            } else {
                notifyFail("set may launch url failed.", callback);
            }
        }
    }

    /**
     * Keeps mCustomTabsSession tied to mClient: without a client it is cleared and null is
     * returned, otherwise one session is made on first use and reused.
     */
    private CustomTabsSession getSession() {
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            mCustomTabsSession = mClient.newSession(new NavigationListener());
        }
        return mCustomTabsSession;
    }

    /**
     * Both notify helpers ignore a null callback, so callers need not check for it.
     */
    private void notifySuc(String Msg, JSCallback callback) {
        if (callback != null) {
            Result.Payload result = Result.builder().success(Msg);
            callback.invoke(result);
        }
    }

    private void notifyFail(String Msg, JSCallback callback) {
        if (callback != null) {
            Result.Payload result = Result.builder().fail(Msg);
            callback.invoke(result);
        }
    }

    /**
     * Returns null only when fastjson throws JSONException. When "options" is present, each read
     * replaces the field default, so a missing boolean becomes null and is skipped later rather
     * than keeping its default.
     */
    private CustomTabsParam parseCustomTabsParam(String param) {
        CustomTabsParam customTabsParam = new CustomTabsParam();

        try {
            JSONObject rootJson = JSON.parseObject(param);

            customTabsParam.url = rootJson.getString("url");

            JSONObject options = rootJson.getJSONObject("options");
            if (options == null) {
                return customTabsParam;
            }

            // 是否展示SHare Menu
            customTabsParam.addDefaultShareMenuItem = options.getBoolean("addDefaultShareMenuItem");
            customTabsParam.colorScheme = options.getString("colorScheme");
            customTabsParam.isOpenAdFilter = options.getBoolean("isOpenAdFilter");
            customTabsParam.isOpenBlockTrackingCookies =
                options.getBoolean("isOpenBlockTrackingCookies");
            customTabsParam.showTitle = options.getBoolean("showTitle");
            customTabsParam.toolBarColor = options.getString("toolBarColor");
            customTabsParam.whenAboutBlankClose = options.getBoolean("whenAboutBlankClose");
            customTabsParam.enableUrlBarHiding = options.getBoolean("enableUrlBarHiding");
            customTabsParam.navigationBarColor = options.getString("navigationBarColor");
            String userAgent = options.getString("userAgent");
            if (!TextUtils.isEmpty(userAgent)) {
                // An unknown name gives null from UA_MAP, which leaves the user_agent extra unset.
                customTabsParam.userAgent = UA_MAP.get(userAgent);
            }

            parseLaunchFlag(customTabsParam, options);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "url or allowthirdpartycookies param parse failed.");
            return null;
        }

        return customTabsParam;
    }

    /**
     * Splits on commas and sets newTaskFlag if any token is exactly "newTask"; tokens are not
     * trimmed, so "a, newTask" with a space does not match.
     */
    private void parseLaunchFlag(CustomTabsParam customTabsParam, JSONObject options) {
        String launchFlag = options.getString("launchFlag");
        if (TextUtils.isEmpty(launchFlag)) {
            return;
        }
        String[] flagStringArray = launchFlag.split(",");
        for (String flagString : flagStringArray) {
            if ("newTask".equals(flagString)) {
                customTabsParam.newTaskFlag = true;
                return;
            }
        }
    }

    /**
     * Reads the integer metadata cct_extension_version from the browser's application info, and
     * gives 0 when the package is missing or the key is absent. A RuntimeException, such as when
     * the app has no metadata bundle, is logged and also gives 0.
     */
    private int getCCTVersion() {
        int version = 0;
        try {
            ApplicationInfo ai = mQASDKInstance.getContext().getPackageManager()
                .getApplicationInfo(BROWSER_NAME, PackageManager.GET_META_DATA);
            version = ai.metaData.getInt("cct_extension_version", 0);
            FastLogUtils.i(TAG,"cct_extension_version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            FastLogUtils.e(TAG, "PackageManager.NameNotFoundException");
        } catch (RuntimeException e) {
            FastLogUtils.e(TAG, "RuntimeException." + e.getMessage());
        }

        return version;
    }
}
