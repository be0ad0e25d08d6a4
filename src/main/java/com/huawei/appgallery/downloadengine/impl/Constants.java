/*
 * Holds the string keys, action names and numeric codes shared across the download engine: local
 * broadcast actions and intent extras used by DownloadController and AsyncHandler, the keys of the
 * CDN report map filled in CdnUtils, and the error codes whose values decide how a report is sent.
 * Changing a key string changes what the report consumer receives.
 */
package com.huawei.appgallery.downloadengine.impl;

class Constants {
    public static final String TAG = "HiAppDownload";

    /**
     * Action names for the local broadcasts DownloadController sends and dispatches on;
     * ACTION_ENQUEUE_TASK_SAVE_FINISHED is sent from AsyncHandler after the task is stored.
     */
    public static final String ACTION_ENQUEUE_TASK = "ACTION_ENQUEUE_TASK";
    public static final String ACTION_RESERVE_TASK = "ACTION_RESERVE_TASK";
    public static final String ACTION_ENQUEUE_TASK_SAVE_FINISHED = "ACTION_ENQUEUE_TASK_SAVE_FINISHED";


    public static final String ACTION_ONE_TASK_FINISHED = "ACTION_ONE_TASK_FINISHED";
    public static final String ACTION_RESUME_TASK = "ACTION_RESUME_TASK";

    public static final String START_SERVICE_CODE = "038";
    public static final String START_SERVICE_OPTION = "option";
    public static final String INTENT_PARAM_PACKAGE = "package";
    /**
     * Intent extra holding the task's long session id; receivers read it with a default of -1.
     */
    public static final String INTENT_PARAM_SESSION_ID = "sessionId";

    /**
     * Report key for the session task's download policy value.
     */
    public static final String DOWNLOAD_POLICY = "dlPolicy";

    public static final String DOWNLOAD_CDN_BACKUP_DOMAIN = "cdnBackupDomain";
    public static final String DOWNLOAD_BACKUP_DOMAIN_INFO = "backupDomainInfo";
    public static final String DOWNLOAD_LAST_ERROR_CODE = "lastErrorCode";
    public static final String DOWNLOAD_RESULT = "downloadResult";
    public static final String DOWNLOAD_INTERRUPT_REASON = "interruptReason";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String LAST_URL = "lastUrl";
    public static final String SERVER_IP = "serverIp";
    public static final String HTTP_RESPONSE_CODE = "httpResponseCode";
    public static final String HTTP_VERSION = "httpVersion";
    public static final String TOTAL_TIME = "totalTime";
    /**
     * Report key whose value CdnUtils replaces with the task's finished size when it is empty or
     * "0".
     */
    public static final String SIZE_FINISHED = "sizeFinished";
    public static final String SIZE_DOWNLOAD = "sizeDownload";
    public static final String ERROR_MSG = "errorMsg";

    public static final String EXTEND = "extend";
    public static final String DL_FROM = "dlFrom";
    /**
     * Every report map must hold this key with an integer string, since CdnUtils parses it
     * unconditionally.
     */
    public static final String ERROR_CODE = "errorCode";
    /**
     * CdnUtils appends resolved host addresses to this entry for timeout and dispatch failures.
     */
    public static final String ERROR_MESSAGE = "errorMessage";

    public static final int SUCCESS = 0;

    public static final String CDN_REPORT_VERSION = "cdnReportVersion";
    /**
     * Sent with every CDN report under CDN_REPORT_VERSION.
     */
    public static final String CDN_REPORT_VERSION_VALUE = "1.3";

    public static final String RESOURCEPATH_APPDOWNLOAD = "AppDownloadProcess";
    /**
     * Host of the split's download URL, filled by getCdnReportData and resolved again in doReport.
     */
    public static final String DOMAIN = "domain";
    public static final String HTTP_PROTOCOL = "httpProtocol";
    public static final String TASK_SIZE = "taskSize";
    public static final String IS_DIFF = "isDiff";
    public static final String RESOURCE_PATH = "resourcePath";
    /**
     * Filled from the reporter's getHcrId, or empty when no reporter is set.
     */
    public static final String HCRID = "hcrid";

    public static final String BUSINESS_TYPE = "businessType";
    public static final String PROBE_TIME = "probeTime";

    public static final String OPERATION_TYPE = "operationType";

    public static final int SHARED_STORAGE = 3;

    public static final int DL_POLICY_HTTP = 1;
    public static final int DL_POLICY_HTTPS = 2;
    public static final int DL_POLICY_DIRECT_IP = 3;
    public static final int DL_POLICY_NOT_DIFF = 2;

    public static final String KEY_SUPPORT_DYNAMIC = "supportDynamic";
    public static final String KEY_BACKUP_DOMAIN_LIST = "backupDomainList";
    public static final String KEY_HTTP_BACKUP_IP = "httpDispatchBackupIp";
    public static final String KEY_HTTPS_BACKUP_IP = "httpsDispatchBackupIp";
    public static final String KEY_CONNECT_TIMEOUT = "connectTimeout";
    public static final String KEY_READ_WRITE_TIMEOUT = "readWriteTimeout";

