package com.huawei.quickapp.framework.common;

/**
 * Message types sent from the JsBridge to native.
 */
public class QAJSBridgeMsgType {

    /**
     * setTimeout
     */
    public static final int SET_TIMEOUT = 1;
    /**
     * callJSBatch
     */
    public static final int CALL_JS_BATCH = 6;
    /**
     * initFramework
     */
    public static final int INIT_FRAMEWORK = 7;
    /**
     * moduleTimeout
     */
    public static final int MODULE_TIMEOUT = 11;
    /**
     * moduleInterval
     */
    public static final int MODULE_INTERVAL = 12;
}
