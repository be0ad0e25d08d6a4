package com.tortetia.litegames;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectionUtils2 {
    private static Map<String, Constructor<?>> constructorCache = new HashMap();
    private static Map<String, ?> classCache = new HashMap();

    public static Object getFieldValue(Field field, Object obj) throws IllegalAccessException, IllegalArgumentException {
        return field.get(obj);
    }

    public static Object invokeMethod(Method method, Object obj, Object... args) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        return method.invoke(obj, args);
    }

    public static Class<?> forName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * Finds public fields only, including inherited ones. Throws NoSuchFieldException otherwise.
     */
    public static Field getPublicField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        return clazz.getField(fieldName);
    }

    /**
     * Each param gives one parameter type. A Class is used as is and a String is resolved by fully
     * qualified name. Any other value leaves that slot null. Only public methods are found,
     * inherited ones included.
     */
    public static Method getPublicMethod(Class<?> clazz, String methodName, Object... params) throws ClassNotFoundException, NoSuchMethodException {
        Object obj;
        Class[] clsArr = new Class[params.length];
        for (int i = 0; i < params.length; i++) {
            obj = params[i];
            if (obj instanceof Class) {
                clsArr[i] = (Class) obj;
            } else if (obj instanceof String) {
                clsArr[i] = forName((String) obj);
            }
        }
        return clazz.getMethod(methodName, clsArr);
    }
}
