package com.huawei.quickcard.utils;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.processor.PropertyCacheBean;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the property cache of each card view for as long as the view lives.
 */
public final class ValueUtils {
    private static final Map<View, PropertyCacheBean> CACHES = new WeakHashMap<>();

    private ValueUtils() {
    }

    /**
     * The cache of the view, made on first use. Views are handled on the main thread.
     */
    @NonNull
    public static PropertyCacheBean obtainPropertyCacheBeanFromView(@NonNull View view) {
        PropertyCacheBean bean = CACHES.get(view);
        if (bean == null) {
            bean = new PropertyCacheBean();
            CACHES.put(view, bean);
        }
        return bean;
    }
}
