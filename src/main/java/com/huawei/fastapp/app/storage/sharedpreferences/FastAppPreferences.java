/*
 * Central app settings store for the "FastAppPrefs" name, reached through a lazily built
 * process-wide singleton. Plain get and put methods go straight to SharedPreferences, and their
 * writes commit synchronously. Methods suffixed ByProvider, FromDPreference or ToDPreference, plus
 * the string list pair, go through a DPreference built with the same name. Callers choose the path
 * per key: contains and the plain getters consult only SharedPreferences, while hasStringKey and
 * the provider getters consult only DPreference. The public constants are the key strings callers
 * pass in.
 */
package com.huawei.fastapp.app.storage.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.fastapp.app.storage.dpreference.DPreference;
import com.huawei.fastsdk.IFastAppPreferences;

import java.util.List;
import java.util.Set;

public class FastAppPreferences implements IFastAppPreferences {
    /**
     * Each string below is the literal persisted key, so renaming a constant is harmless, but
     * changing its value leaves earlier saved entries unreachable.
     */
    public static final String prefsName = "FastAppPrefs";
    public static final String debugIpKey = "debug_ip";
    public static final String debugPortKey = "debug_port";
    public static final String loaderRegionKey = "key_loader_region";
    public static final String lastTabPositionKey = "key_fastapp_last_tab_position";
    public static final String shownServicesKey = "key_fastapp_shown_services";
    public static final String searchHistoryKey = "key_fastapp_search_history";
    public static final String shouldShowDiscoverKey = "key_fastapp_should_show_discover";
    public static final String fastAppFindGuidedKey = "key_fastapp_find_guided";
    public static final String needShowToastKey = "key_need_showtoast";
    public static final String needShowBubbleKey = "key_need_show_bubble";
    public static final String historyTipKey = "key_flag_history_tip";
    public static final String myTipKey = "key_flag_my_tip";
    public static final String quickCardDataKey = "quick_card_data";
    public static final String lightningPositionKey = "key_lightning_postion";
    public static final String draggablePromptKey = "draggablePrompt";
    public static final String undraggablePromptKey = "undraggablePrompt";
    public static final String floatMenuPositionUpdateKey = "floatMenuPositionUpdate";
    public static final String myAppSortKey = "key_flag_my_app_sort";
    public static final String historyDataKey = "key_flag_history_data";
    public static final String myDataKey = "key_flag_my_data";
    public static final String shouldShowAddWidgetRedDotKey = "should_show_add_widget_red_dot";
    public static final String fastAppIsSplitKey = "frag_fast_app_is_split";
    public static final String fastAppCenterDarkModeKey = "fast_app_center_last_is_dark_mode";

    public static final String loaderUnifiedMenuKey = "key_loader_unified_menu";
    public static final String loaderPluginLastPathKey = "key_loader_plugin_last_path";
    public static final String loaderRunModelKey = "key_loader_plugin_run_model";

    public static final String riskTipsKey = "key_flag_risk_tips";
    public static final String negativeScreenKey = "key_flag_negative_screen";
    public static final String findAcceptNotificationKey = "key_fastapp_find_accept_norification";
    public static final String essentialAppKey = "key_flag_essential_app";

    public static final String custom_resolution_settings = "custom_resolution_settings";
    public static final String custom_resolution_switch = "custom_resolution_switch";
    public static final String screen_orientation = "screen_orientation";

    public static final String agreement_state = "agreement_state";
    public static final String agreement_version = "agreement_version";
    public static final String cache_term_version_prefix = "cache_term_version_";
    public static final String cache_privacy_version_prefix = "cache_privacy_version_";
    /**
     * The stored key strings in this group spell "agreenent", unlike the constant names, and
     * existing data lives under these exact strings.
     */
    public static final String agreement_service_country = "agreenent_service_country";
    public static final String agreement_service_time = "agreenent_service_time";
    public static final String agreement_service_user = "agreenent_service_user";
    public static final String agreementServiceUserLoginKey = "agreenent_service_user_login";
    public static final String childAccountKey = "child_account";
    public static final String service_country_not_login = "service_country_not_login";
    public static final String cacheCleanCheckTimeKey = "cache_clean_check_time";
    public static final String checkAddManagerShortcutNeverAskKey = "chek_add_manager_shorcut_never_ask";
    public static final String checkNotificationNeverAskKey = "chek_notification_never_ask";

