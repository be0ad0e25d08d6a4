/*
 * Thin wrappers over java.lang.reflect for loading classes and for looking up and using public
 * fields and methods. Reflection exceptions pass through to the caller.
 */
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

    public static Object getFieldValue(Field field, Object target) throws IllegalAccessException, IllegalArgumentException {
        return field.get(target);
    }

    public static Object invokeMethod(Method method, Object target, Object... args) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        return method.invoke(target, args);
    }

    /**
     * Class.forName(String) initializes the class and uses the class loader of ReflectionUtils2.
     */
    public static Class<?> forName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static Field getPublicField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        return clazz.getField(fieldName);
    }

    /**
     * Each parameter type is given as a Class or as a fully qualified class name resolved through
     * forName. getMethod finds public methods, including inherited ones. For example, ("setText",
     * String.class) and ("setText", "java.lang.String") look up the same method.
     */
    public static Method getPublicMethod(Class<?> clazz, String methodName, Object... params) throws ClassNotFoundException, NoSuchMethodException {
        Object param;
        Class[] paramTypes = new Class[params.length];
        for (int i = 0; i < params.length; i++) {
            param = params[i];
            if (param instanceof Class) {
                paramTypes[i] = (Class) param;
            } else if (param instanceof String) {
                paramTypes[i] = forName((String) param);
            }
        }
        return clazz.getMethod(methodName, paramTypes);
    }
}
