/*
 * Finds the reflective pieces a JSON codec needs: the concrete class behind a field's generic type
 * argument, every field of a class including inherited ones, and the JSON key a field maps to.
 * getJsonKey returns an empty string for any field the codec should leave out, so callers can
 * treat an empty key as "skip this field".
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.flexiblelayout.json.codec.JsonPacked;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class CodecFieldScanner {
    CodecFieldScanner() {
    }

    static Class<?> getGenericArgClass(Field field, int i) {
        Type genericType = field.getGenericType();
        if (genericType instanceof ParameterizedType) {
            Type[] actualTypeArguments = ((ParameterizedType) genericType).getActualTypeArguments();
            // A field that isn't parameterized, or an index past the argument count, falls through
            // to null.
            if (actualTypeArguments.length > i) {
                if (actualTypeArguments[i] instanceof Class) {
                    return (Class) actualTypeArguments[i];
                }
                // For a nested generic argument such as java.util.List<java.lang.String>, the raw
                // name java.util.List is cut from its text form and loaded by name; a failed load
                // is logged and yields null.
                String strExtractClassName = extractClassName(actualTypeArguments[i].toString());
                try {
                    return Class.forName(strExtractClassName);
                } catch (ClassNotFoundException e) {
                    Logger4.error("Codec", "Failed to get generic type argument: " + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Strips a leading "class " marker and everything from the first '<' on, so "class a.B" gives
     * "a.B" and "a.C<a.D>" gives "a.C".
     */
    private static String extractClassName(String typeName) {
        int start = typeName.indexOf("class ");
        if (start < 0) {
            start = 0;
        } else {
            start += "class ".length();
        }
        int end = typeName.indexOf("<");
        if (end < 0) {
            end = typeName.length();
        }
        return typeName.substring(start, end);
    }

    static Field[] getAllFields(Class<?> cls) {
        Field[] declaredFields = cls.getDeclaredFields();
        // Recursion stops at Object or at a class with no superclass, so Object's own fields are
        // never included.
        if (cls.getSuperclass() == null || cls.getSuperclass() == Object.class) {
            return declaredFields;
        }
        Field[] allFields = getAllFields(cls.getSuperclass());
        if (allFields.length == 0) {
            return declaredFields;
        }
        if (declaredFields.length == 0) {
            return allFields;
        }
        // Superclass fields come first: for C extends B extends A, the order is A's fields, then
        // B's, then C's.
        Field[] fieldArr = new Field[allFields.length + declaredFields.length];
        System.arraycopy(allFields, 0, fieldArr, 0, allFields.length);
        System.arraycopy(declaredFields, 0, fieldArr, allFields.length, declaredFields.length);
        return fieldArr;
    }

    protected String getJsonKey(Field field) {
        if (Modifier.isStatic(field.getModifiers())) {
            return "";
        }
        // Fields whose type equals the runtime class of this scanner are skipped like static ones.
        if (field.getType().equals(getClass())) {
            return "";
        }
        JsonPacked jsonPacked = field.getAnnotation(JsonPacked.class);
        if (jsonPacked != null) {
            String strValue = jsonPacked.value();
            // An annotation with an empty value falls back to the field's own name.
            if (TextUtils.isEmpty(strValue)) {
                strValue = field.getName();
            }
            return strValue;
        }
        return "";
    }
}
