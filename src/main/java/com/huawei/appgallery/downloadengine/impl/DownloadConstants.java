/*
 * Shared constants for the download engine: intent action names and extra keys used by
 * TaskActionReceiver and TaskDispatcher, file extensions, many key strings such as taskId and
 * downloadUrl, and bare numeric codes. The class is package-private, so these constants, including
 * the nested Flags and ResultCode holders, are reachable only from this package.
 */
package com.huawei.appgallery.downloadengine.impl;

class DownloadConstants {
    /**
     * Four of the ACTION_ values, all but ACTION_ONE_TASK_FINISHED, are case labels in
     * TaskActionReceiver.onReceiveMsg, so they must stay distinct compile-time constants. As
     * static final literals they are also inlined into each class that uses them, so a changed
     * value takes effect there only after that class is recompiled.
     */
    public static final String ACTION_ENQUEUE_TASK = "ACTION_ENQUEUE_TASK";
    public static final String ACTION_ENQUEUE_TASK_SAVE_FINISHED = "ACTION_ENQUEUE_TASK_SAVE_FINISHED";
    public static final String ACTION_ONE_TASK_FINISHED = "ACTION_ONE_TASK_FINISHED";
    public static final String ACTION_RESERVE_TASK = "ACTION_RESERVE_TASK";
    public static final String ACTION_RESUME_TASK = "ACTION_RESUME_TASK";
    /**
     * The extensions include the leading dot, unlike APK_TYPE. For example, "game" + APK_EXT gives
     * "game.apk", whereas "game" + APK_TYPE would give "gameapk".
     */
    public static final String APKS_EXT = ".apks";
    public static final String APK_EXT = ".apk";
    public static final String APK_TYPE = "apk";
    public static final String APP_DOWNLOAD_PROCESS_KEY = "AppDownloadProcess";
    public static final String BACKUP_DOMAIN_INFO_KEY = "backupDomainInfo";
    public static final String BACKUP_DOMAIN_LIST = "backupDomainList";
    public static final String BUSINESS_TYPE_KEY = "businessType";
    public static final String CDN_BACKUP_DOMAIN = "cdnBackupDomain";
    public static final String CDN_REPORT_VERSION_KEY = "cdnReportVersion";
    /**
     * CODE_KEY_ALT holds the same string as CODE_KEY, so a lookup with either one matches the same
     * entry.
     */
    public static final String CODE_KEY = "code";
    public static final String CODE_KEY_ALT = "code";
    public static final String CONNECT_TIMEOUT = "connectTimeout";
    public static final String COST_TIME_KEY = "costTime";
    public static final String DIRECT_HOST = "directHost";
    public static final String DIRECT_IP = "directIP";
    public static final String DL_FROM_KEY = "dlFrom";
    public static final String DL_POLICY_KEY = "dlPolicy";
    public static final String DL_TYPE_KEY = "dlType";
    public static final String DNS_CONFIG_KEY = "dnsConfig";
    public static final String DOMAIN_KEY = "domain";
    public static final String DOT = ".";
    public static final String DOWNLOAD_RESULT_KEY = "downloadResult";
    public static final String DOWNLOAD_URL_KEY = "downloadUrl";
    /**
     * String comparison is case-sensitive, so "errorcode" and "errorCode" match different keys.
     * The same exact casing holds for values such as "isforeground", which any matching code must
     * repeat letter for letter.
     */
    public static final String ERROR_CODE_ALT_KEY = "errorcode";
    public static final String ERROR_CODE_KEY = "errorCode";
    public static final String ERROR_MESSAGE_KEY = "errorMessage";
    public static final String ERROR_MSG_KEY = "errorMsg";
    /**
     * Event ids are strings, so the leading zero in "038" survives. Parsed as a number it would
     * become 38.
     */
    public static final String EVENT_ID_038 = "038";
    public static final String EXTEND_KEY = "extend";
    public static final String HAP_EXT = ".hap";
    public static final String HAS_INTERRUPT_KEY = "hasInterrupt";
    public static final String HCRID_KEY = "hcrid";
    public static final String HTTPS_DISPATCH_BACKUP_IP = "httpsDispatchBackupIp";
    public static final String HTTP_DISPATCH_BACKUP_IP = "httpDispatchBackupIp";
    public static final String HTTP_PROTOCOL_KEY = "httpProtocol";
    public static final String HTTP_RESPONSE_CODE_KEY = "httpResponseCode";
    public static final String HTTP_VERSION_KEY = "httpVersion";
    public static final String INFO_KEY = "info";
    public static final String INTERRUPT_REASON_KEY = "interruptReason";
    public static final String IP_TYPE_KEY = "ipType";
    public static final String IS_CHARGING_KEY = "isCharging";
    public static final String IS_COMMON_FILE_DOWNLOAD_KEY = "isCommonFileDownload";
    public static final String IS_DIFF_KEY = "isDiff";
    public static final String IS_EXTERNAL_KEY = "isExternal";
    public static final String IS_FOREGROUND_KEY = "isforeground";
    public static final String LAST_ERROR_CODE_KEY = "lastErrorCode";
    public static final String LAST_URL_KEY = "lastUrl";
    /**
     * The LIMIT_, OPTION_, STATE_ and TYPE_ names only repeat their values and carry no other
     * meaning here. What each number selects is decided by the code that reads it.
     */
    public static final int LIMIT_3 = 3;
    public static final int LIMIT_15 = 15;
    /**
     * LOG_TAG equals the literal tag that DownloadDao passes when it logs a failed task update.
     */
    public static final String LOG_TAG = "HiAppDownload";
    public static final String MOBILE_INFO_KEY = "mobileInfo";
    public static final String MSG_KEY = "msg";
    public static final String NET_CLIENT_TYPE_KEY = "netClientType";
    public static final String NET_OK_KEY = "netOk";
    public static final String NET_TYPE_KEY = "netType";
    public static final String OPERATION_TYPE_KEY = "operationType";
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_3 = 3;
    public static final String OPTION_KEY = "option";
    public static final String PACKAGE_KEY = "package";
    public static final String PACKING_TYPE_KEY = "packingType";
    public static final String PKG_NAME_KEY = "pkgName";
    public static final String PROBE_TIME_KEY = "probeTime";
    public static final String PROTOCOL_VERSION = "1.3";
    public static final String READ_WRITE_TIMEOUT = "readWriteTimeout";
    public static final String REPORT_EVENT_ID = "2010100201";
    public static final String RESOURCE_PATH_KEY = "resourcePath";
    public static final String SERVER_IP_KEY = "serverIp";
    public static final String SESSION_ID_KEY = "sessionId";
    public static final String SIZE_DOWNLOAD_KEY = "sizeDownload";
    public static final String SIZE_FINISHED_KEY = "sizeFinished";
    public static final String SPEED_KEY = "speed";
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final String SUPPORT_DYNAMIC = "supportDynamic";
    public static final String TASK_APP_ID_KEY = "taskAppId";
    public static final String TASK_ID_KEY = "taskId";
    public static final String TASK_PACKAGE_NAME_KEY = "taskPackageName";
    public static final String TASK_SIZE_KEY = "taskSize";
    public static final String TIME_KEY = "time";
    public static final String TOTAL_TIME_KEY = "totalTime";
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_5 = 5;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final String UNDERSCORE = "_";
    public static final String VCDIFF_EXT = ".vcdiff";
    public static final String VERSION_CODE_KEY = "versionCode";
    public static final String WIFI_SIGNAL_LEVEL_KEY = "wifiSignalLevel";
    public static final String XAPK_EXT = ".xapk";

