/*
 * Collects the shared keys and values used to build BI and DFX reports: event keys,
 * shortcut-dialog source tags, operation names, source strings and a few integer codes. Every
 * field of an interface is implicitly public static final, so each of these is a compile-time
 * constant. The compiler inlines such constants into the classes that use them, so changing a
 * value means recompiling every caller.
 */
package com.huawei.fastapp.app.bi;

public interface BIConstants {
    /**
     * The value 11 is also used by ACTION_ADD, so an int alone cannot tell these two constants
     * apart.
     */
    int SHARE_NONE = 11;
    int SHARE_MENU = 2;
    int SHARE_HISTORY = 5;

    String KEY_PWA_QUICKAPP_CREATE = "pwaQuickappCreate";
    String KEY_PWA_QUICKAPP_RUN = "pwaQuickappRun";

    String SYSTEM_MANAGER_PACKAGE_NAME = "com.huawei.systemmanager";
    String SYSTEM_MANAGER_PACKAGE_NAME_HONOR = "com.hihonor.systemmanager";
    String KEY_JUMP_TO_APP = "jumpToApp";

    /**
     * Each shortcut source tag ends in "-dialog" and differs only in the prefix before it.
     */
    String FAST_APP_APPTAB_SHORTCUT = "appTab-dialog";
    String FAST_APP_GAMETAB_SHORTCUT = "gameTab-dialog";
    String FAST_APP_HISTORY_SHORTCUT = "history-dialog";
    // 快应用打开界面的“更多”更多快应用列表
    String FAST_APP_HISTORY_MORE_SHORTCUT = "historyList-dialog";
    // 快应用桌面卡片快捷搜索入口
    String FAST_APP_QUICKSEARCH_SHORTCUT = "quickSearch-dialog";
    // 快应用桌面卡片快捷搜索入口
    String FAST_APP_SEARCH_SHORTCUT = "search-dialog";
    String FAST_APP_SEARCH_RECOMMONEND_SHORTCUR = "searchRecommend-dialog";
    // 快应用桌面卡片快捷搜索界面的推荐列表
    String FAST_APP_SEARCH_RECOMMONENDLIST_SHORTCUR = "searchRecommendList-dialog";
    // 快应用弹框入口
    String FAST_APP_MENU_SHORTCUT = "menu-dialog";
    // 快应用中心入口
    String FAST_APP_CENTER_SHORTCUT = "manager-dialog";
    // 快应用我的应用界面入口
    String FAST_APP_MYAPPS_SHORTCUT = "myapps-dialog";

    String SOURCE_SETTINGS = "settings";


    String KEY_GRS = "GRS";
    String KEY_MANAGER_APP = "appManage";

    String KEY_APP_SHARE = "appShare";
    String KEY_APP_RUNTIME = "appRunTime";
    String KEY_APP_SEARCH = "searchEvent";
    String KEY_APP_ACTION = "myAppAction";
    /**
     * This has the same string as KEY_MANAGER_APP, so reports keyed by either name carry an
     * identical key.
     */
    String KEY_FASTAPP_MANAGE = "appManage";
    String KEY_FEEDBACK = "feedback";
    String KEY_HISTORY_PROVIDER = "historyProvider";
    String KEY_CARD_CLICK = "cardClick";
    String KEY_CARD_OPERATE = "cardOperate";
    String KEY_SWITCH_TO_BACK = "switchToBack";
    String KEY_PUSH_RECEIVE = "pushReceive";

    String KEY_STORE_API = "StoreAPI";
    String KEY_DELETE_APP_SHORTCUT = "deleteShortCut";
    String KEY_CREATE_APP_SHORTCUT = "createShortCut";
    String KEY_QUICK_CLIENT_CONFIG = "quickAppClientConfig";

    // BI上报事件
    String OPERA_DELETE_RECORD = "deleteRecord";
    /**
     * The operation names below are plain strings, separate from the event keys above.
     */
    String OPERA_DELETE_DATA = "delData";
    String OPERA_OPEN_NOTIFY = "openNotification";
    String OPERA_CLOSE_NOTIFY = "closeNotification";
    String OPERA_SET_TOP = "setTop";
    String OPERA_UNSET_TOP = "unsetTop";


    String KEY_NETWORK_REQUEST_STATS = "httpStats";

    String KEY_PAGESTARTTIME = "mPageStartTime";

    String KEY_START_UP_SUCCESS_RATE = "startupSuccessRate";
    // JS运行时异常或者是打开包和crash
    String KEY_JS_RUNTIME_OR_OPEN_EXCEPTION_OR_CRASH = "exception";

    String APPLICATION_START_UP = "ApplicationStartUp";

    String KEY_RPK_OPEN_COST = "rpkOpenCost";

    String INTERCEPT_STRATEGY_RECEIVER = "InterceptStrategyReceiver";

    String KEY_APK_SIGNATURE = "apkSignature";

    String KEY_MODE_SWITCH = "modeSwitch";
    String SWITCH_TO_FULL_MODE = "switchToFullMode";
    String SWITCH_TO_TRIAL_MODE = "switchToTrialMode";

    String KEY_MENU_ACTION = "menuAction";

    String SOURCE_PROTOCOL = "protocol";
    /**
     * Launch types are strings, not ints, so compare them with equals rather than ==.
     */
    String LAUCHTYPE0 = "0";
    String LAUCHTYPE1 = "1";

    // 数据库升级操作需要记录BI
    String DATABASE_UPGRADE = "databaseUpgrade";

    /**
     * CREATE_TRUE_FAIL is a third value distinct from "true" and "false".
     * Boolean.parseBoolean("true_but_failed") returns false, so a reader that parses this field as
     * a boolean loses that case.
     */
    String CREATE_TRUE = "true";
    String CREATE_FALSE = "false";
    String CREATE_TRUE_FAIL = "true_but_failed";

    // 应用商店分发数据BI，区分系统桌面分发和服务卡片分发
    String SRC_APPMARKET = "HiAppMarket";
    String SRC_DIALOG = "dialog";
    String SRC_JS = "jsInterface";
    String SRC_INTERFACE = "Interface";
    String SRC_SHORT_START = "shortCut";
    /**
     * ACTION_ADD and ACTION_DELETE are consecutive codes, 11 and 12.
     */
    int ACTION_ADD = 11;
    int ACTION_DELETE = 12;
    /**
     * Unlike the other SRC_ constants, this one is an int, so it cannot stand where a source
     * string is expected.
     */
    int SRC_MENU = 0;
}
