/*
 * Calls a declared method through reflection, looked up by class name and method name. It returns
 * the method's result, or null on any lookup or invocation failure, and logs failures under a
 * fixed tag. A null return can also mean the method returned null or was void.
 */
package com.tortetia.litegames;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
    public static Object invokeMethod(String className, String methodName, Class<?>[] parameterTypes, Object[] args) {
        // Parameter types and arguments must both be non-null and have the same length. Otherwise
        // null is returned without logging; for example, one type with two arguments gives null.
        if (parameterTypes != null && args != null && parameterTypes.length == args.length) {
            Class<?> cls;
            try {
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
                logException(e, "RefectUtilss");
                cls = null;
            }
            if (cls == null) {
                return null;
            }
            Method method;
            try {
                // getDeclaredMethod only finds methods declared directly on that class, including
                // private ones, and does not find inherited ones.
                method = cls.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                logException(e, "RefectUtilss");
                method = null;
            }
            if (method != null) {
                try {
                    method.setAccessible(true);
                    // The Class object is passed as the receiver, which reflection ignores for
                    // static methods. An instance method rejects this receiver with
                    // IllegalArgumentException, which is caught here and turned into null.
                    return method.invoke(cls, args);
                } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    logException(e, "RefectUtilss");
                    return null;
                }
            }
        }
        return null;
    }

    private static void logException(Exception exception, String tag) {
        if (exception != null) {
            Log.w(tag, exception.getMessage(), exception);
        }
    }
}
