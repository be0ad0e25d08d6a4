/*
 * Single-instance factory that turns a delegate URI into a new delegate object. It builds the
 * class registered for that URI in WebviewRegister through its public no-argument constructor,
 * then tags the object with the URI.
 */
package com.huawei.appgallery.agwebview.delegate;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.api.delegate.AbstractWebViewDelegate;

import java.lang.reflect.InvocationTargetException;

/**
 * webviewfactory
 *
 */
public enum WebViewFactory {
    INSTANCE;

    private static final String TAG = "WebViewFactory";

    public AbstractWebViewDelegate createWebViewDelegate(String delegateUri) {
        AbstractWebViewDelegate abstractWebViewDelegate = null;
        Class<? extends AbstractWebViewDelegate> delegateClazz = WebviewRegister
                .getDelegate(delegateUri);
        // An unknown or blank URI gives no class, and the method returns null.
        if (null != delegateClazz) {
            try {
                // A class with no public no-argument constructor, or whose constructor throws, is
                // logged and yields null rather than an exception.
                abstractWebViewDelegate = delegateClazz.getConstructor().newInstance();
                abstractWebViewDelegate.setDelegateUri(delegateUri);
            } catch (InstantiationException e) {
                // 使用AG_LOG报警
                AGWebViewLog.LOG.e(TAG, e.toString());
            } catch (IllegalAccessException e) {
                // 使用AG_LOG报警
                AGWebViewLog.LOG.e(TAG, e.toString());
            } catch (InvocationTargetException e) {
                // 使用AG_LOG报警
                AGWebViewLog.LOG.e(TAG, e.toString());
            } catch (NoSuchMethodException e) {
                // 使用AG_LOG报警
                AGWebViewLog.LOG.e(TAG, e.toString());
            }
        }

        return abstractWebViewDelegate;
    }

    public void registerDelegate(String delegateUri,
            Class<? extends AbstractWebViewDelegate> delegateClazz) {
        // Registering the same URI again replaces the earlier class.
        WebviewRegister.registerDelegate(delegateUri, delegateClazz);
    }
}