    /**
     * Two int values, 0 and 1. The nested class only groups them under the name Flags.
     */
    public static class Flags {
        public static final int FLAG_ONE = 1;
        public static final int FLAG_ZERO = 0;
    }

    /**
     * All result code values are distinct, but declaration order is not numeric order. 1133 to
     * 11310 and 1191 sit before 122, and 1130 to 1132 come after 130, so find a code by its value
     * rather than by its position. The names only repeat the values.
     */
    public static class ResultCode {
        public static final int RESULT_100 = 100;
        public static final int RESULT_102 = 102;
        public static final int RESULT_103 = 103;
        public static final int RESULT_104 = 104;
        public static final int RESULT_105 = 105;
        public static final int RESULT_106 = 106;
        public static final int RESULT_108 = 108;
        public static final int RESULT_109 = 109;
        public static final int RESULT_110 = 110;
        public static final int RESULT_111 = 111;
        public static final int RESULT_112 = 112;
        public static final int RESULT_113 = 113;
        public static final int RESULT_116 = 116;
        public static final int RESULT_117 = 117;
        public static final int RESULT_118 = 118;
        public static final int RESULT_119 = 119;
        public static final int RESULT_120 = 120;
        public static final int RESULT_121 = 121;
        public static final int RESULT_1133 = 1133;
        public static final int RESULT_1134 = 1134;
        public static final int RESULT_1135 = 1135;
        public static final int RESULT_1136 = 1136;
        public static final int RESULT_1137 = 1137;
        public static final int RESULT_1138 = 1138;
        public static final int RESULT_1139 = 1139;
        public static final int RESULT_11310 = 11310;
        public static final int RESULT_1191 = 1191;
        public static final int RESULT_122 = 122;
        public static final int RESULT_123 = 123;
        public static final int RESULT_125 = 125;
        public static final int RESULT_126 = 126;
        public static final int RESULT_127 = 127;
        public static final int RESULT_128 = 128;
        public static final int RESULT_129 = 129;
        public static final int RESULT_130 = 130;
        public static final int RESULT_1130 = 1130;
        public static final int RESULT_1131 = 1131;
        public static final int RESULT_1132 = 1132;
        public static final int RESULT_200 = 200;
        public static final int RESULT_201 = 201;
    }
}
