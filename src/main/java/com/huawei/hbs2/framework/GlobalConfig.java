package com.huawei.hbs2.framework;

import com.huawei.fastapp.commons.constants.QuickAppConstants;
import com.huawei.fastapp.utils.HostUtil;

/**
 * Global Configuration
 */
public final class GlobalConfig {
    /**
     *  Name configuration ids.
     */
    public interface Name {
        /** Intent: App type id */
        String APP_TYPE = "appType";
        /**  Bundle key for rpk loader hash code  */
        String RPK_LOADER_HASH = "rpk_load_hash";
        /**  Bundle key for rpk loader path  */
        String APP_LOAD_CACHE_PATH = "app_load_cache_path";
        /**  Bundle key for rpk loader source.  */
        String INTENT_BUNDLE_KEY_RPK_LOADER_SOURCE = "rpk_load_source";
        /**  fastapp type  */
        String TYPE_OF_FASTAPP = "fastapp";
        /**  fastgame type  */
        String TYPE_OF_FASTGAME = "fastgame";
        /**  local game type  */
        String TYPE_OF_GAME = "game";
        /**  stream loading suffix  */
        String STREAM_LOAD_TYPE = "fastloadtype=hbsdownloadstream";
        /**  normal application process scheme  */
        String APP_PROCESS_H5 = HostUtil.getHostPackageName() + ".app.h5";
        /**  service name suffix  */
        String SERVICE_NAME = HostUtil.getHostPackageName() + ".hbs2.framework.service";
        /**  activity name base  */
        String ACTIVITY_NAME_BASE = QuickAppConstants.APP_LAUNCHER;
        /**  Intent: package name */
        String PACKAGE_NAME = "packageName";
        /**  Intent: package path */
        String PACKAGE_URL = "packageUrl";
        /**  Intent: open page path */
        String PAGE_URI = "start_page";

        /**  App id key value */
        String APP_ID = "AppID";
        /**  App uid key value */
        String APP_UID = "AppUID";
        /**  App pid key value */
        String APP_PID = "Pid";
        /**  Activity id key value */
        String ACTIVITY_ID = "activity_id";
        /**
         * These string values are keys matched by readers elsewhere. Changing a value breaks any
         * reader still using the old one.
         */
        String APP_CERTIFICATE_HASH = "app_certificate_hash";
        String HASH_SUFFIX = "_hash";
        String SUB_SUFFIX = "_sub";
        String STREAM_INFO = "stream_info";
        String SUBPACKAGE_OFFSET = "subpackage_offset";
        String SUBPACKAGE_LENGTH = "subpackage_length";
        /**  Intent: dummy action */
        String DUMMY_ACTION_NAME = "com.huawei.hbs2.framework.PRE_LOADER";
        /**  Intent: dummy service class name */
        String DUMMY_SERVIVE_CLASS_NAME = "com.huawei.hbs.sandbox.HbsWebAppSandbox$SandboxInstance";
        /**  Intent: dummy class name */
        String DUMMY_CLASS_NAME = "com.huawei.hbs2.framework.PreLoaderReceiver$PreLoaderReceiver";
        /**  Intent: service action */
        String SERVICE_ACTION_NAME = "com.huawei.hbs2.framework.START_SERVICE";
        String MANIFEST_PATH = "manifestPath";
        String ERROR = "error";
        String FASTAPP_DIR = "fastappEngine";
        /**  WebApp service name */
        String WEBAPP_SERVICE_NAME = "com.huawei.hbs2.framework.HbsWebAppService";

        String NEED_CHECK_HASH = "need_check_hash";

        /**
         * SNAPSHOT_APP_JS and SNAPSHOT_HOME_JS are file names, not intent keys.
         */
        String PACKAGE_SNAPSHOT_FILE = "packageSnapshotFile";
        String SNAPSHOT_APP_JS = "app.js";
        String SNAPSHOT_HOME_JS = "home.js";
        String IS_FOR_PRELOAD = "isForPreload";
        String NEED_UPDATE_OPEN_RPK = "need_update_open_rpk";
        String KILL_PROCESS = "killProcess";
    }

    /**
     *  message codes
     */
    public interface MessageCode {

        /**  Send a message to the service to implement connection with the framework */
        int MSG_CONNECTED_ACTIVITY = 2051;

        /**  Send a message to the service to implement disconnection from the framework */
        int MSG_DISCONNECT_ACTIVITY = 2053;

