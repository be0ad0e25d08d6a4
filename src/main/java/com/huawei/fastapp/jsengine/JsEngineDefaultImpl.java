package com.huawei.fastapp.jsengine;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSRuntimeException;
import com.huawei.quickapp.framework.bridge.QABridgeManager;

/**
 * Runs scripts in a single bridge context, created at construction and freed on release.
 */
public class JsEngineDefaultImpl implements JsEngineApi {
    private static final String logTag = "JsEngine";
    private QABridgeManager bridgeManager = null;
    private long contextId = -1;

    /**
     * the constructor that initiates bridge manager and creates a new context
     */
    public JsEngineDefaultImpl() {
        // The bridge manager must be set first, because createContextId skips creation when it is
        // null.
        this.bridgeManager = fetchBridgeManager();
        this.contextId = createContextId();
    }

    /**
     * create a context through the bridge manager
     * when this process goes wrong,
     * a JSRuntimeException will be caught and contextId stays -1
     *
     * @return long: contextId or -1 if errors exist
     */
    private long createContextId() {
        // Reset first, so a thrown JSRuntimeException leaves the id at -1.
        this.contextId = -1;
        try {
            if (null != this.bridgeManager) {
                contextId = this.bridgeManager.createContext();
            }
        } catch (JSRuntimeException e) {
            FastLogUtils.e(logTag, "[JsEngine] createContext exception!#" + e.getMessage());
        }
        FastLogUtils.d(logTag, "createContext(), contextId=" + this.contextId);
        return this.contextId;
    }

    /**
     * fetch bridge manager instance
     *
     * @return QABridgeManager: the bridge manager instance
     */
    private QABridgeManager fetchBridgeManager() {
        return this.bridgeManager = QABridgeManager.getInstance();
    }

    /**
     * execute script with JsEngine
     *
     * @param script String: input script
     * @return Object:
     * a plain Object if the script is empty or too long,
     * otherwise the result returned by the bridge manager
     */
    @Override
    public Object executeScript(String script) {
        // Empty scripts, over-long scripts and calls after release all return this plain new
        // Object.
        Object result = new Object();
        if (!TextUtils.isEmpty(script)) {
            // The limit counts chars: 100 * 1024 = 102,400. A script of exactly that length still
            // runs.
            long maxSize = 100 * 1024;
            if (script.length() <= maxSize) {
                if (null != this.bridgeManager) {
                    result = this.bridgeManager.executeScript(script, this.contextId);
                }
            } else {
                FastLogUtils.e(logTag,
                        "Script size must less than " + maxSize + ".");
            }
        }
        FastLogUtils.d(logTag, "executeScript(String script, long context), result=" + result);
        return result;
    }

    /**
     * release all the resources using by JsEngine,
     * contextId and bridge manager will be set to -1 and null
     */
    @Override
    public void release() {
        try {
            if (null != this.bridgeManager) {
                this.bridgeManager.releaseContext(this.contextId);
            }
        } catch (JSRuntimeException e) {
            FastLogUtils.e(logTag, "[JsEngine] release exception!#" + e.getMessage());
        }
        // Reset even when the bridge release threw, so later calls neither reach the bridge nor
        // reuse the id.
        this.contextId = -1;
        this.bridgeManager = null;
        FastLogUtils.d(logTag, "release(),contextId=" + this.contextId);
    }
}
