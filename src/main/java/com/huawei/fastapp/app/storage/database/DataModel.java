/*
 * Table and column names for the host's local SQLite storage, with one nested holder per table,
 * each extending BaseColumns so the standard _id and _count names come with it. Six holders also
 * build a content Uri from the shared authority, which is the host package name from HostUtil
 * followed by .provider. Reading any contentUri first initializes DataModel, so authority is set
 * before the Uri is parsed, whatever the declaration order. Two top-level keys repeat the callback
 * and channel id column names.
 */
package com.huawei.fastapp.app.storage.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.huawei.fastapp.utils.HostUtil;

/**
 * 总数据模型
 *
 */
public final class DataModel {
    /**
     * Names for the location table; this holder defines no contentUri, so it offers only the table
     * and column names.
     */
    public static final class LocationColumns implements BaseColumns {
        // CHECKSTYLE:OFF
        public static final String tableName = "location";

        /**
         * process_id and package_name are spelled the same in wifi_scan, so queries on these two
         * columns differ only in tableName.
         */
        public static final String processId = "process_id";

        public static final String packageName = "package_name";

        public static final String locationType = "location_type";

        public static final String locationStartTime = "location_start_time";

        public static final String locationEndTime = "location_end_time";

        public static final String locationState = "location_state";

        public static final String locationStepCount = "location_step_count";

        public static final String locationResult = "location_result";

        // CHECKSTYLE:ON
    }

    /**
     * Same layout as location for Wi-Fi scans: start and end time, state, step count and a result
     * column next to the process and package columns.
     */
    public static final class WifiScanColumns implements BaseColumns {
        // CHECKSTYLE:OFF
        public static final String tableName = "wifi_scan";

        public static final String processId = "process_id";

        public static final String packageName = "package_name";

        public static final String scanStartTime = "scan_start_time";

        public static final String scanEndTime = "scan_end_time";

        public static final String scanState = "scan_state";

        public static final String scanStepCount = "scan_step_count";

        public static final String wifiResult = "wifi_result";

        // CHECKSTYLE:ON
    }

    /**
     * Holds only a step count and its update time besides the inherited _id.
     */
    public static final class StepColumns implements BaseColumns {
        // CHECKSTYLE:OFF
        public static final String tableName = "step";

        public static final String stepCount = "step_count";

        /**
         * update_time is also a column name in recommend_app and pwa_app, so a join across these
         * tables must qualify it with the table name.
         */
        public static final String updateTime = "update_time";

        // CHECKSTYLE:ON
    }

    /**
     * 快应用历史列表
     */
    public static final class HistoryColumns implements BaseColumns {
        // CHECKSTYLE:OFF
        public static final String tableName = "rpk_process_history";

        public static final String rpkPackageName = "rpk_package_name";

        public static final String rpkName = "rpk_name";

        /**
         * The column text is rpk_isdeleted as written; queries must match it exactly.
         */
        public static final String rpkIsDeleted = "rpk_isdeleted";

        public static final String rpkLastUseTime = "rpk_last_use_time";

        public static final Uri contentUri = Uri.parse(
                "content://" + authority + "/" + HistoryColumns.tableName);
        // CHECKSTYLE:ON
    }

    /**
     * 记录app进程历史
     */
    public static final class AppProcessColumns implements BaseColumns {
        // CHECKSTYLE:OFF
        public static final String tableName = "app_process_info";

        public static final String appProcessName = "app_process_name";

        public static final String appPackageName = "app_package_name";

        public static final String appLoadPath = "app_load_path";

        /**
         * app_process_id is separate from the inherited _id row key.
         */
        public static final String appProcessId = "app_process_id";

        public static final String appProcessCreateTime = "app_process_create_time";

        public static final String appProcessDirty = "app_process_dirty";

        public static final String appType = "app_type";

        public static final Uri contentUri = Uri.parse(
                "content://" + authority + "/" + AppProcessColumns.tableName);
        // CHECKSTYLE:ON
    }

    /**
     * 数据表对应的名字常量
     */
    public static final class RecommendAppColumns implements BaseColumns {
        // CHECKSTYLE:OFF
        public static final String tableName = "recommend_app";

        /**
         * app_name is also used in my_app_info, short_cut_info and pwa_app, so joins across these
         * tables need table-qualified names.
         */
        public static final String appName = "app_name";

        public static final String iconProcessIcon = "icon_process_icon";

        public static final String iconUrl = "icon_url";

        public static final String appId = "app_id";

        public static final String packageName = "package_name";

        public static final String downUrl = "down_url";

        public static final String comment = "comment";

        public static final String updateTime = "update_time";

        public static final String memo = "memo";

        // CHECKSTYLE:ON
    }

    public static class MyAppColumns implements BaseColumns {
        // CHECKSTYLE:OFF
        public static final String tableName = "my_app_info";

        public static final String appId = "app_id";

