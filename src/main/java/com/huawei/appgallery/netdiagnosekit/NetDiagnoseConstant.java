/*
 * Holds the fixed codes and limits for network diagnosis: state codes, message codes, negative IDs
 * for the seven test tasks and a timeout, per-task result codes, overall outcome markers, and the
 * log file name and size cap.
 */
package com.huawei.appgallery.netdiagnosekit;

public class NetDiagnoseConstant {

    public static final int START_DIAGNOSE = 1;
    public static final int FEEDBACK_DIAGNOSE = 2;
    public static final int BACK_STATUS = 3;
    public static final int DIAGNOSING = 4;

    public static final int DIAGNOSE_DATA = 10;
    public static final int DIAGNOSE_TIME = 20;

    /**
     * Task IDs are negative, unlike the positive state and result codes; result codes 1 to 3 share
     * values with the first three state codes.
     */
    public static final int TASK_DEVICE_IP = -101;
    public static final int TASK_DOMAIN_LIST = -102;
    public static final int TASK_DEVICE_INFO = -103;
    public static final int TASK_CDN_IP = -104;
    public static final int TASK_BUSINESS = -105;
    public static final int TASK_LOGIN = -106;
    public static final int TASK_DOWNLOAD = -107;

    public static final int TASK_TIME_OUT = -108;
    public static final int TASK_RESULT_FAIL = 1;
    public static final int TASK_RESULT_SUCCESS = 2;
    public static final int TASK_RESULT_NOT_READY = 3;

    public static final int TASKS_ALL_FINISHED = 100;
    public static final int TASKS_ALL_FAILED = -100;

    /**
     * 100 * 1024 is 102400 bytes.
     */
    public static final long MAX_LOG_FILE_SIZE = 100 * 1024; // 100K
    public static final String FILE_NAME = "Diagnose.log";

    public static final String GIFT_CATEGORY = "2";
}
