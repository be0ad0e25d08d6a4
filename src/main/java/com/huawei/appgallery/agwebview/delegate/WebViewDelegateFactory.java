/*
 * Builds a delegate for a URI by looking up the class registered under that exact string, creating
 * it through its public no-argument constructor and giving it the URI. Registration writes into
 * the same shared registry, so a key must be registered before createDelegate can return a
 * delegate for it.
 */
package com.huawei.appgallery.agwebview.delegate;

import com.huawei.appgallery.agwebview.api.delegate.WebViewDelegate;
import com.huawei.gamebox.WapLog;

import java.lang.reflect.InvocationTargetException;

public enum WebViewDelegateFactory {
    INSTANCE;
    
    private static final String LOG_TAG = "WebViewFactory";

    public WebViewDelegate createDelegate(String str) {
        Class<? extends WebViewDelegate> findDelegateClass = DelegateRegistry.findDelegateClass(str);
        WebViewDelegate delegate = null;
        if (findDelegateClass != null) {
            try {
                // If the class has no public no-argument constructor, or its constructor throws,
                // the exception is only logged and the result stays null.
                delegate = findDelegateClass.getConstructor().newInstance();
                delegate.setUri(str);
            } catch (InstantiationException e) {
                WapLog.LOG.error(LOG_TAG, e.toString());
            } catch (IllegalAccessException e) {
                WapLog.LOG.error(LOG_TAG, e.toString());
            } catch (InvocationTargetException e) {
                WapLog.LOG.error(LOG_TAG, e.toString());
            } catch (NoSuchMethodException e) {
                WapLog.LOG.error(LOG_TAG, e.toString());
            }
        }
        // Null here means the key is blank, has no registered class, or construction failed.
        return delegate;
    }

    public void registerDelegate(String str, Class<? extends WebViewDelegate> cls) {
        DelegateRegistry.registerDelegateClass(str, cls);
    }
}
