/*
 * Holds the strings that both ends of an inter-process content provider must agree on: the scheme
 * and authority forming the base URI, the path segments after it, and the key and column names
 * used in values, selections and results. A full URI is the scheme plus the authority plus "/"
 * plus a path. PlayHistoryProvider writes its set_playhistory and get_playhistory URIs in that
 * form and uses QueryColumns for its package, appId and status columns. Changing a value here
 * changes the contract, so both ends must use the same text.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

/**
 * 进程间 provider 通信使用的常量。
 */
public class ProviderConstants {
    /**
     * provider 统一名称。
     */
    public static final String PROVIDER_AUTHORITY = "com.tortetia.litegames.provider.Internalprocess";

    /**
     * Uri协议头。
     */
    public static final String CONTENT_SCHEME = "content://";

    /**
     * 各路径Query查询时的字段名称。
     */
    public interface StateKeys {
        /**
         * 用户协议状态。
         */
        String PROTOCOL_STATE_KEY = "protocol_state";

        /**
         * 用户session。
         */
        String USER_SESSION_KEY = "user_session";

        /**
         * 试玩模式。
         */
        String TRIAL_MODE_KEY = "trial_mode";
    }

    /**
     * CHILD_MODE_KEY has the same text as ProviderPaths.CHILD_MODE_PATH; the on and off values are
     * 1 and 2, so 0 matches neither.
     */
    public interface ChildModeFlags {
        String CHILD_MODE_KEY = "child_mode";
        /**
         * 开启
         */
        int CHILD_MODE_ON = 1;

        /**
         * 关闭
         */
        int CHILD_MODE_OFF = 2;
    }
    /**
     * 引导数据传递字段名称。
     */
    public interface GuideResultKeys {
        /**
         * 浮窗引导结果。
         */
        String FLOAT_WINDOW_GUIDE_RESULT_KEY = "float_window_guide_result";
        /**
         * Camel case, unlike the snake-case keys around it, so its exact text must be matched on
         * both ends.
         */
        String CONTAIN_APP_STREAM_KEY = "containAppStream";
    }

    public interface JsonKeys {
        String JSON_OBJECT_KEY = "json_object";
    }

    /**
     * DEVICE_OAID_KEY has the same text as ProviderPaths.DEVICE_OAID_PATH.
     */
    public interface DeviceOaidKeys {
        String DEVICE_OAID_KEY = "device_oaid";
    }

    /**
     * Query 参数字段名称。
     */
    public interface QueryColumns {
        /**
         * PlayHistoryProvider uses PACKAGE_NAME_KEY, APP_ID_KEY and STATUS_KEY as column names,
         * while its other columns (name, icon, memo and so on) are written as literals.
         */
        String PACKAGE_NAME_KEY = "packageName";
        String APP_ID_KEY = "appId";
        String DETAIL_ID_KEY = "detailId";
        /**
         * Used as "status=?" in the play history query: 1 selects the rows returned by
         * getActiveHistoryList, and 0 the rows returned by getHistoryList.
         */
        String STATUS_KEY = "status";
        String EVENT_NAME_KEY = "event_name";
        String EVENT_PARAM_KEY = "event_param";
    }

    /**
     * Each value is one path segment appended after the authority and "/". TRIAL_MODE_PATH and
     * CHILD_MODE_PATH repeat the text of StateKeys.TRIAL_MODE_KEY and
     * ChildModeFlags.CHILD_MODE_KEY.
     */
    public interface ProviderPaths {
        /**
         * 保存当前信息
         */
        String SET_CURRENT_APP_INFO = "set_current_app_info";
        /**
         * 获取当前的信息
         */
        String GET_CURRENT_APP_INFO = "get_current_app_info";
        /**
         * 获取当前分享信息
         */
        String GET_CURRENT_SHARE_INFO = "get_current_app_shareinfo";
        /**
         * 保存当前分享信息
         */
        String SET_CURRENT_SHARE_INFO = "set_current_app_shareinfo";
        /**
         * 保存 playHistory
         */
        String SET_PLAYHISTORY = "set_playhistory";
        /**
         * 获取 playhistory
         */
        String GET_PLAYHISTORY = "get_playhistory";
        /**
         * 获取用户协议信息。
         */
        String GET_PROTOCOL_INFO = "get_protocol_info";
        /**
         * 获取用户Session信息。
         */
        String GET_USER_SESSION_INFO = "get_user_session_info";
        /**
         * 添加Play History信息路径。
         */
        String ADD_PLAY_HISTORY = "add_play_history";
        /**
         * BI上报路径。
         */
        String REPORT_BI = "report_bi";
        /**
         * 运营数据上报路径。
         */
        String REPORT_OPER = "report_oper";
        /**
         * 试玩模式路径。
         */
        String TRIAL_MODE_PATH = "trial_mode";
        /**
         * 浮窗引导路径。
         */
        String FLOAT_WINDOW_GUIDE = "float_window_guide";
        /**
         * 我的游戏数据获取。
         */
        String MY_GAME_DATA = "my_game_data";
        /**
         * 引导数据获取。
         */
        String GUIDE_DATA = "guide_data";
        /**
         * 引导登录。
         */
        String GUIDE_LOGIN = "guide_login";
        /**
         * 获取分享渠道信息。
         */
        String GET_SHARE_CHANNEL_INFO = "get_share_channel_info";
        /**
         * JSONObject参数传递
         */
        String GET_JSON_OBJECT = "get_json_object";
        /**
         * 退出推荐。
         */
        String QUIT_RECOMMEND = "quit_recommend";
        /**
         * HMS拦截检查路径。
         */
        String HMS_INTERCEPTOR_CHECK = "hms_interceptor_check";

        /**
         * 当前游戏横竖屏。
         */
        String CURRENT_GAME_ORIENTATION = "current_game_orientation";

        /**
         * 获取儿童模式信息。
         */
        String CHILD_MODE_PATH = "child_mode";

        /**
         * 获取QuickApp Engine信息。
         */
        String QUICK_APP_ENGINE = "quick_app_engine";

        /**
         * 获取设备oaid信息。
         */
        String DEVICE_OAID_PATH = "device_oaid";

        /**
         * 预加载应用推荐流。
         */
        String PRELOAD_APP_STREAM = "preload_app_stream";
    }

    /**
     * 标记状态为真。
     */
    public static final int ENABLED_FLAG = 1;


}
