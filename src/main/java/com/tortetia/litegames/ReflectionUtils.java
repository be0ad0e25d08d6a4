/*
 * Reflection helpers. They collect a class's fields along its whole superclass chain, find the
 * element type of a List field or the value type of a Map field from its generic signature, and
 * look up public methods, returning null instead of throwing. getElementType picks the
 * type-argument position, and resolveTypeArgument turns that argument into a Class.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 反射的工具类
 *
 */

public abstract class ReflectionUtils {

    private static final String TAG = "j61";

    /**
     * Recurses up getSuperclass until it returns null, placing inherited fields before the class's
     * own. It then drops every field whose name contains '$'. Example: if B extends A, A declares
     * x, and B declares y and this$0, the result is [x, y].
     */
    public static Field[] getAllFields(Class clazz) {
        Field[] superFields = null;
        Field[] selfFields;
        if (clazz.getSuperclass() != null) {
            superFields = getAllFields(clazz.getSuperclass());
        }

        selfFields = clazz.getDeclaredFields();
        if (superFields != null && superFields.length > 0) {
            Field[] fields = new Field[selfFields.length + superFields.length];
            System.arraycopy(superFields, 0, fields, 0, superFields.length);
            System.arraycopy(selfFields, 0, fields, superFields.length, selfFields.length);
            selfFields = fields;
        }

        List<Field> fieldList = new ArrayList();
        Field[] allFields = selfFields;
        int length = selfFields.length;

        for (int i = 0; i < length; ++i) {
            Field field = allFields[i];
            if (field.getName().indexOf("$") < 0) {
                fieldList.add(field);
            }
        }

        // A new array is built only when something was filtered out.
        if (fieldList.size() != selfFields.length) {
            selfFields = new Field[fieldList.size()];
            fieldList.toArray(selfFields);
        }

        return selfFields;
    }

    /**
     * Map fields use type argument 1, the value type, and List fields use argument 0. Any other
     * field type yields null, as does a raw List or Map.
     */
    public static Class getElementType(Field field) {
        int idx = 0;
        if (Map.class.isAssignableFrom(field.getType())) {
            idx = 1;
        } else if (!List.class.isAssignableFrom(field.getType())) {
            return null;
        }

        return resolveTypeArgument(field, idx);
    }

    /**
     * Uses getMethod, so only public methods, inherited ones included, are found. Returns null for
     * a null class, an empty name or no match.
     */
    public static Method getMethodSafely(Class<?> clz, String methodName, Class<?>... parameterClz) {
        Method method = null;
        if (clz == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        try {
            method = clz.getMethod(methodName, parameterClz);
        } catch (NoSuchMethodException e) {
            String msg = "Not such method:" + methodName + e.getMessage();
        }

        return method;
    }

    private static Class resolveTypeArgument(Field field, int idx) {
        Type genericType = field.getGenericType();
        if (!(genericType instanceof ParameterizedType)) {
            return null;
        }

        ParameterizedType real = (ParameterizedType) genericType;
        Type[] typeArguments = real.getActualTypeArguments();
        if (typeArguments != null && typeArguments.length > idx) {
            try {
                // Plain class arguments return directly, while nested generic arguments are
                // resolved from their text. Example: for List<List<String>> the argument prints as
                // java.util.List<java.lang.String>. No "class " prefix is found, so the text is
                // cut before '<' and java.util.List is loaded.
                if (typeArguments[idx] instanceof Class) {
                    return (Class) typeArguments[idx];
                }
                String typeName = typeArguments[idx].toString();
                int start = typeName.indexOf("class ");
                if (start < 0) {
                    start = 0;
                } else {
                    start += "class ".length();
                }
                int end = typeName.indexOf("<");
                return Class.forName(SafeString.substring(typeName, start, end < 0 ? typeName.length() : end));
            } catch (ClassNotFoundException e) {
                AppLogger2.logError(TAG, "getType exception!" + e.getMessage());
            }
        }

        return null;
    }
}
