/*
 * Names for starting and describing a progressive web app. They include an intent action with a
 * target package, and intent extra keys sharing one prefix that carry the start URL, the source,
 * the rpk package name and version, the launch time, and the manifest fields: the names,
 * description, scope, screenshot, icon and icon URL, display mode, orientation, colours and
 * manifest URL. Separate keys beginning with "pwa_" name the manifest bean, manifest JSON, icon
 * bytes, page URL, package, app name and version, and the host apk's name and version.
 */
package com.huawei.fastapp.app.constants;

public interface PwaAppConstants {
    String ACTION_START_WEBAPP = "com.huawei.browser.intent.ACTION_START_WEBAPP";

    String BROWSER_PACKAGE = "com.huawei.browser";

    String INTELLIGENT_APP_PACKAGE = "com.huawei.intelligent_hwfastapp";

    /**
     * A package-name prefix, distinct from the intent extra prefix above.
     */
    String PWA_PACKAGE_PREFIX = "com.huawei.fastapp.app.pwa.";

    String EXTRA_START_URL = "com.huawei.browser.start_url";

    String EXTRA_SOURCE = "com.huawei.browser.source";

    /**
     * The rpk name and version extras are separate keys, so an intent carries each as its own
     * value.
     */
    String EXTRA_RPK_PACKAGE_NAME = "com.huawei.browser.rpk_package_name";

    String EXTRA_RPK_PACKAGE_VERSION = "com.huawei.browser.rpk_package_version";

    String EXTRA_FORCE_NAVIGATION = "com.huawei.browser.force_navigation";

    String EXTRA_LAUNCH_TIME = "com.huawei.browser.launch_time";

    String EXTRA_NAME = "com.huawei.browser.name";

    String EXTRA_SHORT_NAME = "com.huawei.browser.short_name";

    String EXTRA_DESCRIPTION = "com.huawei.browser.description";

    String EXTRA_SCOPE = "com.huawei.browser.scope";

    String EXTRA_SCREENSHOT = "com.huawei.browser.screenshot";

    String EXTRA_ICON_URL = "com.huawei.browser.icon_url";

    String EXTRA_ICON = "com.huawei.browser.icon";

    String EXTRA_DISPLAY_MODE = "com.huawei.browser.display_mode";

    String EXTRA_ORIENTATION = "com.huawei.browser.orientation";

    String EXTRA_THEME_COLOR = "com.huawei.browser.theme_color";

    String EXTRA_BACKGROUND_COLOR = "com.huawei.browser.background_color";

    String EXTRA_MANIFEST_URL = "com.huawei.browser.manifest_url";

    /**
     * Key name for a signature value; it does not use the extra prefix.
     */
    String BROWSER_SIGN_KEY = "HWBROWSER_SIGN";

    /**
     * 判断PWA的安装状态
     */
    int PWA_STATE_FIRST = 2;

    /**
     * 判断PWA是否已经安装
     */
    int PWA_STATE_SECOND = 2;

    /**
     * pwa主要参数crwManifest
     */
    String MANIFEST_BEAN_KEY = "pwa_manifest_bean";

    /**
     * pwa主要参数manifestUrl
     */
    String MANIFEST_URL_KEY = "pwa_manifest_url";

    /**
     * pwa主要参数iconByte
     */
    String ICON_BYTE_KEY = "pwa_icon_byte";

    /**
     * pwa主要参数webPageUrl
     */
    String WEB_PAGE_URL_KEY = "pwa_web_page_url";

    /**
     * pwa主要参数manifestJson
     */
    String MANIFEST_JSON_KEY = "pwa_manifest_json";

    /**
     * pwa主要参数pkgName
     */
    String PKG_NAME_KEY = "pwa_pkg_name";

    /**
     * pwa主要参数appName
     */
    String APP_NAME_KEY = "pwa_app_name";

    /**
     * pwa主要参数appVersion
     */
    String APP_VERSION_KEY = "pwa_app_version";

    /**
     * pwa主要参数hostApkName
     */
    String HOST_APK_NAME_KEY = "pwa_host_apk_name";

    /**
     * pwa主要参数hostApkVersion
     */
    String HOST_APK_VERSION_KEY = "pwa_host_apk_version";
}
