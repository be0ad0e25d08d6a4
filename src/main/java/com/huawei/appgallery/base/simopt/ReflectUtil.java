/*
 * Wraps class loading, method lookup and invocation so that the reflection exceptions caught here
 * become a null or a caller-given default. A null at any stage passes along the chain: a null
 * class gives a null Method, and a null Method makes an invoke return null or the default. The
 * telephony classes therefore chain these calls without checks. Before each invocation, the
 * receiver and Method are first passed to InvokeInterceptor.beforeInvoke.
 */
package com.huawei.appgallery.base.simopt;

import com.tortetia.litegames.InvokeInterceptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    public static Object invokeMethod(Object object, Method method, Object... parameters) {
        if (method == null) {
            return null;
        }
        try {
            InvokeInterceptor.beforeInvoke(object, method);
            return method.invoke(object, parameters);
        } catch (IllegalAccessException e) {
            new StringBuilder().append("IllegalAccessException: ").append(e.getCause())
                    .append(", method: ").append(method.getName());
        } catch (IllegalArgumentException e) {
            new StringBuilder().append("IllegalArgumentException: ").append(e.getCause())
                    .append(", method: ").append(method.getName());
        } catch (InvocationTargetException e) {
            new StringBuilder().append("InvocationTargetException: ").append(e.getCause())
                    .append(", method: ").append(method.getName());
        }
        // Reached after any caught exception, so a null from here looks the same as a method that
        // returned null.
        return null;
    }

    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }
        try {
            // Class.getMethod finds only public methods, inherited ones included, and matches
            // exact parameter types, so Integer.TYPE and Long.TYPE pick different signatures.
            return clazz.getMethod(methodName, parameterTypes);
        } catch (SecurityException e) {
            new StringBuilder().append("SecurityException: ").append(e.getCause());
        } catch (NoSuchMethodException e) {
            new StringBuilder().append("NoSuchMethodException: ").append(methodName);
        }
        return null;
    }

    public static Class<?> loadClass(String className) {
        if (className == null) {
            return null;
        }
        try {
            // Class.forName also runs the class's static initializer, which is how
            // ExceptionInInitializerError can arise here.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            new StringBuilder().append("ClassNotFoundException: ").append(className);
        } catch (ExceptionInInitializerError e) {
            new StringBuilder().append("ExceptionInInitializerError: ").append(className);
        } catch (LinkageError e) {
            new StringBuilder().append("LinkageError: ").append(className);
        }
        return null;
    }

    public static Object invokeMethodOrDefault(Object object, Object defaultResult, Method method, Object... parameters) {
        if (method == null) {
            return defaultResult;
        }
        try {
            InvokeInterceptor.beforeInvoke(object, method);
            Object result = method.invoke(object, parameters);
            // A null result is replaced as well: a call returning null with default FALSE yields
            // FALSE, which lets callers unbox the result directly.
            return result != null ? result : defaultResult;
        } catch (IllegalAccessException e) {
            new StringBuilder().append("IllegalAccessException in invoke: ").append(e.getCause())
                    .append(", method: ").append(method.getName());
        } catch (IllegalArgumentException e) {
            new StringBuilder().append("IllegalArgumentException in invoke: ").append(e.getCause())
                    .append(", method: ").append(method.getName());
        } catch (InvocationTargetException e) {
            new StringBuilder().append("InvocationTargetException in invoke: ").append(e.getCause())
                    .append(", method: ").append(method.getName());
        }
        return defaultResult;
    }
}