        public static final String appName = "app_name";

        public static final String appPackageName = "app_package_name";

        /**
         * The same text as InstalledAppColumns.certificateHash, so both tables name this column
         * alike.
         */
        public static final String appCertificateHash = "app_certificate_hash";

        public static final String appIcon = "app_icon";

        public static final String appIconProcess = "app_icon_process";

        public static final String rpkType = "rpk_type";

        public static final String notifyCount = "notify_count";

        public static final String iconUrl = "icon_url";

        /**
         * Plain url column, distinct from icon_url and app_show_detail_url in the same table.
         */
        public static final String url = "url";

        public static final String appType = "app_type";

        public static final String appServiceType = "app_service_type";

        public static final String appDetailType = "app_detail_type";

        public static final String appShowDetailUrl = "app_show_detail_url";

        public static final String appExemptionType = "app_exemption_type";

        /**
         * 广告渠道id
         */
        public static final String channelId = "hw_fapp_channel_id";

        /**
         * 广告数据上报链接
         */
        public static final String callback = "callback";

        /**
         * 快应用联盟appId
         */
        public static final String leagueAppId = "league_app_id";

        // CHECKSTYLE:ON
        // CHECKSTYLE:OFF
        public static final String position = "position";

        public static final String path = "path";

        /**
         * path的哈希值
         */
        public static final String pathHash = "path_hash";

        /**
         * Declared between path and fromType; its position does not matter because authority
         * belongs to DataModel and is set before this class initializes.
         */
        public static final Uri contentUri = Uri.parse(
                "content://" + authority + "/" + tableName);

        /**
         * 来源类型
         */
        public static final String fromType = "from_type";
        // CHECKSTYLE:ON
    }

    /**
     * The widest table here, with identity, signature and certificate, load paths, icon, type,
     * shortcut, top-of-list, version, aging and plugin columns.
     */
    public static final class InstalledAppColumns implements BaseColumns {
        public static final String tableName = "installed_app_info";

        public static final String appId = "app_id";

        public static final String appName = "app_name";

        public static final String appPackageName = "app_package_name";

        public static final String appShowDetailUrl = "app_show_detail_url";

        /**
         * signatureHash and certificateHash are two separate columns, app_signature_hash and
         * app_certificate_hash.
         */
        public static final String signatureHash = "app_signature_hash";

        public static final String loadPath = "app_load_path";

        public static final String loadCachePath = "app_load_cache_path";

        /**
         * A hash column stored next to app_load_path and app_load_cache_path.
         */
        public static final String loadPathHash = "app_load_path_hash";

        public static final String appIcon = "app_icon";

        public static final String iconUrl = "icon_url";

        public static final String rpkType = "rpk_type";

        public static final String appType = "app_type";

        public static final String appServiceType = "app_service_type";

        public static final String permissionReasons = "permission_reasons";

        public static final String appDetailType = "app_detail_type";

        public static final String exemptionType = "app_exemption_type";

        public static final String shortcutExist = "app_shortcut_exist";

        /**
         * The column text is app_shortcutused_times exactly, with no separator between shortcut
         * and used.
         */
        public static final String shortcutUsedTimes = "app_shortcutused_times";

        public static final String lastUseTime = "app_last_use_time";

        public static final String topExist = "app_top_exist";

        public static final String lastTopTime = "app_last_top_time";

        public static final String needUpdate = "app_need_update";

        public static final String appIconProcess = "app_icon_process";

        public static final String appVersion = "app_version";

        public static final String appVersionName = "app_version_name";

        public static final String certificateHash = "app_certificate_hash";

        public static final String minPlatformVersion = "min_platform_version";

        /**
         * Unprefixed status, the same text as DownloadGameColumns.status.
         */
        public static final String status = "status";

        /**
         * Snake case here, while PreloadColumns.agingLevel is the camel-case string agingLevel, so
         * the two tables do not share this column name.
         */
        public static final String agingLevel = "aging_level";

        public static final String shortcutRemindCreate = "app_shortcut_is_remind_create";

        public static final String isPlugin = "is_plugin";

        /**
         * 快应用证书有效期
         */
        public static final String certificateValidityTime = "app_certificate_validity_time";

        /**
         * 快应用证书下载方式
         */
        public static final String certificateDownloadType = "app_certificate_download_type";

        public static final String certificateValidityIsFirst = "app_certificate_validity_is_first";

        public static final Uri contentUri = Uri.parse(
                "content://" + authority + "/" + tableName);

        /**
         * 广告渠道id
         */
        public static final String channelId = "hw_fapp_channel_id";

        /**
         * 广告数据上报链接
         */
        public static final String callback = "callback";

        /**
         * 快应用联盟appId
         */
        public static final String leagueAppId = "league_app_id";

        /**
         * 标签名字
         */
        public static final String tagName = "tag_name";
    }

