/*
 * Shared key names for report data maps. The top-level keys serve generic events, and each nested
 * interface groups the keys for one media or network event type. Several groups reuse the same
 * strings, such as "url", "id" and "spId", so equal keys from different groups are interchangeable
 * in a map.
 */
package com.huawei.appmarket.support.logreport;

public interface OperationDataMapKey {

    /**
     * The handlers write "error_code" and "error_desc" as literals, and those literals match these
     * two values.
     */
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_DESC = "error_desc";
    /**
     * The constant name and its value differ; CdnDownReportHandler writes this same "status" key.
     */
    public static final String KEY_ACC_STATUS = "status";
    public static final String KEY_DOMAIN = "domain";
    /**
     * MediaPlayErrorHandler uses this as the second field of its data map.
     */
    public static final String KEY_EXTRA_ERROR = "extraError";
    public static final String KEY_OPERATIONTYPE = "operationType";
    public static final String KEY_PACKAGENAME = "packageName";
    public static final String KEY_TIME = "time";
    public static final String KEY_URL = "url";
    /**
     * AbstractBaseReportHandler.extraMapParams writes the same "versionName" and "operationType"
     * keys as literals.
     */
    public static final String KEY_VERSION_NAME = "versionName";

    /**
     * Has the same two key values as VideoPlayError, so both events produce maps with identical
     * key names.
     */
    public interface MediaPlayError {
        public static final String KEY_ID = "id";
        public static final String KEY_URL = "url";
    }

    /**
     * NetAccessCostTime, VideoBeginPlayCostTime, VideoCostTime and VideoRenderFirstFrameCostTime
     * define the same five key values; NetAccessError has the same set without "duration".
     */
    public interface NetAccessCostTime {
        public static final String KEY_DURATION = "duration";
        public static final String KEY_ID = "id";
        public static final String KEY_SPID = "spId";
        public static final String KEY_URL = "url";
        public static final String KEY_WIFILEVEL = "wifilevel";
    }

    public interface NetAccessError {
        public static final String KEY_ID = "id";
        public static final String KEY_SPID = "spId";
        public static final String KEY_URL = "url";
        public static final String KEY_WIFILEVEL = "wifilevel";
    }

    public interface VideoBeginPlayCostTime {
        public static final String KEY_DURATION = "duration";
        public static final String KEY_ID = "id";
        public static final String KEY_SPID = "spId";
        public static final String KEY_URL = "url";
        public static final String KEY_WIFILEVEL = "wifilevel";
    }

    public interface VideoCostTime {
        public static final String KEY_DURATION = "duration";
        public static final String KEY_ID = "id";
        public static final String KEY_SPID = "spId";
        public static final String KEY_URL = "url";
        public static final String KEY_WIFILEVEL = "wifilevel";
    }

    public interface VideoPlayError {
        public static final String KEY_ID = "id";
        public static final String KEY_URL = "url";
    }

    /**
     * Shares its device, network and video keys with VideoStartPlay, and uses playoutTime,
     * playDuration and playResult in place of startResult.
     */
    public interface VideoPlayOut {
        public static final String KEY_ANDROID_VERSION = "androidVersion";
        public static final String KEY_APP_NAME = "appName";
        public static final String KEY_DEVICE_ID = "deviceId";
        public static final String KEY_DEVICE_TYPE = "deviceType";
        public static final String KEY_EMUI_VERSION = "emuiVersion";
        public static final String KEY_MODEL = "model";
        public static final String KEY_NET_TYPE = "netType";
        public static final String KEY_PLAY_URL = "playUrl";
        public static final String KEY_SDK_VERSION = "sdkVersion";
        public static final String KEY_SERVER_IP = "serverIP";
        public static final String KEY_SPID = "spId";
        public static final String KEY_TIME_STAMP = "timeStamp";
        public static final String KEY_VIDEO_ID = "videoId";
        public static final String PLAYOUT_TIME = "playoutTime";
        public static final String PLAY_DURATION = "playDuration";
        public static final String PLAY_RESULT = "playResult";
    }

    public interface VideoRenderFirstFrameCostTime {
        public static final String KEY_DURATION = "duration";
        public static final String KEY_ID = "id";
        public static final String KEY_SPID = "spId";
        public static final String KEY_URL = "url";
        public static final String KEY_WIFILEVEL = "wifilevel";
    }

    /**
     * Has the same key values as VideoPlayOut, except that its only extra key is startResult.
     */
    public interface VideoStartPlay {
        public static final String KEY_ANDROID_VERSION = "androidVersion";
        public static final String KEY_APP_NAME = "appName";
        public static final String KEY_DEVICE_ID = "deviceId";
        public static final String KEY_DEVICE_TYPE = "deviceType";
        public static final String KEY_EMUI_VERSION = "emuiVersion";
        public static final String KEY_MODEL = "model";
        public static final String KEY_NET_TYPE = "netType";
        public static final String KEY_PLAY_URL = "playUrl";
        public static final String KEY_SDK_VERSION = "sdkVersion";
        public static final String KEY_SERVER_IP = "serverIP";
        public static final String KEY_SPID = "spId";
        public static final String KEY_START_RESULT = "startResult";
        public static final String KEY_TIME_STAMP = "timeStamp";
        public static final String KEY_VIDEO_ID = "videoId";
    }
}
