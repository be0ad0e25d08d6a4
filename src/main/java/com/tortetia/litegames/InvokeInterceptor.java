package com.tortetia.litegames;

import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.Method;

/**
 * Hook run before each reflective call of the SIM helpers: it logs which method is called on which
 * target, so hidden platform calls show in the debug log.
 */
public final class InvokeInterceptor {
    private static final String TAG = "InvokeInterceptor";

    private InvokeInterceptor() {
    }

    /**
     * @param target the receiver, or null for a static method
     * @param method the method about to be invoked
     */
    public static void beforeInvoke(Object target, Method method) {
        if (method == null) {
            return;
        }
        String owner = target != null ? target.getClass().getName() : method.getDeclaringClass().getName();
        FastLogUtils.d(TAG, "invoke " + owner + "#" + method.getName());
    }
}