    /**
     * One package name with an x and a y position column.
     */
    public static final class FloatMenuPositionColumns implements BaseColumns {
        // CHECKSTYLE:OFF
        public static final String tableName = "float_menu_position";

        public static final String appPackageName = "app_package_name";

        public static final String positionX = "position_x";

        public static final String positionY = "position_y";

        // CHECKSTYLE:ON
    }

    /**
     * shop_link also appears in foot_print under the same name.
     */
    public static final class ShopRecordColumns implements BaseColumns {
        // CHECKSTYLE:OFF
        public static final String tableName = "shop_good_record";

        public static final String shopLink = "shop_link";

        public static final String shopBadRecord = "shop_bad_record";

        public static final String reportLocationRecord = "report_location_record";

        // CHECKSTYLE:ON
    }

    public static final class SceneColumns implements BaseColumns {
        public static final String tableName = "discover_scenes";

        public static final Uri contentUri =
                Uri.parse("content://" + authority + "/" + tableName);

        public static final String serviceLink = "service_link";

        public static final String sceneJson = "scene_json";

        public static final String dpPackageName = "dp_package_name";
    }

    public static final class PluginColumns implements BaseColumns {
        public static final String tableName = "discovery_plugins";

        public static final Uri contentUri =
                Uri.parse("content://" + authority + "/" + tableName);

        public static final String packageName = "package_name";

        public static final String serviceProviderPackageName = "service_provider_package_name";

        public static final String pluginName = "plugin_name";

        public static final String pluginDesc = "plugin_desc";

        public static final String pluginOneSentence = "plugin_one_sentence";

        public static final String pluginIcon = "plugin_icon";

        public static final String weight = "weight";

        public static final String pluginType = "plugin_type";

        public static final String supportPageArea = "support_page_area";

        public static final String todayRemain = "today_remain";
    }

    /**
     * Shop link, card type, scene info and a creation time per row.
     */
    public static final class FootPrintColumns implements BaseColumns {
        // CHECKSTYLE:OFF
        public static final String tableName = "foot_print";

        public static final String shopLink = "shop_link";

        public static final String cardType = "card_type";

        public static final String sceneInfo = "scene_info";

        public static final String createTime = "create_time";

        // CHECKSTYLE:ON
    }

    /**
     * Shares the channel id and callback column texts with my_app_info and installed_app_info.
     */
    public static final class ShortCutInfoColumns implements BaseColumns {
        public static final String tableName = "short_cut_info";

        public static final String packageName = "package_name";

        public static final String appName = "app_name";

        /**
         * The column text is is_exsisted exactly as written; queries must use this spelling.
         */
        public static final String isExsisted = "is_exsisted";

        public static final String appId = "app_id";

        /**
         * 广告渠道id
         */
        public static final String channelId = "hw_fapp_channel_id";

        /**
         * 广告数据上报链接
         */
        public static final String callback = "callback";
    }

    /**
     * PWA rows keep the manifest both as a URL and as JSON text, next to host APK name and version
     * columns.
     */
    public static final class PwaAppColumns implements BaseColumns {
        public static final String tableName = "pwa_app";

        public static final String packageName = "package_name";

        public static final String appName = "app_name";

        public static final String icon = "icon";

        public static final String webPageUrl = "web_page_url";

        public static final String hostApkName = "host_apk_name";

        public static final String hostApkVersion = "host_apk_version";

        public static final String appVersion = "app_version";

        public static final String manifestUrl = "manifest_url";

        public static final String manifestJson = "manifest_json";

        public static final String updateTime = "update_time";
    }

    /**
     * Status, progress, download time and last open time per package.
     */
    public static final class DownloadGameColumns implements BaseColumns {
        public static final String tableName = "download_game";

        public static final String packageName = "package_name";

        public static final String status = "status";

        public static final String progress = "progress";

        public static final String downloadTime = "download_time";

        public static final String lastOpenTime = "last_open_time";
    }

    /**
     * Every column string here is camel case, unlike the other holders, and must be matched with
     * that exact case in queries.
     */
    public static final class PreloadColumns implements BaseColumns {
        public static final String tableName = "room_app_preload_db";

        public static final String type = "type";

        public static final String agingLevel = "agingLevel";

        public static final String iconBitmap = "iconBitmap";

        public static final String appName = "appName";
    }

    /**
     * Computed once, when DataModel initializes, from HostUtil; every contentUri above embeds it,
     * so each host package name yields its own authority.
     */
    public static final String authority = HostUtil
            .getHostPackageName() + ".provider";

    /**
     * The same text as the callback columns in my_app_info, installed_app_info and short_cut_info.
     */
    public static final String callbackKey = "callback";

    /**
     * The same text as the channel id columns in my_app_info, installed_app_info and
     * short_cut_info.
     */
    public static final String channelIdKey = "hw_fapp_channel_id";

    // CHECKSTYLE:ON
}
