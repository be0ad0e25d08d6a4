package com.huawei.quickapp.framework.common;

/**
 * Error codes that the framework reports to its render listener, statistics listener and user
 * tracking.
 */
public enum QAErrorCode {
    /**
     * no error
     */
    WX_SUCCESS("0", "successful"),
    /**
     * the JS bundle could not be downloaded, or came back empty
     */
    WX_ERR_JSBUNDLE_DOWNLOAD("-2001", "js bundle download failed"),
    /**
     * the JS side threw while executing
     */
    QA_ERR_JS_EXECUTE("-2013", "js execute error"),
    /**
     * the JS thread did not answer in time
     */
    QA_ERR_JS_EXECUTE_ANR("-2014", "js execute not responding");

    private final String mErrorCode;

    private final String mErrorMsg;

    QAErrorCode(String errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    /**
     * The name of the error, recorded as the argument of a tracked error.
     */
    public String getArgs() {
        return name();
    }
}