    public static final String fastAppWhitelistKey = "key_fasy_app_whitelist";
    public static final String uxConfigDownloadKey = "key_fast_app_ux_config_download";
    public static final String count_code = "countryCode";
    public static final String run_mode = "run_mode";
    public static final String trialModeUuidKey = "trial_mode_uuid";
    public static final String randomTraceIdKey = "random_traceId";
    public static final String randomUuidKey = "random_uuid";
    public static final String updateOldMyAppSortKey = "update_old_my_app_sort";
    public static final String shortcutPolicyVersionKey = "shortcut_policy_version";
    public static final String uxConfigCheckTimestampKey = "ux_config_check_timestamp";
    public static final String shortcutPolicyVersionFlagKey = "shortcut_policy_changeflag";
    public static final String uxConfigLastVersionKey = "ux_config_last_version";
    public static final String createManagerShortcutSuccessKey = "create_manager_shoutcut_sucess";
    public static final String uxConfigDataKey = "ux_config_data";
    public static final String openRpkByInterruptedUrlNeverAskKey = "open_rpk_by_interrupted_url_never_ask";
    public static final String toastFlagCheckboxKey = "toast_flag_checkbox";
    public static final String toastFlagKey = "toast_flag";
    public static final String startupRequestParamCacheKey = "startup_request_param_cache";
    public static final String showManagerShortcutDialogKey = "show_manager_shortcut_dialog";
    public static final String cleanShortCutCheckTimeKey = "clean_short_cut_check_time";
    public static final String accountGradeCacheKey = "account_grade_cache";
    public static final String shortcutHintNumKey = "shortcut_hint_num";
    public static final String agreementTermVersionKey = "agreement_term_version";
    public static final String agreementPrivacyVersionKey = "agreement_privacy_version";
    public static final String recommendSwitchKey = "recommend_switch";

    public static final String quickCardContentKey = "quick_card_content";
    public static final String preloadPackageInfoKey = "preloadPackageInfo";

    public static final String preloadPackageOpenedKey = "preloadPackageOpened";

    public static final String deviceIdKey = "device_id";

    public static final String webviewAcceptCookiesKey = "key_webview_accept_cookies";
    public static final String lastNegativeScreenRefuseVersionKey =
            "key_last_negative_screen_refuse_version";

    public static final String webviewThirdPartyCookiesBlockedKey =
            "key_webview_is_third_party_cookies_blocked";

    public static final String clearRpkTaskTimeStampKey = "clear_rpk_task_time_stamp";
    public static final String webviewProtectContentStatusKey = "key_webview_protect_content_status";

    /**
     * A zero-length array used only as the monitor for the double-checked locking in getInstance.
     */
    private static final byte[] lock = new byte[0];

    private SharedPreferences sharedPreferences = null;

    /**
     * volatile, so a thread that sees a non-null instance in the unlocked check also sees its
     * fully constructed fields.
     */
    private static volatile FastAppPreferences instance;

    /**
     * Built from the same name as sharedPreferences; it serves every method that names DPreference
     * or Provider, and the string list methods.
     */
    private DPreference dPreference = null;

    /**
     * Both stores take the application context, so the singleton keeps no reference to a
     * shorter-lived component such as an Activity.
     */
    private FastAppPreferences(Context context) {
        this.sharedPreferences = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.dPreference = new DPreference(context.getApplicationContext(), prefsName);
    }

    /**
     * The first null check skips synchronization once the singleton exists; the second, made under
     * the lock, stops two racing first callers from each building one. The context is used only by
     * the call that creates the instance.
     */
    public static FastAppPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FastAppPreferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * Consults only sharedPreferences; hasStringKey is the matching check on dPreference.
     */
    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    /**
     * apply writes asynchronously and returns at once; only the SharedPreferences side is emptied,
     * not dPreference.
     */
    public void clear() {
        this.sharedPreferences.edit().clear().apply();
    }

