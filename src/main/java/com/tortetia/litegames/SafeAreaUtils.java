/*
 * Reads a safe-area Rect by calling, through reflection, a public static no-argument method named
 * at runtime, and returns null when that fails.
 */
package com.tortetia.litegames;

import android.graphics.Rect;

import java.lang.reflect.Method;

class SafeAreaUtils {
    public static Rect getSafeAreaRect(String className, String methodName) {
        try {
            Class<?> cls = Class.forName(className);
            Method method = cls.getMethod(methodName);
            // A null receiver works only for static methods; any reflection failure is swallowed
            // and yields null.
            Object result = method.invoke(null);
            if (result instanceof Rect) {
                return (Rect) result;
            } else {
                // A null result also ends up here and is logged.
                Logger4.warn("ExtDisplaySizeUtilEx", "getSafeAreaRect: object is not Rect");
            }
        } catch (Exception ignored) {
        }

        return null;
    }
}
