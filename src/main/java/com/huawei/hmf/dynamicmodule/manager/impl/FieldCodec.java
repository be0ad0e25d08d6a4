/*
 * Reflection helpers shared by the JSON encoder and decoder. They resolve the class of a generic
 * type argument, classify primitive and boxed values, collect the fields of a class and its
 * superclasses, and map each field to its JSON key, or to "" when the field must be skipped.
 * getFieldName is an instance method, so its check against the codec's own type uses the runtime
 * class.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import android.text.TextUtils;

import com.huawei.hmf.dynamicmodule.manager.DynamicModuleLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

class FieldCodec {
    private static final String TAG = "Codec";

    /**
     * Returns the class of the type argument at the given index. For List<String> and index 0 this
     * is String.class. A nested argument such as Map<String,Integer> is not a Class, so its name
     * is cut out of the type string and loaded by name. Returns null if the field is not
     * parameterized, the index is out of range, or loading fails.
     */
    static Class<?> getGenericClass(Field field, int index) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            if (types.length > index) {
                if (types[index] instanceof Class) {
                    return (Class<?>) types[index];
                }
                String strClazz = extractClassName(types[index].toString());
                try {
                    return Class.forName(strClazz);
                } catch (ClassNotFoundException e) {
                    DynamicModuleLog.LOG.e(TAG, "Failed to get generic type argument: " + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Strips a leading "class " and anything from the first "<" on. For example,
     * "java.util.Map<java.lang.String, java.lang.Integer>" becomes "java.util.Map".
     */
    private static String extractClassName(String strType) {
        int beginIndex = strType.startsWith("class ") ? "class ".length() : 0;
        int endIndex = strType.indexOf("<");
        if (endIndex < 0) {
            endIndex = strType.length();
        }
        return strType.substring(beginIndex, endIndex);
    }

    /**
     * Character and String are not counted here.
     */
    static boolean isBoxedPrimitive(Object value) {
        return (value instanceof Boolean) || (value instanceof Double) || (value instanceof Float)
                || (value instanceof Long) || (value instanceof Integer) || (value instanceof Short)
                || (value instanceof Byte);
    }

    /**
     * Walks up the hierarchy until reaching Object. Superclass fields come first and the class's
     * own fields come after. With parent fields [a] and child fields [b, c], the result is [a, b,
     * c]. When either side is empty, the other array is returned as it is.
     */
    static Field[] getAllFields(Class<?> clazz) {
        Field[] fields = clazz.getDeclaredFields();
        // include the parent's field
        if (clazz.getSuperclass() != null && clazz.getSuperclass() != Object.class) {
            Field[] pFields = getAllFields(clazz.getSuperclass());
            if (pFields.length == 0) {
                return fields;
            }
            if (fields.length == 0) {
                return pFields;
            }
            Field[] allFields = new Field[fields.length + pFields.length];
            System.arraycopy(pFields, 0, allFields, 0, pFields.length);
            System.arraycopy(fields, 0, allFields, pFields.length, fields.length);
            return allFields;
        }
        return fields;
    }

    /**
     * Matches both the primitive and the boxed form of boolean, double, float, long, int, short
     * and byte. char is not included.
     */
    static boolean isPrimitiveType(Class<?> clazz) {
        return (Boolean.class == clazz) || (boolean.class == clazz) || (Double.class == clazz) || (double.class
                == clazz) || (Float.class == clazz) || (float.class == clazz) || (Long.class == clazz) || (long.class
                == clazz) || (Integer.class == clazz) || (int.class == clazz) || (Short.class == clazz) || (short.class
                == clazz) || (Byte.class == clazz) || (byte.class == clazz);
    }

    protected String getFieldName(Field f) {
        // static fields and fields of the codec's own type get no json name
        Class<?> fieldType = f.getType();
        if (Modifier.isStatic(f.getModifiers())) {
            return "";
        }
        if (fieldType.equals(this.getClass())) {
            return "";
        }
        // Only annotated fields get a name. An annotation with an empty value falls back to the
        // Java field name, and a field with no annotation returns "", like the excluded cases
        // above.
        JsonField anno = f.getAnnotation(JsonField.class);
        String fieldName = "";
        if (null != anno) {
            fieldName = anno.value();
            if (TextUtils.isEmpty(fieldName)) {
                fieldName = f.getName();
            }
        }
        return fieldName;
    }
}
