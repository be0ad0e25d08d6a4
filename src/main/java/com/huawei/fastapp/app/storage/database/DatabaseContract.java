/*
 * Defines the table names, column names and content URIs for the host app's local SQLite tables,
 * one nested class per table. Every nested class implements BaseColumns, so each table also
 * inherits the _ID and _COUNT column names. Several classes build a CONTENT_URI from the shared
 * AUTHORITY; the rest expose only names. The same constant name can map to different column
 * strings in different tables, so each column should be read from its own table's class.
 */
package com.huawei.fastapp.app.storage.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.huawei.fastapp.utils.HostUtil;

/**
 * 内置管理数据库表结构定义
 *
 */
public final class DatabaseContract {

    /**
     * The same string is also declared in ShortcutColumns, InstalledAppInfoColumns and
     * MyAppInfoColumns, so these tables share one column name for the channel id.
     */
    public static final String CHANNEL_ID = "hw_fapp_channel_id";

    /**
     * Repeated with the same value in ShortcutColumns, InstalledAppInfoColumns and
     * MyAppInfoColumns.
     */
    public static final String CALLBACK = "callback";

    /**
     * Evaluated once, when the class is first loaded. If the host package were "com.example.host",
     * the authority would be "com.example.host.provider", and every CONTENT_URI below is built
     * from it.
     */
    public static final String AUTHORITY = HostUtil.getHostPackageName() + ".provider";

    /**
     * 应用预装载状态表
     */
    public static final class PreloadAppColumns implements BaseColumns {
        /**
         * Unlike most tables here, the column strings in this class are camelCase, for example
         * "appName" rather than the "app_name" used elsewhere.
         */
        public static final String TABLE_NAME =  "room_app_preload_db";

        /**
         * 预装载应用名称
         */
        public static final String APP_NAME = "appName";

        /**
         * 预装载应用图标
         */
        public static final String ICON_BITMAP = "iconBitmap";

        /**
         * The preload type column; no other table here declares it.
         */
        public static final String TYPE = "type";

        /**
         * The column string is "agingLevel" here but "aging_level" in InstalledAppInfoColumns, so
         * the two tables cannot share one name.
         */
        public static final String AGING_LEVEL = "agingLevel";


    }

    /**
     * 推荐应用数据表
     */
    public static final class RecommendAppColumns implements BaseColumns {
        /**
         * 表名
         */
        public static final String TABLE_NAME = "recommend_app";
        /**
         * 下载地址
         */
        public static final String DOWN_URL = "down_url";
        /**
         * 应用ID
         */
        public static final String APP_ID = "app_id";
        /**
         * 应用包名
         */
        public static final String PACKAGE_NAME = "package_name";
        /**
         * 应用名称
         */
        public static final String APP_NAME = "app_name";
        /**
         * 线上icon地址
         */
        public static final String ICON_URL = "icon_url";

        /**
         * 处理后的icon
         */
        public static final String ICON_PROCESS_ICON = "icon_process_icon";

        /**
         * 评论
         */
        public static final String COMMENT = "comment";

        /**
         * 备注
         */
        public static final String MEMO = "memo";

        /**
         * 更新时间
         */
        public static final String UPDATE_TIME = "update_time";

    }

    /**
     * 桌面快捷方式信息表
     */
    public static final class ShortcutColumns implements BaseColumns {
        /**
         * Rows record desktop shortcuts per app, keyed by app id and package name.
         */
        public static final String TABLE_NAME = "short_cut_info";
        public static final String APP_ID = "app_id";
        public static final String APP_NAME = "app_name";
        public static final String PACKAGE_NAME = "package_name";
        /**
         * Queries should use this constant, because the stored column text differs in spelling
         * from the constant's name.
         */
        public static final String IS_EXISTED = "is_exsisted";
        public static final String CHANNEL_ID = "hw_fapp_channel_id";
        public static final String CALLBACK = "callback";
    }

