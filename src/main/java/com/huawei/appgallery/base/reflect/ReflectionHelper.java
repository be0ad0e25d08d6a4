package com.huawei.appgallery.base.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection steps for reaching framework classes that the SDK does not expose. Each step throws
 * the reflection exception of its failure, so callers decide what a missing class, method or field
 * means.
 */
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * Public methods only, inherited ones included.
     */
    public static Method loadMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        return clazz.getMethod(methodName, parameterTypes);
    }

    /**
     * Public fields only, inherited ones included.
     */
    public static Field loadField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        return clazz.getField(fieldName);
    }

    /**
     * Pass null as target for a static field.
     */
    public static Object getFieldValue(Field field, Object target) throws IllegalAccessException {
        return field.get(target);
    }

    /**
     * Pass null as target for a static method.
     */
    public static Object invokeMethod(Method method, Object target, Object... args)
            throws IllegalAccessException, InvocationTargetException {
        return method.invoke(target, args);
    }
}
