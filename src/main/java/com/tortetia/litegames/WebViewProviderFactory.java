/*
 * An enum singleton that creates web view delegates by type name. registerWebViewProvider stores a
 * class in ModuleClassRegistry under the type. createWebViewProvider looks that class up,
 * instantiates it reflectively through its public no-argument constructor, and records the type as
 * its referrer. An unregistered type or a failed instantiation returns null, and the failures are
 * logged.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import java.lang.reflect.InvocationTargetException;

public enum WebViewProviderFactory {
    INSTANCE;

    private WebViewProviderFactory() {
    }

    public WebViewDelegate createWebViewProvider(String type) {
        WebViewDelegate webViewProvider = null;
        Class<?> clz = ModuleClassRegistry.lookup(type);
        if (clz != null) {
            try {
                // Every call builds a new instance, so the registered class must expose a public
                // no-argument constructor.
                webViewProvider = (WebViewDelegate) clz.getConstructor().newInstance();
                // The referrer is set only after construction succeeds; on any caught exception
                // the method returns null.
                webViewProvider.setReferrer(type);
            } catch (InstantiationException exception) {
                AGWebViewLog.LOG.e("WebViewFactory", exception.toString());
            } catch (IllegalAccessException exception) {
                AGWebViewLog.LOG.e("WebViewFactory", exception.toString());
            } catch (InvocationTargetException exception) {
                AGWebViewLog.LOG.e("WebViewFactory", exception.toString());
            } catch (NoSuchMethodException exception) {
                AGWebViewLog.LOG.e("WebViewFactory", exception.toString());
            }
        }

        return webViewProvider;
    }

    public void registerWebViewProvider(String type, Class<? extends WebViewDelegate> clz) {
        // Registering an existing type passes straight to ModuleClassRegistry, so how it treats
        // duplicates is decided there.
        ModuleClassRegistry.register(type, clz);
    }

}
