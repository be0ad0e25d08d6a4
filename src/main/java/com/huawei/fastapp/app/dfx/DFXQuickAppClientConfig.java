/*
 * Sends a client-configuration outcome to maintenance analytics: callers fill a Bean with six
 * strings (result, local and service versions, event type, failed key and reason) and pass it to
 * report, which forwards it to MaintainDataHianalytics unless the context is null. The public
 * constants are ready-made values for those fields, but nothing here checks that a Bean uses them.
 */
package com.huawei.fastapp.app.dfx;

import android.content.Context;

import com.huawei.fastapp.app.bi.MaintainDataHianalytics;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Reporting Bean of QuickAppClientConfig
 */
public class DFXQuickAppClientConfig {
    private static final String TAG = "DFXQuickAppClientConfig";

    public static final String ERROR_VERSION = "errorVersion";

    public static final String ERROR_WHITE_LIST_EMPTY = "white list empty";

    public static final String ERROR_JSON_PARSE = "JSON parse error";

    public static final String EVENT_TYPE_LOCAL = "local";

    public static final String EVENT_TYPE_REQUEST = "request";

    public static final String RESULT_SUCCESS = "success";

    public static final String RESULT_FAIL = "fail";

    public static final String RESULT_LOCAL_GET_FAIL = "localGetFail";

    public static final String RESULT_HTTP_ERROR = "httpError";

    /**
     * Report QuickAppClientConfig
     *
     * @param context Context
     * @param bean QuickAppClientConfig bean
     */
    public static void report(Context context, Bean bean) {
        // A null context ends the call after an error log, so nothing is reported; the bean itself
        // is not checked here and is passed on even when null.
        if (context == null) {
            FastLogUtils.eF(TAG, "report error, context is null");
            return;
        }
        MaintainDataHianalytics.getInstance().reportQuickAppClientConfigAction(context,bean);
    }

    /**
     * Mutable holder with no validation; any field may be null or empty, and the setters let one
     * instance be changed and reported again.
     */
    public static class Bean {
        private String eventType;
        private String result;
        private String failReason;
        private String failKey;
        private String localVersion;
        private String serviceVersion;

        /**
         * The parameters run result, localVersion, serviceVersion, eventType, failKey, failReason,
         * which differs from the field order; since all are String, swapped arguments still
         * compile.
         */
        public Bean(String result, String localVersion, String serviceVersion, String eventType, String failKey,
                    String failReason) {
            this.result = result;
            this.localVersion = localVersion;
            this.serviceVersion = serviceVersion;
            this.eventType = eventType;
            this.failKey = failKey;
            this.failReason = failReason;
        }

        public String getEventType() {
            return eventType;
        }

        public String getFailKey() {
            return failKey;
        }

        public String getFailReason() {
            return failReason;
        }

        public String getLocalVersion() {
            return localVersion;
        }

        public String getResult() {
            return result;
        }

        public String getServiceVersion() {
            return serviceVersion;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        public void setFailKey(String failKey) {
            this.failKey = failKey;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public void setLocalVersion(String localVersion) {
            this.localVersion = localVersion;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setServiceVersion(String serviceVersion) {
            this.serviceVersion = serviceVersion;
        }
    }
}