    /**
     * PWA(渐进式WEB)快捷方式
     */
    public static final class PwaAppColumns implements BaseColumns {
        /**
         * Stores web-app shortcuts together with the manifest JSON, its source URL and the host
         * APK name and version that created them.
         */
        public static final String TABLE_NAME = "pwa_app";
        public static final String APP_NAME = "app_name";
        public static final String APP_VERSION = "app_version";
        public static final String WEB_PAGE_URL = "web_page_url";
        public static final String PACKAGE_NAME = "package_name";
        public static final String ICON = "icon";
        public static final String MANIFEST_JSON = "manifest_json";
        public static final String UPDATE_TIME = "update_time";
        public static final String HOST_APK_VERSION = "host_apk_version";
        public static final String HOST_APK_NAME = "host_apk_name";
        public static final String MANIFEST_URL = "manifest_url";
    }

    /**
     * 小程序访问的足迹
     */
    public static final class FootprintColumns implements BaseColumns {
        /**
         * Visit footprints: a shop link, the scene it came from, the card type and a creation
         * time.
         */
        public static final String TABLE_NAME = "foot_print";
        public static final String SHOP_LINK = "shop_link";
        public static final String SCENE_INFO = "scene_info";
        public static final String CARD_TYPE = "card_type";
        public static final String CREATE_TIME = "create_time";
    }

    /**
     * 商家口碑记录
     */
    public static final class ShopRecordColumns implements BaseColumns {
        /**
         * This class declares only column names, with no table name or URI.
         */
        public static final String SHOP_LINK = "shop_link";
        public static final String SHOP_GOOD_RECORD = "shop_good_record";
        public static final String SHOP_BAD_RECORD = "shop_bad_record";
        public static final String REPORT_LOCATION_RECORD = "report_location_record";
    }

    /**
     * 定位数据表
     */
    public static final class LocationColumns implements  BaseColumns {
        /**
         * Each row tracks one location session per package and process, with start and end times,
         * type, state, step count and result.
         */
        public static final String TABLE_NAME = "location";
        public static final String PACKAGE_NAME = "package_name";
        public static final String LOCATION_END_TIME = "location_end_time";
        public static final String LOCATION_START_TIME = "location_start_time";
        public static final String LOCATION_TYPE = "location_type";
        public static final String LOCATION_STATE = "location_state";
        public static final String LOCATION_STEP_COUNT = "location_step_count";
        public static final String LOCATION_RESULT = "location_result";
        /**
         * Also present in WifiScanColumns, so location and wifi-scan rows can be matched to the
         * same process.
         */
        public static final String PROCESS_ID = "process_id";
    }

    /**
     * wifi扫描数据表
     */
    public static final class WifiScanColumns implements  BaseColumns {
        /**
         * Mirrors LocationColumns for wifi scans, with the same package, time, state, step-count
         * and process columns.
         */
        public static final String TABLE_NAME = "wifi_scan";
        public static final String PACKAGE_NAME = "package_name";
        public static final String SCAN_END_TIME = "scan_end_time";
        public static final String SCAN_START_TIME = "scan_start_time";
        public static final String SCAN_STATE = "scan_state";
        public static final String SCAN_STEP_COUNT = "scan_step_count";
        public static final String WIFI_RESULT = "wifi_result";
        public static final String PROCESS_ID = "process_id";

    }
    /**
     * discover推荐
     */
    public static final class DiscoverSceneColumns implements BaseColumns {
        public static final String TABLE_NAME = "discover_scenes";
        public static final String DP_PACKAGE_NAME = "dp_package_name";
        public static final String SCENE_JSON = "scene_json";
        public static final String SERVICE_LINK = "service_link";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/" + TABLE_NAME);
    }
    /**
     * 发现页的插件数据表
     */
    public static final class DiscoveryPluginColumns implements  BaseColumns {
        /**
         * One row per discovery plugin, with display text, the providing package and the page
         * areas it can attach to.
         */
        public static final String TABLE_NAME = "discovery_plugins";
        public static final String PLUGIN_NAME = "plugin_name";
        public static final String PLUGIN_ICON = "plugin_icon";
        public static final String PLUGIN_ONE_SENTENCE = "plugin_one_sentence";
        public static final String PACKAGE_NAME = "package_name";
        /**
         * The plugin's weight column; no rule for ordering by it is defined in this class.
         */
        public static final String WEIGHT = "weight";

