/*
 * Intent extra keys that carry launch data for a quick app; LaunchInfo implements this interface
 * and reads many of these keys from the launching Intent, so each string must match on the side
 * that puts the extra and the side that reads it. Changing a value breaks that link silently,
 * since a missing extra just reads as null or the caller's default.
 */
package com.huawei.fastapp.app.processManager;

/**
 * RpkLoaderEntryConstant
 */
public interface RpkLoaderEntryConstant {
    /**
     * If this extra is empty, LaunchInfo takes the package name from the page info and then from
     * the "pwa_pkg_name" extra.
     */
    String RPK_LOAD_PACKAGE = "rpk_load_package";

    String RPK_LOAD_NAME = "rpk_load_name";

    String RPK_LOAD_ICON_URL = "rpk_load_icon_url";

    /**
     * When empty, the source falls back to the page info's source, then to its source package.
     */
    String RPK_LOAD_SOURCE = "rpk_load_source";

    String RPK_LOAD_DEEPLINK_SOURCE = "rpk_load_deeplink_source";

    String RPK_LOAD_SRC_QUICKAPP_PACKAGENAME = "rpk_load_src_quickapp_packagename";

    /**
     * An empty snapshot extra makes LaunchInfo fall back to cached share info for the package.
     */
    String RPK_SNAPSHOT_FILE = "rpk_snapshot_file";

    String RPK_LOAD_TYPE = "rpk_load_type";

    /**
     * Holds a serialized RpkPageInfo; if the cast fails, the page info stays null and every
     * fallback to it is skipped.
     */
    String RPK_LOAD_PAGE = "rpk_load_page";

    String RPK_ACTIVITY_PROCESS = "rpk_activity_process";

    String RPK_LOAD_PAGEURI = "rpk_load_pageuri";

    String RPK_STREAM_INFO = "rpk_stream_info";

    String RPK_LAUNCH_MODE = "rpk_launch_mode";

    /**
     * An absent extra reads as -1, as with RPK_NONADAPT_TYPE and IS_GAME.
     */
    String RPK_LAUNCH_CACHETYPE = "rpk_launch_cachetype";

    String RPK_DETAIL_TYPE = "rpk_detail_type";

    String RPK_SHOW_DETAIL_URL = "rpk_show_detail_url";

    String RPK_EXEMPTION_TYPE = "rpk_exemption_type";

    String RPK_DETAIL_INTO_PATH = "rpk_detail_into_path";

    String RPK_RESTRICTION_SUPPORT_STATE = "rpk_restriction_support_state";

    String RPK_RESTRICTION_TYPE = "rpk_restriction_type";

    String RPK_GRADE_INFO = "rpk_gradeInfo";

    String RPK_NONADAPT_TYPE = "rpk_nonadaptType";

    String DEBUG_MODE = "debugmode";

    String RPK_CHILD_MODE = "rpk_childMode";

    String IS_GAME = "isgame";

    String RPK_LOAD_MODE = "rpk_load_mode";

    String SYNC_GAME_DATA = "sync_game_data";

    String GAME_LOGIN_OPTION = "game_login_option";

    String KEY_EXTRA = "key_extra";

    String KEY_SOURCE = "key_source";

    String RPK_MAIN_PROCESS_OPEN_TIME = "rpk_main_process_open_time";

    String RPK_REOPEN = "rpk_reopen";

    String RPK_LOAD_LEAGUE_APP_ID = "rpk_load_league_app_id";

    String RPK_STATUS = "rpk_status";

    String RPK_LOCAL_CERTIFICATE = "rpk_local_certificate";

    String RPK_LOCAL_CACHE_PATH = "rpk_local_cache_path";

    String RPK_LOCAL_SIGNATURE = "rpk_local_signature";

    String RPK_LOCAL_CERTIFICATE_TIME = "rpk_local_certificate_time";

    /**
     * Same string as RPK_LOCAL_CERTIFICATE_TIME, so both names address one extra.
     */
    String RPK_LOCAL_CERTIFICATE_TIME_2 = "rpk_local_certificate_time";

    String RPK_LOCAL_DETAIL_ID = "rpk_local_detail_id";

    String RPK_LOCAL_AUTHORIZATION = "rpk_local_authorization";

    String RPK_LOCAL_SIGN = "rpk_local_sign";

    String RPK_IS_NEED_FINISH_ANIM = "rpk_is_need_finish_anim";

    String CALLING_PKG = "callingPkg";

    String RPK_TAG_NAME = "rpk_tag_name";

    String GAME_ORIENTATION = "gameOrientation";

    String RPK_GAME_VERSION_CODE = "rpk_game_version_code";

    String RPK_LOAD_PATH = "rpk_load_path";
    String RPK_LOAD_HASH = "rpk_load_hash";
    String RPK_LOAD_APP_ID = "rpk_load_app_id";
}
