/*
 * Maps each download-button class to the provider class that drives it, and builds providers by
 * reflection. Registrations go into the map of a DelegateRegistry taken from LazyLoadManager.
 * createDelegate looks up the exact class it is given, and an unregistered class gets a
 * DefaultButtonDelegate after an error log. The class also holds the ButtonLifecycle that
 * DownloadButton's static initializer reads once, so setDelegateProvider must run before
 * DownloadButton is first loaded.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.content.Context;

import com.huawei.appgallery.lazyload.LazyLoadDataRef;
import com.huawei.appgallery.lazyload.LazyLoadManager;
import com.tortetia.litegames.AppLogger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按钮回调代理工厂，根据不同按钮类型使用不同的代理
 *
 */
@LazyLoadDataRef(ButtonFactory.DelegateRegistry.class)
public class ButtonFactory {
    private static ButtonLifecycle delegateProvider;

    public static DownloadButtonProvider createDelegate(Class<? extends BaseDownloadButton> viewType, Context context) {
        Class<? extends DownloadButtonProvider> clazz =
                LazyLoadManager.getData(DelegateRegistry.class).delegateMap.get(viewType);
        if (clazz == null) {
            AppLogger2.logError("ButtonFactory", "delegate do not register.");
            return new DefaultButtonDelegate(context);
        }
        try {
            // The provider class must declare a constructor that takes exactly one Context. If
            // that constructor is missing, throws, or cannot be accessed or instantiated, the
            // result is a ButtonConstructorException, not the default delegate.
            Constructor<? extends DownloadButtonProvider> constructor = clazz.getDeclaredConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (InvocationTargetException e) {
            throw new ButtonConstructorException("create Delegate failed.", e);
        } catch (NoSuchMethodException e) {
            throw new ButtonConstructorException("create Delegate failed.", e);
        } catch (InstantiationException e) {
            throw new ButtonConstructorException("create Delegate failed.", e);
        } catch (IllegalAccessException e) {
            throw new ButtonConstructorException("create Delegate failed.", e);
        }
    }

    /**
     * 注册不同VIEW使用的回调类型
     *
     */
    public static void registerDelegate(Class<? extends BaseDownloadButton> viewType,
            Class<? extends DownloadButtonProvider> delegate) {
        // A second registration for the same view class replaces the first; because the map is a
        // ConcurrentHashMap, a null view class or provider class throws NullPointerException.
        LazyLoadManager.peekData(DelegateRegistry.class).delegateMap.put(viewType, delegate);
    }


    /**
     * 实例化失败异常
     *
     */
    public static final class ButtonConstructorException extends RuntimeException {
        public ButtonConstructorException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

    }

    public static void setDelegateProvider(ButtonLifecycle delegateProvider) {
        ButtonFactory.delegateProvider = delegateProvider;
    }

    public static ButtonLifecycle getDelegateProvider() {
        return delegateProvider;
    }

    public static List<DownloadButton> getDownloadButtons() {
        // Returns the shared static list itself, so callers see the live additions and removals
        // that DownloadButton makes.
        return DownloadButton.DOWNLOAD_BUTTON_LIST;
    }

    public static class DelegateRegistry {
        private Map<Class<? extends BaseDownloadButton>, Class<? extends DownloadButtonProvider>> delegateMap =
                new ConcurrentHashMap<>();
    }
}
