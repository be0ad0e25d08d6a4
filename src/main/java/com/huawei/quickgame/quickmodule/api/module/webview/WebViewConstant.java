/*
 * Collects the Intent extra keys that a caller and the web view activity must both use to pass
 * title bar colors, app identity, the URL to load, and the loading, cookie and enhanced-mode
 * flags, plus that activity's class name.
 */
package com.huawei.quickgame.quickmodule.api.module.webview;

public interface WebViewConstant {
    /**
     * A plain string, so referring to it does not need the activity class at compile time.
     */
    String WEBVIEWACTIVITY_CLASSNAME = "com.huawei.fastapp.api.module.webview.WebViewActivity";

    String INTENT_BUNDLE_KEY_IS_HAD_TITLE_BAR = "intent_bundle_is_had_title_bar";

    String INTENT_BUNDLE_KEY_TITLE_BAR_TXT_COLOR = "intent_bundle_title_bar_txt_color";

    String INTENT_BUNDLE_KEY_TITLE_BAR_BACKGROUND_COLOR =
        "intent_bundle_title_bar_background_color";

    String INTENT_BUNDLE_KEY_APP_NAME = "intent_bundle_app_name";

    String INTENT_BUNDLE_KEY_PACKAGE_NAME = "intent_bundle_app_package_name";

    String INTENT_BUNDLE_KEY_APP_VERSION_NAME = "intent_bundle_app_version_name";

    String INTENT_BUNDLE_KEY_URL_TO_LOAD = "intent_bundle_url";

    String INTENT_BUNDLE_KEY_INSTANCE_ID = "intent_bundle_instance_id";

    String INTENT_BUNDLE_KEY_APP_SOURCE = "intent_bundle_app_source";

    String INTENT_BUNDLE_KEY_SHOW_LOADING_DIALOG = "intent_bundle_show_loading_dialog";

    String INTENT_BUNDLE_KEY_ALLOW_THIRD_PARTY_COOKIES = "intent_bundle_all_third_party_cookies";

    String INTENT_BUNDLE_KEY_ENHANCED_MODE = "intent_bundle_enhanced_mode";

}