        /**
         * 支持挂载的页面区域
         */
        public static final String SUPPORT_PAGE_AREA = "support_page_area";

        /**
         * 服务提供者的包名
         */
        public static final String  SERVICE_PROVIDER_PACKAGE_NAME = "service_provider_package_name";

        /**
         * 插件类型
          */
        public static final String  PLUGIN_TYPE = "plugin_type";

        /**
         * 插件描述
         */
        public static final String PLUGIN_DESC = "plugin_desc";

        /**
         * 今日剩余次数
         */
        public static final String TODAY_REMAIN = "today_remain";
        /**
         * Built like the other URIs: the scheme, then AUTHORITY, then the table name.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }
    /**
     * 计步信息表
     */
    public static final class StepColumns implements  BaseColumns {
        /**
         * Holds step counts with their update time.
         */
        public static final String TABLE_NAME = "step";
        public static final String STEP_COUNT = "step_count";
        public static final String UPDATE_TIME = "update_time";
    }

    /**
     * 已安装应用信息数据表
     */
    public static final class InstalledAppInfoColumns implements BaseColumns {
        /**
         * The widest table: identity, certificate, load path, icon, shortcut, top-pin, channel and
         * certificate-validity columns for each installed app.
         */
        public static final String TABLE_NAME = "installed_app_info";
        public static final String APP_SIGNATURE_HASH = "app_signature_hash";
        public static final String APP_NAME = "app_name";
        public static final String APP_PACKAGE_NAME = "app_package_name";
        public static final String APP_ID = "app_id";
        public static final String PERMISSION_REASONS = "permission_reasons";
        public static final String APP_VERSION = "app_version";
        public static final String MIN_PLATFORM_VERSION = "min_platform_version";
        public static final String APP_VERSION_NAME = "app_version_name";
        public static final String TAG_NAME = "tag_name";
        public static final String STATUS = "status";
        public static final String APP_LAST_USE_TIME = "app_last_use_time";
        public static final String APP_LOAD_PATH = "app_load_path";
        public static final String APP_LOAD_CACHE_PATH = "app_load_cache_path";
        public static final String APP_LOAD_PATH_HASH = "app_load_path_hash";
        public static final String APP_CERTIFICATE_HASH = "app_certificate_hash";
        public static final String RPK_TYPE = "rpk_type";
        public static final String APP_ICON = "app_icon";
        public static final String APP_ICON_PROCESS = "app_icon_process";
        public static final String ICON_URL = "icon_url";
        public static final String APP_NEED_UPDATE = "app_need_update";
        public static final String APP_TYPE = "app_type";
        public static final String APP_SHOW_DETAIL_URL = "app_show_detail_url";
        public static final String APP_DETAIL_TYPE = "app_detail_type";
        public static final String APP_SHORTCUT_EXIST = "app_shortcut_exist";
        public static final String APP_SHORTCUT_IS_REMIND_CREATE = "app_shortcut_is_remind_create";
        /**
         * The column text joins "shortcut" and "used" without an underscore, so the constant must
         * be used rather than a guessed name.
         */
        public static final String APP_SHORTCUT_USED_TIMES = "app_shortcutused_times";
        public static final String APP_LAST_TOP_TIME = "app_last_top_time";
        public static final String APP_TOP_EXIST = "app_top_exist";
        public static final String CHANNEL_ID = "hw_fapp_channel_id";
        public static final String CALLBACK = "callback";
        public static final String AGING_LEVEL = "aging_level";
        public static final String IS_PLUGIN = "is_plugin";
        public static final String APP_SERVICE_TYPE = "app_service_type";
        public static final String APP_EXEMPTION_TYPE = "app_exemption_type";
        public static final String LEAGUE_APP_ID = "league_app_id";
        public static final String APP_CERTIFICATE_VALIDITY_TIME = "app_certificate_validity_time";
        public static final String APP_CERTIFICATE_VALIDITY_IS_FIRST = "app_certificate_validity_is_first";
        public static final String APP_CERTIFICATE_DOWNLOAD_TYPE = "app_certificate_download_type";

