/*
 * Shared constants for addressing the internal-process content provider: the URI header and
 * authority, the path segments appended after them, and the column and selection names used in
 * requests.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

public class ProviderConstant {
    public static final String PROVIDER_URI_HEADER = "content://";
    public static final String AUTHORITY_INTERNAL_PROCESS =
            "com.tortetia.litegames.provider.Internalprocess";
    public static final int HAS_AGREE_PROTOCOL = 1;

    public interface AppStreamColumns {
        String CONTAIN_APP_STREAM = "containAppStream";
    }

    /**
     * Each value is the last URI segment after the authority; play history reads use
     * GET_PLAYHISTORY and inserts use SET_PLAYHISTORY.
     */
    public interface Path {
        String GET_PROTOCOL_STATE = "get_protocol_info";
        String GET_USER_SESSION_INFO = "get_user_session_info";
        String GET_CURRENT_APP_INFO = "get_current_app_info";
        String GET_CURRENT_APP_SHARE_INFO = "get_current_app_shareinfo";
        String GET_PLAYHISTORY = "get_playhistory";
        String NEXT_APP_STREAM = "next_app_stream";
        String PRELOAD_APP_STREAM = "preload_app_stream";
        String SET_PLAYHISTORY = "set_playhistory";
        String ADD_PLAY_HISTORY = "add_play_history";
        String OPER_REPORT = "report_oper";
        String ANALYTICS_REPORT = "report_bi";
        String MY_GAME_DATA = "my_game_data";
        String TRIAL_MODE = "trial_mode";
        String GUIDE_DATA = "guide_data";
        String GUIDE_LOGIN = "guide_login";
        String SET_CURRENT_APP_INFO = "set_current_app_info";
        String SET_CURRENT_APP_SHARE_INFO = "set_current_app_shareinfo";
    }

    /**
     * These three names are the only selection keys ProviderParamParseHelper accepts, and STATUS
     * is the key the play history query filters on.
     */
    public interface Selection {
        String PACKAGE_NAME = "packageName";
        String APP_ID = "appId";
        String STATUS = "status";
    }

    public interface AccountInfoColumns {
        String PROTOCOL_STATE = "protocol_state";
        String USER_SESSION = "user_session";
        String TRIAL_MODE = "trial_mode";
    }
}
