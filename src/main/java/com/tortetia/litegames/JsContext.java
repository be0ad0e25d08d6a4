/*
 * Creates a bridge script context for a JS thread at construction, replacing the initial -1 id
 * with the bridge's. release hands that id to releaseContextX, and both steps log the id.
 */
package com.tortetia.litegames;

import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.utils.QALogUtils;

public class JsContext {
    private long contextId = -1L;

    public JsContext(long jsThreadId) {
        contextId = QABridgeManager.getInstance().createContext(jsThreadId);
        QALogUtils.d("JSContext", "created JSContext id:" + contextId);
    }

    public long getContextId() {
        return contextId;
    }

    public void release() {
        QALogUtils.d("JSContext", "release JSContext " + contextId);
        QABridgeManager.getInstance().releaseContextX(contextId);
    }
}
