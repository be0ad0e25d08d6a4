/*
 * Wraps one JS context on the bridge. The constructor asks the shared bridge manager for a context
 * under the given runtime id and keeps the returned id, and release hands that id back.
 */
package com.huawei.fastapp.jsengine;

import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.utils.QALogUtils;

public class JSContext {
    private long contextId = -1;

    private static final String logTag = "JSContext";

    public JSContext(long runtimeId) {
        contextId = QABridgeManager.getInstance().createContext(runtimeId);
        QALogUtils.d(logTag, "created JSContext id:" + contextId);
    }

    /**
     * release this context through the bridge manager.
     */
    public void release() {
        QALogUtils.d(logTag, "release JSContext " + contextId);
        // contextId is not reset here, so getContextId still returns the old id after release.
        QABridgeManager.getInstance().releaseContextX(contextId);
    }

    public long getContextId() {
        return contextId;
    }
}
