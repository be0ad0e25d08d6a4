package com.huawei.appgallery.foundation.ui.css.adapter;

import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the adapter factory for a view class: the one registered for the class or for its nearest
 * registered superclass. Views and text views are registered from the start.
 */
public final class RenderAdapterRegister {

    private static final Map<Class<?>, RenderAdapterFactory> FACTORIES = new ConcurrentHashMap<>();

    static {
        FACTORIES.put(View.class, ViewAdapter.FACTORY);
        FACTORIES.put(TextView.class, TextViewAdapter.FACTORY);
    }

    private RenderAdapterRegister() {
    }

    /**
     * Registers a factory for a view class and its subclasses; a later call replaces it.
     */
    public static void register(Class<? extends View> viewClass, RenderAdapterFactory factory) {
        if (viewClass != null && factory != null) {
            FACTORIES.put(viewClass, factory);
        }
    }

    /**
     * Never null: a class outside View's hierarchy gets the plain view adapter.
     */
    public static RenderAdapterFactory get(Class<?> viewClass) {
        Class<?> current = viewClass;
        while (current != null) {
            RenderAdapterFactory factory = FACTORIES.get(current);
            if (factory != null) {
                return factory;
            }
            current = current.getSuperclass();
        }
        return ViewAdapter.FACTORY;
    }
}
