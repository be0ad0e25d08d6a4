/*
 * Collects shared literals in one interface: intent extra keys, server path fragments with their
 * short names, Android package and class names, intent actions, permissions, URL query fragments
 * and many plain numbers. Fields of an interface are implicitly public static final, so primitive
 * and String values are compile-time constants copied into each reader, and a changed value
 * reaches other classes only when they are rebuilt. Names spell out their values. A numeric suffix
 * such as _2 marks a separate field holding a value already declared, and each copy is
 * independent, so editing one leaves the others as they were.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface CommonConstants {
    /**
     * The key text is install_requst_id, spelled differently from the field name, so readers and
     * writers of this extra must both go through the constant.
     */
    String INSTALL_REQUEST_ID = "install_requst_id";

    String INSTALL_APP_INFO = "install_app_info";

    String INSTALL_CALLER_PKG = "install_caller_pkg";

    String INSTALL_CALLER_SDK_VER = "install_caller_sdk_ver";

    String INSTALL_CHANNEL_LIMIT = "install_channel_limit";

    String INSTALL_NOT_DELETE_FILE = "install_not_delete_file";

    String INSTALL_RESULT = "install_result";

    String INSTALL_REASON = "install_reason";

    /**
     * Small int codes named by their values; INT_17 sits out of numeric order among them.
     */
    int INT_0 = 0;

    int INT_1 = 1;

    int INT_2 = 2;

    int INT_4 = 4;

    int INT_5 = 5;

    int INT_17 = 17;

    int INT_7 = 7;

    int INT_8 = 8;

    int INT_9 = 9;

    int INT_10 = 10;

    int INT_11 = 11;

    int INT_12 = 12;

    int INT_13 = 13;

    int INT_14 = 14;

    int INT_15 = 15;

    int INT_16 = 16;



    int INT_18 = 18;

    int INT_0_2 = 0;

    int INT_29 = 29;


    /**
     * Server paths start with a slash. Most are paired with a short name equal to their last path
     * segment, for example PPS_KIT_CONFIG and /sdkserver/ppsKitConfig.
     */
    String SDK_SERVER_QUERY_PATH = "/sdkserver/query";

    String CONT_SERVER_NEW_CONTENT_ACTION_PATH = "/contserver/newcontent/action";

    String CONT_SERVER_REPORT_EXCEPTION_PATH = "/contserver/reportException/action";

    String PPS_KIT_CONFIG = "ppsKitConfig";

    String SDK_SERVER_PPS_KIT_CONFIG_PATH = "/sdkserver/ppsKitConfig";

    String REPORT_APP_DATA = "reportAppData";

    String CONT_SERVER_REPORT_APP_DATA_PATH = "/contserver/reportAppData";

    String CONSENT_LOOKUP = "consentlookup";

    String SDK_SERVER_CONSENT_LOOKUP_PATH = "/sdkserver/consentlookup";

    String EX_SPLASH_CONFIG_NAME = "exSplashConfig";

    String SDK_SERVER_EX_SPLASH_CONFIG_PATH = "/sdkserver/exSplashConfig";

    String APP_INS_LIST_CONFIG = "appInsListConfig";

    String SDK_SERVER_APP_INS_LIST_CONFIG_PATH = "/sdkserver/appInsListConfig";

    String QUERY_USER_PROFILE_INFO = "queryUserProfileInfo";

    String CONT_SERVER_QUERY_USER_PROFILE_INFO_PATH = "/contserver/queryUserProfileInfo";

    String QUERY_PERMISSION = "queryPermission";

    String QUERY_PERMISSION_PATH = "/queryPermission";

    /**
     * Repeats REPORT_APP_DATA and its path exactly, so both pairs compare equal with equals.
     */
    String REPORT_APP_DATA_2 = "reportAppData";

    String CONT_SERVER_REPORT_APP_DATA_PATH_2 = "/contserver/reportAppData";

    int INT_101 = 101;

    int INT_1000 = 1000;

    int INT_500 = 500;

    /**
     * Derived chain: INT_60000 = 60 * 1000 = 60000, INT_3600000 = 60 * 60000 = 3600000,
     * INT_1800000 = 30 * 60000 = 1800000 and INT_86400000 = 24 * 3600000 = 86400000. Changing
     * INT_1000 changes all four.
     */
    int INT_60000 = 60 * INT_1000;

    int INT_3600000 = 60 * INT_60000;

    int INT_1800000 = 30 * INT_60000;

    /**
     * 86400000 is far below the int limit of 2147483647, so this int product does not overflow.
     */
    int INT_86400000 = 24 * INT_3600000;

    String PKG_HUAWEI_ANDROID_HSF = "com.huawei.android.hsf";

    String PKG_HUAWEI_HSF = "com.huawei.hsf";

    String PKG_HUAWEI_HWID = "com.huawei.hwid";

    String PKG_HUAWEI_HMS = "com.huawei.hms";

    String PKG_HUAWEI_HWID_TV = "com.huawei.hwid.tv";

    String PKG_HUAWEI_APPMARKET = "com.huawei.appmarket";

    String PKG_HUAWEI_FASTAPP = "com.huawei.fastapp";

    String PKG_HUAWEI_FASTAPP_DEV = "com.huawei.fastapp.dev";

    String PPS = "pps";

    String MATERIAL = "material";

    String PLACEMENT = "placement";

    /**
     * Evaluated left to right: 7 * 24 = 168 in int, then * 60L turns it long (10080), the next *
     * 60L gives 604800 and * 1000 gives 604800000.
     */
    long LONG_604800000 = 7 * 24 * 60L * 60L * INT_1000;

    int INT_2880 = 2880;

    int INT_2880_2 = 2880;

    int INT_30 = 30;

    int INT_NEG_111111 = -111111;

    /**
     * If handed to String.split, a lone | is a regex alternation matching the empty string, so it
     * would need quoting such as Pattern.quote.
     */
    String PIPE = "|";

    String COMMA = ",";

    int INT_50 = 50;

    String VERSION_3_4 = "3.4";

    String RESULT_AD = "result.ad";

    String QUERY = "query";

    String INSTALL_AUTH = "installAuth";

    String INSTALL_AUTH_PATH = "/installAuth";

    String RESULT_AD_PATH = "/result.ad";

    String ACTION = "action";

    int INT_22 = 22;

    int INT_800 = 800;

    String NOT_FOUND = "NOT_FOUND";

    int INT_10_2 = 10;

    int INT_3000 = 3000;

    int INT_2000 = 2000;

    int INT_300 = 300;

    int INT_5000 = 5000;

    int INT_0_3 = 0;

    int INT_5000_2 = 5000;

    int INT_5000_3 = 5000;

    int INT_500_2 = 500;

    int INT_8000 = 8000;

    int INT_2000_2 = 2000;

    int INT_100 = 100;

    /**
     * Byte-size products: 100 * 1024 * 1024 = 104857600, and the next two give 50 * 1024 * 1024 =
     * 52428800 and 200 * 1024 * 1024 = 209715200.
     */
    int INT_104857600 = 100 * 1024 * 1024;

    int INT_52428800 = 50 * 1024 * 1024;

    int INT_209715200 = 200 * 1024 * 1024;

    /**
     * Same digits as INT_20700000, and Integer.parseInt of this string yields that int, so change
     * both together.
     */
    String VERSION_CODE_STRING = "20700000";

    int INT_20700000 = 20700000;

    /**
     * 10 * 1000 * 60 = 600000. INT_600000_2 below reaches the same value as 10 * 60 * 1000, and
     * INT_120000 is 2 * 1000 * 60 = 120000.
     */
    int INT_600000 = 10 * 1000 * 60;

    int INT_30_2 = 30;

    int INT_2000_3 = 2000;

    int INT_120000 = 2 * 1000 * 60;

    int INT_30_3 = 30;

    int INT_3 = 3;

    int INT_40 = 40;

    int INT_50_2 = 50;

    int INT_200 = 200;

    int INT_600 = 600;

    int INT_1_2 = 1;

    int INT_1_3 = 1;

    int INT_600000_2 = 10 * 60 * 1000;

    int INT_1_4 = 1;

    int INT_2_2 = 2;

    int INT_3_2 = 3;

    /**
     * Meant for String.format with two integral arguments in order. format(this, 5L, 3L) gives
     * currentTime:{5},lastCollectionTime:{3}, while a non-integral argument throws
     * IllegalFormatConversionException.
     */
    String LAST_COLLECTION_TIME_FORMAT = "currentTime:{%1$d},lastCollectionTime:{%2$d}";

    /**
     * 7 * 24 = 168 in int, then * 60L gives long 10080.
     */
    long LONG_10080 = 7 * 24 * 60L;

    String VERSION_3_4_28_300 = "3.4.28.300";

    long LONG_3428300 = 3428300;

    String VERSION_13_4_28_300 = "13.4.28.300";

    long LONG_13428300 = 13428300;

    int INT_10_3 = 10;

    String ACCESS_TYPE = "accessType";

    String UNINSTALLED_APP = "uninstalledApp";

    long LONG_500 = 500L;

    int INT_50_3 = 50;

    int INT_200_2 = 200;

    int INT_5000_4 = 5000;

    int INT_300_2 = 300;

    int INT_300_3 = 300;

    int INT_100_2 = 100;

    int INT_90 = 90;

    String BRAND_HUAWEI = "HUAWEI";

    String PKG_HUAWEI_HWID_OOBE = "com.huawei.hwid.oobe";

    String PKG_HUAWEI_HWID_TV_OOBE = "com.huawei.hwid.tv.oobe";

    String PKG_HUAWEI_HMS_OOBE = "com.huawei.hms.oobe";

    String SPLASH_NET = "SplashNet";

    String HW_PPS_PRIVACY = "HwPPSPrivacy";

    String CONTENT_INJECT = "ContentInject";

    String CONTENT_INJECT_JS = "ContentInjectJs";

    /**
     * Query fragments: only COUNTRY_PARAM lacks a leading &, so it goes first. COUNTRY_PARAM +
     * "CN" + LANGUAGE_PARAM + "en" gives country=CN&language=en, and values are joined as is, with
     * no encoding here.
     */
    String COUNTRY_PARAM = "country=";

    String LANGUAGE_PARAM = "&language=";

    String VERSION_PARAM = "&version=";

    String BRANCH_ID_PARAM = "&branchid=";

    String ZERO_STRING = "0";

    String CONTENT_TAG_PARAM = "&contenttag=";

    String DEFAULT = "default";

    String SCRIPT_PARAM = "&script=";

    String ACTION_INSTALL_RESULT = "com.huawei.hms.pps.action.INSTALL_RESULT";

    String PERMISSION_APP_DOWNLOAD = "com.huawei.permission.app.DOWNLOAD";

    String CLOUD_PPS_KIT_PKG = "com.huawei.cloud.pps.kit";

    String IS_JSON = "is_json";

    int INT_1_5 = 1;

    int INT_0_4 = 0;

    int INT_23 = 23;

    int INT_90_2 = 90;

    /**
     * 24 * 60 = 1440.
     */
    int INT_1440 = 24 * 60;

    String DATE_20201031 = "20201031";

    String DATE_20201031_2 = "20201031";

    int INT_209715200_2 = 200 * 1024 * 1024;

    int INT_7_2 = 7;

    int INT_5_2 = 5;

    int INT_100_3 = 100;

    int INT_100_4 = 100;

    /**
     * Int products: 48 * 3600000 = 172800000, 168 * 3600000 = 604800000 and 336 * 3600000 =
     * 1209600000, all still under 2147483647. A factor of 597 or more hours would wrap in int.
     */
    int INT_172800000 = 48 * 60 * 60 * 1000;

    int INT_604800000 = 168 * 60 * 60 * 1000;

    int INT_1209600000 = 336 * 60 * 60 * 1000;

    String PKG_ANDROID_PACKAGE_INSTALLER = "com.android.packageinstaller";

    String PKG_GOOGLE_PACKAGE_INSTALLER = "com.google.android.packageinstaller";

    int INT_500_3 = 500;

    /**
     * 1024 * 1024 is computed in int, then widened to long: 1048576.
     */
    long LONG_1048576 = 1024 * 1024;

    /**
     * Both products here use int arithmetic before widening: 86400000 and 604800000. The latter
     * equals LONG_604800000 above, though it is computed without long operands.
     */
    long LONG_86400000 = 24 * 60 * 60 * 1000;

    long LONG_604800000_2 = 7 * 24 * 60 * 60 * 1000;

    String HUAWEI_PPS = "HuaweiPPS";

    String HW_PPS = "HwPPS";

    String HW_LANDING_PAGE = "HwLandingPage";

    String HW_PPS_APPOINT = "HwPPSAppoint";

    String PKG_HUAWEI_INTELLIGENT = "com.huawei.intelligent";

    String ICON = "icon";

    /**
     * 0.01f has no exact binary float form, so equality tests against computed floats may not
     * hold.
     */
    float FLOAT_0_01 = 0.01f;

    /**
     * 16f makes this float division, about 1.7777778f. With 16 instead, integer division would
     * yield 1 before widening.
     */
    float FLOAT_1_7777778 = 16f / 9;

    int INT_52428800_2 = 50 * 1024 * 1024;

    String PKG_HUAWEI_HWID_PERSISTENT = "com.huawei.hwid.persistent";

    String PKG_HUAWEI_HWID_TV_PERSISTENT = "com.huawei.hwid.tv.persistent";

    String PKG_HUAWEI_HMS_PERSISTENT = "com.huawei.hms.persistent";

    String BRAND_HONOR = "HONOR";

    int INT_0_5 = 0;

    String IS_SWITCH_CHECKED = "isSwitchChecked";

    /**
     * Three fields hold 1800000 (30 * 60 * 1000). The middle one multiplies in int and then
     * widens, which gives the same result at this size.
     */
    long LONG_1800000 = 30 * 60 * 1000L;

    long LONG_1800000_2 = 30 * 60 * 1000;

    long LONG_1800000_3 = 30 * 60 * 1000L;

    /**
     * 5 * 60 * 1000L = 300000. LONG_300000_2 below casts 5 to long first, so its product is long
     * throughout and equal.
     */
    long LONG_300000 = 5 * 60 * 1000L;

    int INT_NEG_1 = -1;

    String EMPTY_UUID = "00000000-0000-0000-0000-000000000000";

    String HWPPS = "hwpps";

    int INT_100300300 = 100300300;

    String ACTION_LOCATION_AUTHORITY = "com.huawei.opendevice.open.LOCATION_AUTHORITY";

    String GIF_HEX_HEADER = "47494638";

    int INT_40000300 = 40000300;

    int INT_50300000 = 50300000;

    int INT_30445100 = 30445100;

    String PPS_CORE_SERVICE_CLASS = "com.huawei.android.hms.ppskit.PpsCoreService";

    String SERVICE_DISCONNECTED = "service disconnected";

    String COMMA_2 = ",";

    int INT_1_6 = 1;

    String MSG_REGISTER = "msg_register";

    String MSG_UNREGISTER = "msg_unregister";

    String ACTIVITY_NOTIFIER_CLASS = "com.huawei.android.app.IHwActivityNotifierEx";

    int INT_60 = 60;

    String ACTION_EXSPLASH_DISPLAYED = "com.huawei.hms.ads.EXSPLASH_DISPLAYED";

    String ACTION_EXSPLASH_AD_LOADED = "com.huawei.hms.ads.EXSPLASH_AD_LOADED";

    String ACTION_EXSPLASH_AD_FAILED = "com.huawei.hms.ads.EXSPLASH_AD_FAILED";

    long LONG_30000000 = 30000000L;

    String PKG_HUAWEI_HWID_PPS = "com.huawei.hwid.pps";

    String SP_STORY_BOOK_FILE = "hiad_sp_story_book_file";

    String HI_AD_SP_CONFIG = "HiAdSharedPreferences_config";

    String PKG_PARENT_CONTROL = "com.huawei.parentcontrol";

    String PARENT_CONTROL_IS_SUPPORT_CONTENT_SWITCH =
            "parentcontrol_issupport_contentswitch";

    /**
     * Same text as STRING_1_2, STRING_1_3 and STRING_1_4 further down, though each is a separate
     * constant.
     */
    String STRING_1 = "1";

    String PARENT_CONTROL_CONTENT_SWITCH = "parentcontrol_contentswitch";

    String CHILD_MODE_STATUS = "childmode_status";

    String PARENT_CONTROL_SCREENTIME_STATUS =
            "parentcontrol_screentime_status";

    String COLON = ":";

    int INT_1_7 = 1;

    String PKG_HUAWEI_APPMARKET_2 = "com.huawei.appmarket";

    String MARKET = "market";

    String ASTERISK = "*";

    int INT_19 = 19;

    int INT_200_3 = 200;

    int INT_300_4 = 300;

    String HWPPS_AD_SCHEME = "hwpps://ad";

    String HWPPS_PRIVACY_AD_INFO_SCHEME = "hwppsprivacyadinfo://";

    String WHITELIST = "whitelist";

    String BLACKLIST = "blacklist";

    String PPSKIT = "ppskit";

    String COLOR_BLUE = "#FF3F97E9";

    String LOCATION_HUAWEI_ADS = "location_huawei_ads";

    int INT_1_8 = 1;

    String GZIP = "gzip";

    int INT_300_5 = 300;

    int INT_5_3 = 5;

    int INT_60_2 = 60;

    int INT_300_6 = 300;

    int INT_400 = 400;

    int INT_60_3 = 60;

    int INT_12_2 = 12;

    int INT_1_9 = 1;

    int INT_100_5 = 100;

    int INT_1_10 = 1;

    int INT_0_6 = 0;

    int INT_0_7 = 0;

    int INT_1_11 = 1;

    int INT_2_3 = 2;

    int INT_3_3 = 3;

    int INT_4_2 = 4;

    int INT_5_4 = 5;

    int INT_6 = 6;

    int INT_7_3 = 7;

    int INT_8_2 = 8;

    String APP_SWITCH_INTENT = "app_switch_intent";

    String APP_SWITCH_FROM_TO_INTENT = "app_switch_from_to_intent";

    String PKG_HUAWEI_LAUNCHER = "com.huawei.android.launcher";

    /**
     * 1000 * 1000 = 1000000.
     */
    int INT_1000000 = 1000 * 1000;

    int INT_1000_2 = 1000;

    int INT_120 = 120;

    String ACTION_EXSPLASH_AD_CLICKED = "com.huawei.hms.ads.EXSPLASH_AD_CLICKED";

    String ACTION_EXSPLASH_START_LINKED = "com.huawei.hms.EXSPLASH_START_LINKED";

    String ACTION_EXSPLASH_DISMISS = "com.huawei.hms.ads.EXSPLASH_DISMISS";

    String ACTION_EXSPLASH_SLOGAN_DISPLAYED =
            "com.huawei.hms.ads.EXSPLASH_SLOGAN_DISPLAYED";

    String EXSPLASH_UNIQUE_ID = "exsplash_unique_id";

    String PPS_REWARD_ACTIVITY_CLASS =
            "com.huawei.openalliance.ad.ppskit.activity.PPSRewardActivity";

    String INTERSTITIAL_AD_ACTIVITY_CLASS =
            "com.huawei.openalliance.ad.ppskit.activity.InterstitialAdActivity";

    String ACTION_ALARM_ALERT = "com.android.deskclock.ALARM_ALERT";

    String ACTION_ALARM_ALERT_CONFLICT =
            "huawei.deskclock.ALARM_ALERT_CONFLICT";

    String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";

    String PERMISSION_DESKCLOCK_BROADCAST =
            "com.huawei.deskclock.broadcast.permission";

    int INT_480 = 480;

    String VERSION_13_4_29_300 = "13.4.29.300";

    int INT_1_12 = 1;

    /**
     * 4 * 24 = 96 in int, then * 60L gives long 5760.
     */
    long LONG_5760 = 4 * 24 * 60L;

    int INT_1_13 = 1;

    int INT_0_8 = 0;

    int INT_1_14 = 1;

    String PPS_2 = "pps";

    String UNLOGIN_USER = "UNLOGIN_USER";

    int INT_50_4 = 50;

    int INT_300_7 = 300;

    float FLOAT_0_05 = 0.05f;

    int INT_1_15 = 1;

    int INT_100_6 = 100;

    int INT_300_8 = 300;

    String APP_ID_100003 = "100003";

    String PKG_HIHONOR_HOMEVISION_LAUNCHER = "com.hihonor.homevision.launcher";

    String STRING_1_2 = "1";

    String STRING_0 = "0";

    float FLOAT_0_18 = 0.18f;

    int INT_1_16 = 1;

    String APP_INSTALL_LIST = "appInstallList";

    String INS_APPS_LIST = "insAppsList";

    String HWPPS_OAID_SETTING_SCHEME = "hwpps://oaid_setting";

    String HWPPS_PRIVACY_DETAIL_SCHEME = "hwppsprivacydetail://";

    String ACTION_GOOGLE_ADS_PRIVACY = "com.google.android.gms.settings.ADS_PRIVACY";

    String PKG_GOOGLE_GMS = "com.google.android.gms";

    String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

    String ACTION_VIDEOCALL_CALL_STATUS = "com.huawei.homevision.videocall.callstatus";

    String ACTION_WAIT_AD_TIMEOUT = "com.huawei.homevision.launcher.intent.action.WAIT_AD_TIMEOUT";

    /**
     * Equals COUNTRY_PARAM + "CN" as text, and COUNTRY_OVERSEA follows the same country= form.
     */
    String COUNTRY_CN = "country=CN";

    String COUNTRY_OVERSEA = "country=OVERSEA";

    String TV = "Tv";

    String PROP_EXT_CHANNEL = "ro.build.2b2c.partner.ext_channel";

    int INT_90101 = 90101;

    int INT_90_3 = 90;

    int INT_27 = 27;

    int INT_1_17 = 1;

    int INT_NEG_20 = -20;

    int INT_0_9 = 0;

    int INT_1_18 = 1;

    String ACTION_SCREEN_ON_AD_START = "com.huawei.hms.pps.action.SCREEN_ON_AD_START";

    int INT_100_7 = 100;

    int INT_30000 = 30000;

    String PKG_AR_ENGINE_SERVICE = "com.huawei.arengine.service";

    String PKG_XRKIT = "com.huawei.featurelayer.sharedfeature.xrkit";

    String STRING_1_3 = "1";

    String STRING_0_2 = "0";

    String PKG_HUAWEI_HMS_ADS = "com.huawei.hms.ads";

    String PPS_DC_SERVICE_CLASS = "com.huawei.hms.pps.PPSDcService";

    String CALL_APP_NAME = "callAppName";

    int INT_3000_2 = 3000;

    int INT_10000 = 10000;

    float FLOAT_1_0 = 1.0f;

    int INT_100_8 = 100;

    int INT_0_10 = 0;

    int INT_NEG_111111_2 = -111111;

    int INT_0_11 = 0;

    int INT_1_19 = 1;

    int INT_0_12 = 0;

    String STRING_0_3 = "0";

    /**
     * Adjacent literals joined by + form one String constant, so the source line breaks add no
     * characters; edits must keep the text contiguous.
     */
    String RSA_PUBLIC_KEY = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEA67s2" +
            "IdcCvkfndK4BoR5JXuOkfzYM7z9y81CX++F2zFYW70OTbcBxweuaR3kRKW7bAGFLJ+D70Ih" +
            "2NuZP1ZYoSrcft/bs6kZQEzm7Powr" +
            "O3AGe7fQbRy2ayf2AQGhEe6xMTheH0TkaE0d+zW3ZneJ9O8KNkWACA4IUxwke1I/gc8JwjQ" +
            "lIL2+cfsgjUpVflJEzUFuADdJh57QgTYc7yt8bISmo4L9PmivOrQsIpD3DPYGqi9RCmGoQ8n" +
            "pEfXwy72FKy2aDBIkoNsgzwsBt1CcUY5dSEuodkiWXtaYUMcypaTf9pgCp35AWwQJcSeP7rG" +
            "ENbYhdesFs3maK8SYsYOUfZ0WgaukdS9gmXJ8gPwIMW4QDoDa+r5KK0MnvZWvg3pcbX/H2Iw" +
            "ghnMWwsRRDLIJiP5sKiE7NW8Ld4z1sYOmLj42/WLoezKGK3Ul7z0pBvWH8DgklMzqsEc5E7Z" +
            "f4rSWcNlYhywMhGwd2PWgYWta2nM+cjbJ6yLdcn9Tk1cnWhFFAgMBAAE=";

    String STRING_0_4 = "0";

    String STRING_1_4 = "1";

    int INT_12_3 = 12;

    int INT_60_4 = 60;

    String PKG_WISDOM_SCREEN = "com.huawei.wisdomscreen";

    String PKG_HOMEVISION_LAUNCHER = "com.huawei.homevision.launcher";

    String APP_ID_100005 = "100005";

    String SCREEN_ON_SHOW_AD = "screen_on_show_ad";

    String PERMISSION_ADS_START_SERVICE = "com.huawei.permission.hms.ads.START_SERVICE";

    int INT_0_13 = 0;

    int INT_1_20 = 1;

    String AR = "ar";

    String NORMAL = "normal";


    String OAID_SETTING_FROM_HMS = "oaid_setting_from_hms";

    long LONG_1000 = 1000L;

    int INT_120_2 = 120;

    int INT_30_4 = 30;

    int INT_3000_3 = 3000;

    /**
     * Float division: 7.0f / 4 = 1.75, exactly representable in float.
     */
    float FLOAT_1_75 = 7.0f / 4;

    int INT_36 = 36;

    int INT_28 = 28;

    int INT_24 = 24;

    String PERMISSION_GET_INSTALLED_APPS =
            "com.android.permission.GET_INSTALLED_APPS";

    long LONG_300000_2 = (long) 5 * 60 * 1000;

    String MASK = "******";

    /**
     * Charset name string. Passing it to String.getBytes(String) requires handling the checked
     * UnsupportedEncodingException, unlike the getBytes(Charset) overload with
     * StandardCharsets.UTF_8.
     */
    String UTF_8 = "UTF-8";

    int INT_4_3 = 4;

    int INT_10000_2 = 10000;

    int INT_10000_3 = 10000;

    int INT_0_14 = 0;

    int INT_1_21 = 1;

    int INT_2_4 = 2;

    /**
     * INT_1024 and LONG_1024 hold the same number. Using the long one keeps a product such as
     * LONG_1024 * LONG_1024 * 4096 = 4294967296 from wrapping as an int would.
     */
    int INT_1024 = 1024;

    long LONG_1024 = 1024L;

    int INT_16_2 = 16;

    int INT_720 = 720;

    int INT_21 = 21;

    /**
     * Same text as VERSION_3_4.
     */
    String VERSION_3_4_2 = "3.4";

    /**
     * Further install extra keys, alongside the install_ keys at the top of this interface.
     */
    String INSTALL_CHANNEL_INFO = "install_channelinfo";

    String INSTALL_APK_PKG = "install_apk_pkg";

    String INSTALL_APK_NAME = "install_apk_name";

    String INSTALL_PATH = "install_path";

    String INSTALL_CALLBACK = "install_callback";
}
