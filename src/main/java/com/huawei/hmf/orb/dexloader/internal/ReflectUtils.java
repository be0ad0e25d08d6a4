package com.huawei.hmf.orb.dexloader.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectUtils {
    /**
     * Walks from the runtime class up through its superclasses, so private fields in a superclass
     * are found. The most derived match wins. target must not be null.
     */
    public static Field findField(Object target, String name) throws NoSuchFieldException {
        Class clazz = target.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Field ");
        stringBuilder.append(name);
        stringBuilder.append(" not found in ");
        // The message names the runtime class of target, not the class where the search ended.
        stringBuilder.append(target.getClass());
        throw new NoSuchFieldException(stringBuilder.toString());
    }

    public static Method findMethod(Object target, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class clazz = target.getClass();
        while (clazz != null) {
            try {
                // Parameter types must match the declaration exactly. A subtype argument class
                // does not match.
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Method ");
        stringBuilder.append(name);
        stringBuilder.append(" with parameters ");
        stringBuilder.append(Arrays.asList(parameterTypes));
        stringBuilder.append(" not found in ");
        stringBuilder.append(target.getClass());
        throw new NoSuchMethodException(stringBuilder.toString());
    }

    public static Object getFieldValue(Object target, Class<?> clazz, String fieldName) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        // Unlike findField, this looks only in the given class and skips superclasses. For a
        // static field, target may be null.
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }

    public static void setFieldValue(Object target, Class<?> clazz, String fieldName, Object value) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(target, value);
    }
}