    public int getInt(String key, int value) {
        return sharedPreferences.getInt(key, value);
    }

    /**
     * Reads through dPreference, so it pairs with putIntToDPreference rather than putInt.
     */
    public int getIntFromDPreference(String key, int value) {
        return dPreference.getInt(key, value);
    }

    public boolean getBoolean(String key, boolean flag) {
        return sharedPreferences.getBoolean(key, flag);
    }

    /**
     * The Long default is unboxed for the primitive call, so passing null throws
     * NullPointerException; the result is boxed again.
     */
    public Long getLong(String key, Long value) {
        return sharedPreferences.getLong(key, value);
    }

    /**
     * Reads through dPreference and pairs with putLongToDPreference; the primitive default here
     * cannot be null, unlike getLong.
     */
    public long getLongFromDPreference(String key, long value) {
        return dPreference.getLong(key, value);
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * SharedPreferences has no list type, so string lists are read only through dPreference, and
     * putStringList is their only writer here.
     */
    public List<String> getStringList(String key, List<String> defaultValue) {
        return dPreference.getStringList(key, defaultValue);
    }

    /**
     * Under the SharedPreferences contract the returned set must not be modified; copy it before
     * changing it, then store the copy with putStringSet.
     */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sharedPreferences.getStringSet(key, defaultValue);
    }

    /**
     * Like the other plain put methods, this commits synchronously on the calling thread and
     * returns whether the write reached disk.
     */
    public boolean putBoolean(String key, boolean flag) {
        return sharedPreferences.edit().putBoolean(key, flag).commit();
    }

    public boolean putInt(String key, int value) {
        return sharedPreferences.edit().putInt(key, value).commit();
    }

    /**
     * Reads through dPreference; every ByProvider method of the interface delegates there and
     * never to sharedPreferences.
     */
    @Override
    public boolean getBooleanByProvider(String key, boolean defaultValue) {
        return dPreference.getBoolean(key, defaultValue);
    }

    @Override
    public Long getLongByProvider(String key, Long defaultValue) {
        return dPreference.getLong(key, defaultValue);
    }

    @Override
    public String getStringByProvider(String key, String defaultValue) {
        return dPreference.getString(key, defaultValue);
    }

    /**
     * Returns nothing, so unlike putInt the caller gets no success flag.
     */
    public void putIntToDPreference(String key, int value) {
        dPreference.putInt(key, value);
    }

    @Override
    public boolean hasStringKey(String key) {
        // Performs no type check of its own; it is the dPreference counterpart of contains.
        return dPreference.contains(key);
    }

    /**
     * The Long value is unboxed before the write, so a null value throws NullPointerException
     * instead of storing or removing the key.
     */
    public boolean putLong(String key, Long value) {
        return sharedPreferences.edit().putLong(key, value).commit();
    }

    public void putLongToDPreference(String key, long value) {
        dPreference.putLong(key, value);
    }

    public boolean putString(String key, String value) {
        return sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * Pairs with getStringList; nothing is returned to report a failed write.
     */
    public void putStringList(String key, List<String> value) {
        dPreference.putStringList(key, value);
    }

    public boolean putStringSet(String key, Set<String> value) {
        return sharedPreferences.edit().putStringSet(key, value).commit();
    }

    /**
     * Removes the key from sharedPreferences only; removeByProvider is the dPreference
     * counterpart.
     */
    public boolean remove(String key) {
        return sharedPreferences.edit().remove(key).commit();
    }

    @Override
    public void putBooleanByProvider(String key, boolean value) {
        dPreference.putBoolean(key, value);
    }

    @Override
    public void putLongByProvider(String key, Long value) {
        dPreference.putLong(key, value);
    }

    @Override
    public void putStringByProvider(String key, String value) {
        dPreference.putString(key, value);
    }

    @Override
    public void removeByProvider(String key) {
        dPreference.remove(key);
    }
}
