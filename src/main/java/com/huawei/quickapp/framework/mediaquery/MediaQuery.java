/*
 * Exposes media-query state to JavaScript. getAccessType and getMediaStatus answer queries
 * directly. addListener stores one callback, and onSizeChanged later feeds it size-change
 * messages. getMediaStatus builds its map from the instance's current width and height through
 * MediaQueryUtils.
 */
package com.huawei.quickapp.framework.mediaquery;

import com.huawei.quickapp.annotations.JSMethod;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.mediaquery.accesstype.AccessTypeManager;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * system.mediaquery 模块
 */
public class MediaQuery extends QASDKEngine.DestroyableModule {

    /**
     * Holds only the latest listener: a second addListener replaces the first, and destroy clears
     * it.
     */
    private JSCallback jsCallback;

    @JSMethod(uiThread = false)
    public void addListener(JSCallback callback) {
        jsCallback = callback;
    }

    @Override
    public void destroy() {
        jsCallback = null;
    }

    @JSMethod(uiThread = false)
    public String getAccessType() {
        return AccessTypeManager.getAccessTypeManager().getAccessType();
    }

    @JSMethod(uiThread = false)
    public Map<String, Object> getMediaStatus() {
        if (this.mQASDKInstance == null) {
            return new HashMap<>(0);
        }
        return MediaQueryUtils.getStringObjectMap(this.mQASDKInstance.getWeexWidth(), this.mQASDKInstance.getWeexHeight(),
                this.mQASDKInstance);
    }

    @JSMethod(uiThread = false)
    public void onSizeChanged(Map<String, Object> message) {
        // Messages that arrive before addListener, after destroy, or empty are logged and dropped;
        // otherwise the callback is kept alive so later resizes can reuse it.
        if (jsCallback == null || message == null || message.size() == 0) {
            QALogUtils.e(getClass().getSimpleName(), "onSizeChanged fail");
            return;
        }
        jsCallback.invokeAndKeepAlive(message);
    }
}
