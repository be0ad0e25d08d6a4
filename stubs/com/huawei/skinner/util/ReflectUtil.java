// Stand-in for the skinner SDK's ReflectUtil (com.huawei.skinner.util; the maker's UI skin SDK,
// which no registry serves): calls a method and reads or writes a field by name, hidden ones
// included, through java.lang.reflect.
package com.huawei.skinner.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtil {
    private ReflectUtil() {
    }

    /**
     * Calls the method of clazz (or of a superclass) with that name and as many parameters as
     * args, on target (null for a static method), and returns its result.
     */
    public static Object invoke(Class<?> clazz, Object target, String methodName, Object... args) throws Exception {
        for (Class<?> type = clazz; type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + methodName);
    }

    /**
     * Sets the field; a failure is logged.
     */
    public static void setField(Class<?> clazz, Object target, String fieldName, Object value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException | RuntimeException e) {
            L.e("ReflectUtil.setField " + fieldName + " failed: " + e);
        }
    }

    /**
     * The field's value, or null when it can't be read (the failure is logged).
     */
    public static Object getField(Class<?> clazz, Object target, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            L.e("ReflectUtil.getField " + fieldName + " failed: " + e);
            return null;
        }
    }
}