        /**
         * Content URI for installed-app rows under the shared authority.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_NAME);


    }

    /**
     * 悬浮球数据表，用于持久化悬浮球坐标
     */
    public static final class FloatMenuColumns implements BaseColumns {
        /**
         * Stores the floating menu's x and y position per app package, so the position can be
         * restored later.
         */
        public static final String TABLE_NAME = "float_menu_position";
        public static final String APP_PACKAGE_NAME = "app_package_name";
        public static final String POSITION_X = "position_x";
        public static final String POSITION_Y = "position_y";
    }


    /***
     * 已经下载游戏信息表
     */

    public static final class DownloadGameColumns implements BaseColumns{

        /**
         * Downloaded games, with download time, last open time, status and progress.
         */
        public static final String TABLE_NAME = "download_game";
        public static final String PACKAGE_NAME = "package_name";
        public static final String DOWNLOAD_TIME = "download_time";
        public static final String LAST_OPEN_TIME = "last_open_time";

        public static final String STATUS = "status";
        public static final String PROGRESS = "progress";

    }


    /***
     * 我的应用信息表
     * */
    public static class MyAppInfoColumns implements  BaseColumns{
        /**
         * Unlike the other nested classes this one is not final. Many of its column strings, such
         * as app_package_name, app_certificate_hash and league_app_id, match those in
         * InstalledAppInfoColumns.
         */
        public static final String TABLE_NAME = "my_app_info";
        public static final String APP_ID = "app_id";
        public static final String APP_NAME = "app_name";
        public static final String APP_PACKAGE_NAME = "app_package_name";
        public static final String APP_CERTIFICATE_HASH = "app_certificate_hash";
        public static final String APP_ICON = "app_icon";
        public static final String APP_ICON_PROCESS = "app_icon_process";
        public static final String RPK_TYPE = "rpk_type";
        public static final String NOTIFY_COUNT = "notify_count";
        public static final String POSITION = "position";
        public static final String PATH = "path";
        public static final String PATH_HASH = "path_hash";
        public static final String ICON_URL = "icon_url";
        public static final String URL = "url";
        public static final String APP_TYPE = "app_type";
        public static final String APP_SERVICE_TYPE = "app_service_type";
        public static final String APP_DETAIL_TYPE = "app_detail_type";
        public static final String APP_SHOW_DETAIL_URL = "app_show_detail_url";
        public static final String APP_EXEMPTION_TYPE = "app_exemption_type";
        public static final String FROM_TYPE = "from_type";
        public static final String CHANNEL_ID = "hw_fapp_channel_id";
        public static final String CALLBACK = "callback";
        public static final String LEAGUE_APP_ID = "league_app_id";
        /**
         * Content URI for my-app rows.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/" + TABLE_NAME);
    }

    /***
     * 应用进程信息表
     * */
    public static final class AppProcessInfoColumns implements BaseColumns{
        /**
         * One row per running app process: its name, creation time, load path, package, type and
         * process id.
         */
        public static final String TABLE_NAME = "app_process_info";
        public static final String APP_PROCESS_NAME = "app_process_name";
        public static final String APP_PROCESS_CREATE_TIME = "app_process_create_time";
        public static final String APP_LOAD_PATH = "app_load_path";
        public static final String APP_PACKAGE_NAME = "app_package_name";
        public static final String APP_TYPE = "app_type";
        public static final String APP_PROCESS_ID = "app_process_id";
        /**
         * A per-process dirty flag column.
         */
        public static final String APP_PROCESS_DIRTY = "app_process_dirty";

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_NAME);
    }

    /**
     * Per-package usage history with the app name, last use time and a deleted flag, exposed
     * through its own content URI.
     */
    public static final class RpkProcessHistoryColumns implements BaseColumns{
        public static final String TABLE_NAME = "rpk_process_history";
        public static final String RPK_PACKAGE_NAME = "rpk_package_name";
        public static final String RPK_NAME = "rpk_name";
        public static final String RPK_LAST_USE_TIME = "rpk_last_use_time";
        /**
         * The column text is "rpk_isdeleted", with no underscore between "is" and "deleted".
         */
        public static final String RPK_IS_DELETED = "rpk_isdeleted";

        /**
         * Content URI for process history rows.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_NAME);
    }
}
