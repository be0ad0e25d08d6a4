/*
 * Keeps a process-wide static map from delegate URI to delegate class, reachable only from within
 * its package.
 */
package com.huawei.appgallery.agwebview.delegate;

import com.huawei.appgallery.agwebview.api.delegate.AbstractWebViewDelegate;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 *
 */
class WebviewRegister {

    private static Map<String, Class<? extends AbstractWebViewDelegate>> delegateMap = new HashMap<String, Class<? extends AbstractWebViewDelegate>>();

    /**
     * 私有化构造函数
     */
    private WebviewRegister() {
    }

    protected static Class<? extends AbstractWebViewDelegate> getDelegate(String delegateUri) {
        Class<? extends AbstractWebViewDelegate> delegateClass = null;
        // A blank URI returns null before the map is consulted.
        if (StringUtils.isBlank(delegateUri)) {
            return null;
        }
        delegateClass = delegateMap.get(delegateUri);

        return delegateClass;
    }

    protected static void registerDelegate(String delegateUri,
            Class<? extends AbstractWebViewDelegate> delegateClass) {
        // put overwrites, so the last class registered for a URI wins. A blank URI can be stored
        // but is never read back through getDelegate.
        delegateMap.put(delegateUri, delegateClass);
    }

}
