/*
 * Reflection helpers shared by the JSON codec, which JsonEncode extends. They gather a class's
 * fields, including inherited ones, and decide for each field whether it is encoded and under
 * which JSON name. They also test whether a value or type is a boolean or numeric primitive or its
 * box, and resolve a field's generic type argument to a loaded Class.
 */
package com.huawei.flexiblelayout.json.codec.impl;

import android.text.TextUtils;

import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.flexiblelayout.log.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Codec {
    private static final String TAG = "Codec";

    Codec() {
    }

    /**
     * Superclass fields come before the class's own fields. Recursion stops at Object or at a
     * class with no superclass, and a new array is built only when both parts are non-empty.
     */
    static Field[] getDeclaredFieldsRecursively(Class<?> clazz) {
        Field[] curClz = clazz.getDeclaredFields();
        if (clazz.getSuperclass() == null || clazz.getSuperclass() == Object.class) {
            return curClz;
        }
        Field[] superFields = getDeclaredFieldsRecursively(clazz.getSuperclass());
        if (superFields.length == 0) {
            return curClz;
        }
        if (curClz.length == 0) {
            return superFields;
        }
        Field[] all = new Field[curClz.length + superFields.length];
        System.arraycopy(superFields, 0, all, 0, superFields.length);
        System.arraycopy(curClz, 0, all, superFields.length, curClz.length);
        return all;
    }

    /**
     * Returns null if the field is not parameterized, has no argument at position i, or the class
     * cannot be loaded. For List<String> with i = 0 it returns String.class directly.
     */
    static Class<?> getGenericParameterizedType(Field field, int i) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] types = pt.getActualTypeArguments();
            if (types.length > i) {
                if (types[i] instanceof Class) {
                    return (Class<?>) types[i];
                }
                // A non-Class argument, such as a ParameterizedType printing
                // "java.util.List<java.lang.String>", is reduced to "java.util.List" and loaded by
                // name.
                String name = pickClassName(types[i].toString());
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "Failed to get generic type argument: " + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Character and String are not counted here, so a Character value is not treated as primitive.
     */
    static boolean isPrimitive(Object object) {
        return object instanceof Boolean
                || object instanceof Double
                || object instanceof Float
                || object instanceof Long
                || object instanceof Integer
                || object instanceof Short
                || object instanceof Byte;

    }

    static boolean isPrimitive(Class<?> type) {
        return Boolean.class == type || boolean.class == type
                || Double.class == type || double.class == type
                || Float.class == type || float.class == type
                || Long.class == type || long.class == type
                || Integer.class == type || int.class == type
                || Short.class == type || short.class == type
                || Byte.class == type || byte.class == type;
    }

    /**
     * Strips a leading "class " and everything from the first "<". For example, "class
     * java.util.List" becomes "java.util.List".
     */
    private static String pickClassName(String text) {
        int index = text.indexOf("class ");
        if (index < 0) {
            index = 0;
        } else {
            index += "class ".length();
        }
        int end = text.indexOf("<");
        if (end < 0) {
            end = text.length();
        }
        return text.substring(index, end);
    }

    /**
     * Get the JSON name of a member.
     */
    protected String getJsonName(Field f) {
        // An empty result means the field is skipped. This holds for static fields, for fields
        // typed as this codec's runtime class, and for fields without @JsonPacked.
        if (Modifier.isStatic(f.getModifiers())) {
            return "";
        }
        if (f.getType().equals(getClass())) {
            return "";
        }
        JsonPacked packed = f.getAnnotation(JsonPacked.class);
        if (packed != null) {
            String value = packed.value();
            // An annotation with an empty value falls back to the Java field name.
            return TextUtils.isEmpty(value) ? f.getName() : value;
        }
        return "";
    }
}