    public static final String KEY_DIRECT_HOST = "directHost";
    public static final String KEY_DIRECT_IP = "directIP";
    /**
     * A split counts as a diff download in reports (isDiff "1") when its current diff policy
     * equals this value.
     */
    public static final int DL_POLICY_DIFF = 1;

    public static final String DLTYPE = "dlType";
    public static final String NET_TYPE = "netType";
    public static final String PLMN = "mobileInfo";
    /**
     * Written once from Utils.getWifiSignalStrength and, for connection-level errors, again from
     * NetworkUtil.getWifiSignalLevel.
     */
    public static final String WIFI_SIGNAL_LEVEL = "wifiSignalLevel";
    public static final String HAS_INTERRUPT = "hasInterrupt";
    public static final String IS_FOREGROUND = "isforeground";
    public static final String IS_CHARGING = "isCharging";
    public static final String TASK_ID = "taskId";
    public static final String TASK_PACKAGE_NAME = "taskPackageName";
    public static final String TASK_APP_ID = "taskAppId";
    /**
     * Set to "1" or "0" from a reachability check, only for the error codes listed in
     * CdnUtils.needCheckNet.
     */
    public static final String NET_OK = "netOk";
    public static final String DNS_CONFIG = "dnsConfig";

    public static final int APK_TYPE_OBB = 5;
    public static final int APK_TYPE_XAPK = 7;
    public static final int APK_TYPE_APKS = 8;

    public static final int OPTION_BIND = 1;
    /**
     * CdnUtils always reports this value as the operation type.
     */
    public static final int OPTION_BIND_SUCCESS = 2;
    public static final int OPTION_ALREADY_BIND = 3;

    /**
     * Download result codes carried in the report map under ERROR_CODE; the ranges are described
     * by the comments below.
     */
    public static class ErrorCode {
        /**
         * 进入2xx 成功段，表示下载任务成功
         */
        public static final int DOWNLOAD_SUCCESS = 200;
        public static final int DOWNLOAD_COMPLETE = 201;
        /**
         * 进入1xx/1xxx 错误段，表示下载任务失败
         */
        public static final int CHECK_TASK_FAILED = 100;
        public static final int PREPARE_FILE_FAILED = 102;
        public static final int THREAD_TASK_STOPPED = 103;
        public static final int USER_CANCLED = 104;
        public static final int USER_PAUSED = 105;
        public static final int SERVER_FILE_LENGTH_WRONG = 106;
        public static final int HTTP_RESPONSE_NULL = 108;
        public static final int HTTP_BAD_RESPONSE = 109;
        public static final int DOWNLOADED_GET_FILE_FAILED = 110;
        public static final int UNKNOW_ERROR = 111;
        /**
         * This and DISPATCH_FAILED add resolved IP addresses to the reported error message.
         */
        public static final int NETWORK_TIMEOUT_EXCEPTION = 112;
        public static final int NETWORK_IO_EXCEPTION = 113;
        public static final int DISPATCH_FAILED = 119;
        public static final int APK_NOT_EXIST = 120;
        public static final int LOCAL_SPACE_NOT_ENOUGH = 121;
        public static final int IO_ERROR_AFTER_DOWNLOAD = 123;
        public static final int DOWNLOAD_TOO_SLOW = 125;
        public static final int DOWNLOAD_LOCAL_NETWORK_ERROR = 126;
        public static final int DOWNLOAD_INTERRUPTED = 128;
        /**
         * Reports with this code are dropped before the map is built.
         */
        public static final int DOWNLOAD_NO_ACTIVE_NETWORK = 129;
        public static final int DOWNLOAD_POSSIBLY_HIJACKED = 127;

        public static final int MERGE_ERROR_BY_UNINSTALLED = 117;

        public static final int CERT_PATH_VALIDATOR_EXCEPTION = 11310;
        public static final int DISPATCH_CERT_PATH_VALIDATOR_EXCEPTION
                = 1191;

        public static final int UNEXPECTED_EOF = 1130;
        /**
         * CONNECTION_RESET, CONNECT_FAILED, NETWORK_UNREACHABLE, ROUTE_FAILED and
         * NETWORK_TIMEOUT_EXCEPTION trigger the network, DNS and Wi-Fi probe in doReport.
         */
        public static final int CONNECTION_RESET = 1133;
        public static final int CONNECTION_ABORT = 1134;
        public static final int CONNECT_FAILED = 1135;
        public static final int NETWORK_UNREACHABLE = 1137;
        public static final int CONNECTION_REFUSED = 1138;
        public static final int SSL_EXCEPTION = 1139;
        public static final int UNABLE_TO_RESOLVE_HOST = 1131;

        public static final int EXTERNAL_DOWNLOAD_CHECK_FAILED = 130;
        public static final int SMART_MERGER_FAILED = 116;
        public static final int HASH_CHECK_FAILED = 118;
        public static final int SLICE_HASH_CHECK_FAILED = 122;
        public static final int ROUTE_FAILED = 1136;        // 路由失败
        public static final int READ_ERROR = 1132;

    }
}