        /**  Send a message for successful connection. If the detection is abnormal, try to stop the service */
        int MSG_SUCCESS = 2049;

        /**  Send a message to notify the status that the application process is abnormal */
        int MSG_APP_KILLED = 2056;
    }

    /**
     * Binder service procedure codes
     */
    public interface BinderCode {
        /**  Initialize service communication procedure  */
        int SERVICE_MESSENGER = 1;
        /**  Binder procedure preload procedure */
        int LOAD_SUBPACKAGE = 2;
    }

    /**
     * Load Type
     */
    public interface LoadType {
        /**  Default loading method */
        int DEFAULT = 0;
        /**  NORMAL loading is loading the local code package normally. */
        int HBS_NORMAL = 1;
        /**  STREAM loading is loading a part of the package for running. */
        int HBS_STREAM = 2;
    }

    /**
     * Profile Name configuration for time & size
     */
    public interface ProfileName {
        /**
         * Names for recorded measurements: TIME_ entries mark points in time, SIZE_SELF_PACKAGE
         * marks a size.
         */
        String TIME_START_HBS_SERVICE = "startHbsService";
        String TIME_ON_START_COMMAND = "onStartCommand";
        String TIME_SELF_PACKAGE_START_DOWNLOAD = "selfPackageStartDownload";
        String TIME_SELF_PACKAGE_RESPONSE_DOWNLOAD = "selfPackageDownloadResponse";
        String TIME_SELF_PACKAGE_END_DOWNLOAD = "selfPackageEndDownload";
        String SIZE_SELF_PACKAGE = "selfPackageSize";
        String TIME_PREFETCH_START = "prefetchStart";
        String TIME_PREFETCH_RESPONSE = "prefetchResponse";
        String TIME_PREFETCH_END = "prefetchEnd";
    }

    /**
     * Value configuration.
     */
    public interface Value {
        int MAX_APP_NUM = 6;
        /**  Maximum timeout threshold of each application process  */
        int MAX_WAIT_TIME = 150;
        /**  Timeout */
        long MAX_DURATION = 10000;
        int MAX_TIME_OUT = 6;
        /**  Percentage of progress bar */
        int PROGRESS_INT = 10;
        /**  initial sign */
        int URL_KEY = -1;

        int ELE_START_INDEX = 0;

        int ELE_START_RANGE = 1;

        int ELE_START_LENGTH = 2;

        /**
         * Same value (-2) as StreamResult.PROGRESS_FAILED. Code that compares codes from both
         * groups cannot tell them apart.
         */
        int CLOSE_STREAM_SIGNAL = -2;

        /**
         * Values 0, 1 and 2 carry different meanings across groups. Normal and stream are 1 and 2
         * in LoadType but 0 and 1 in RpkType, so don't compare values across groups.
         */
        int FASTAPP_CODE = 0;

        int FASTGAME_CODE = 1;
    }

    /**
     * DbKeys configuration 
     */
    public interface DbKeys {
        /**
         * Database column names. Renaming one stops existing stored rows from being read under the
         * new name.
         */
        String COLUMN_SUB_PACKAGE_NAME = "sub_package_name";
        String COLUMN_STATUS = "status";
        String COLUMN_SUB_PACKAGE_INDEX = "sub_package_index";
        String COLUMN_LENGTH = "length";
        String COLUMN_FILE_INDEX = "file_index";
        String COLUMN_OFFSET = "offset";
        String COLUMN_HASH = "hash";
    }

    /**
     * Stream Source
     */
    public interface StreamSource {
        /**  From the main thread */
        int MAIN_THREAD = 0;
        /**  From the sub thread */
        int SUB_THREAD = 1;
        /**  From the sub thread  */
        int LOAD_SUB_THREAD = 2;
        /**  Invalid value  */
        int NO_SOURCE = -1;
    }

    /**
     * Load Type for HBS
     */
    public interface RpkType {
        /**  Normal loading is loading the local code package normally. */
        int NORMAL_RPK = 0;
        /**  Stream loading is loading a part of the package for running. */
        int STREAM_RPK = 1;
    }

    /**
     * Stream Result
     */
    public interface StreamResult {
        /**  0% completion */
        int PROGRESS_ZERO = 0;
        /**  Completion */
        int PROGRESS_SUCCESS = 100;
        /**  Failure */
        int PROGRESS_FAILED = -2;
    }

}
