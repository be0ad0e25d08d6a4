/*
 * Keeps one shared map from a key string to a delegate class, which the factory reads to decide
 * which class to instantiate for a URI.
 */
package com.huawei.appgallery.agwebview.delegate;

import com.huawei.appgallery.agwebview.api.delegate.WebViewDelegate;
import com.huawei.gamebox.StringUtils;

import java.util.HashMap;
import java.util.Map;

class DelegateRegistry {
    private static Map<String, Class<? extends WebViewDelegate>> delegateClasses = new HashMap<>();

    private DelegateRegistry() {
    }

    protected static Class<? extends WebViewDelegate> findDelegateClass(String str) {
        if (StringUtils.isBlank(str)) {
            return null;
        }
        return delegateClasses.get(str);
    }

    protected static void registerDelegateClass(String str, Class<? extends WebViewDelegate> cls) {
        // Registering the same key again replaces the earlier class.
        delegateClasses.put(str, cls);
    }
}
