package com.tortetia.litegames;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Copies the properties of a protocol parsed from text into the protocol object of a UI module.
 * A property is a public getter (getName or isName, no arguments) of the source whose target has
 * a public setName taking the getter's type.
 */
public final class ProtocolBinder {
    private static final String TAG = "ProtocolBinder";

    private ProtocolBinder() {
    }

    /**
     * Nothing is copied when either object is null. A property that cannot be read or written is
     * logged and skipped.
     */
    public static void bind(Object source, Object target) {
        if (source == null || target == null) {
            return;
        }
        for (Method getter : source.getClass().getMethods()) {
            String name = propertyName(getter);
            if (name == null) {
                continue;
            }
            Method setter = findSetter(target.getClass(), name, getter.getReturnType());
            if (setter == null) {
                continue;
            }
            try {
                setter.invoke(target, getter.invoke(source));
            } catch (ReflectiveOperationException | RuntimeException e) {
                AppLogger2.logWarning(TAG, "can not bind " + name + ": " + e.getMessage());
            }
        }
    }

    /**
     * "Name" for getName() or isName(), null for any other method; getClass() is not a property.
     */
    private static String propertyName(Method method) {
        if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                || method.getReturnType() == void.class || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String methodName = method.getName();
        if (methodName.startsWith("get") && methodName.length() > 3) {
            return methodName.substring(3);
        }
        if (methodName.startsWith("is") && methodName.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return methodName.substring(2);
        }
        return null;
    }

    private static Method findSetter(Class<?> type, String name, Class<?> valueType) {
        try {
            return type.getMethod("set" + name, valueType);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
