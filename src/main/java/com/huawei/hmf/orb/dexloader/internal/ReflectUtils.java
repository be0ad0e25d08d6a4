package com.huawei.hmf.orb.dexloader.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectUtils {
    /**
     * Walks from the runtime class up through its superclasses, so private fields in a superclass
     * are found. The most derived match wins. obj must not be null.
     */
    public static Field findField(Object obj, String name) throws NoSuchFieldException {
        Class clazz = obj.getClass();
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
        // The message names the runtime class of obj, not the class where the search ended.
        stringBuilder.append(obj.getClass());
        throw new NoSuchFieldException(stringBuilder.toString());
    }

    public static Method findMethod(Object obj, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class clazz = obj.getClass();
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
        stringBuilder.append(obj.getClass());
        throw new NoSuchMethodException(stringBuilder.toString());
    }

    public static Object getFieldValue(Object obj, Class<?> clazz, String fieldName) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        // Unlike findField, this looks only in the given class and skips superclasses. For a
        // static field, obj may be null.
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

    public static void setFieldValue(Object obj, Class<?> clazz, String fieldName, Object value) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(obj, value);
    }
}
