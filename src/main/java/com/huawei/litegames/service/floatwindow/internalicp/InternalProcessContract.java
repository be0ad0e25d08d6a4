/*
 * Shared names for a content provider that passes data between processes. A request URI is the
 * content scheme, the provider authority, a slash and one method name, as CurrentAppInfoSaver and
 * MainProcessDataObtainHelper build it. The param keys are the columns that ProviderParamParser
 * accepts in a selection, and the other nested interfaces name keys or columns used in the data
 * passed back.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

public class InternalProcessContract {

    //content refer to Content Scheme in android
    public static final String contentScheme = "content://";

    //the provider authority, also used to construct uris
    public static final String providerAuthority = "com.tortetia.litegames.provider.Internalprocess";

    public static final int providerVersion = 1;

    /** provider param keys which are allowed in selections */
    public interface ProviderParamKeys {
        /**
         * Each key here is also an allowed column in ProviderParamParser; a selection naming any
         * other column is rejected there.
         */
        public static final String packageNameKey = "packageName";

        public static final String appIdKey = "appId";
        public static final String detailIdKey = "detailId";

        public static final String statusKey = "status";
        public static final String eventNameKey = "event_name";
        public static final String eventParamKey = "event_param";
    }

    //method names for data access
    public interface ProviderMethodNames {
        /**
         * Each name is the last path segment of a provider URI; for example getCurrentAppInfo
         * forms the URI that MainProcessDataObtainHelper queries by package name.
         */
        public static final String getCurrentAppInfo = "get_current_app_info";
        public static final String getCurrentAppShareInfo = "get_current_app_shareinfo";
        public static final String trialMode = "trial_mode";
        public static final String myGameData = "my_game_data";
        public static final String floatWindowGuide = "float_window_guide";
        public static final String guideData = "guide_data";
        public static final String preloadAppStream = "preload_app_stream";
        public static final String getShareChannelInfo = "get_share_channel_info";
        public static final String reportBi = "report_bi";
        public static final String reportOper = "report_oper";
        public static final String quitRecommend = "quit_recommend";
        public static final String getUserSessionInfo = "get_user_session_info";
        public static final String guideLogin = "guide_login";
        public static final String hmsInterceptorCheck = "hms_interceptor_check";
        /**
         * CurrentAppInfoSaver inserts at this name, and its column names match those
         * getCurrentAppInfo reads from the cursor.
         */
        public static final String setCurrentAppInfo = "set_current_app_info";
        public static final String setCurrentAppShareInfo = "set_current_app_shareinfo";
        public static final String getPlayHistory = "get_playhistory";
        public static final String setPlayHistory = "set_playhistory";
        public static final String currentGameOrientation = "current_game_orientation";
        public static final String getJsonObject = "get_json_object";
        /**
         * Queried by MainProcessDataObtainHelper.getChildModeStatus with no selection.
         */
        public static final String childMode = "child_mode";
        public static final String getProtocolInfo = "get_protocol_info";
        public static final String addPlayHistory = "add_play_history";
        public static final String quickAppEngine = "quick_app_engine";
        public static final String deviceOaid = "device_oaid";

        public static final String recentPlayNotify = "recent_play_notify";

        public static final String personalizedStatus = "personalized_status";
    }

    //session keys
    public interface SessionKeys {
        public static final String userSessionKey = "user_session";
        public static final String trialModeKey = "trial_mode";
        public static final String protocolStateKey = "protocol_state";
    }

    /**  JsonObject Response key which be used to pass JsonObject. */
    public interface JsonObjectKeys {
        public static final String jsonObjectKey = "json_object";
    }

    /**  childModeStatus Response Keys */
    public interface ChildModeProviderKeys {
        /**
         * Column read from the child_mode cursor; only childModeCodeOne, 1, makes
         * getChildModeStatus return true, so 2 or any other value reads as off.
         */
        public static final String childModeKey = "child_mode";
        public static final int childModeCodeOne = 1;
        public static final int childModeCodeTwo = 2;
    }

    /**  DeviceOaid Response Keys  */
    public interface DeviceOaidKeys {
        /**
         * Like childModeKey and personalizedStatusKey, this reuses the string of its method name.
         */
        public static final String deviceOaidKey = "device_oaid";
    }

    public interface FloatWindowGuideKeys {
        public static final String floatWindowGuideResultKey = "float_window_guide_result";

        public static final String containAppStreamKey = "containAppStream";
    }

    /** keys of PersonalizedStatus */
    public interface PersonalizedStatusKeys {
        public static final String personalizedStatusKey = "personalized_status";
    }
}
