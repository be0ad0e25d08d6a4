/*
 * Maps a reflected field's declared type to the category used for parcel serialization. The checks
 * run in a fixed order: scalars, then arrays, then HashMap, Bundle, Parcelable, IBinder and
 * IInterface, then lists. A type that matches nothing throws TypeException, so an unsupported
 * field fails at classification instead of being skipped.
 */
package com.huawei.appgallery.parcelable;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * {@link ParcelFieldType} enumerates all field types used by {@link ParcelUtil}.
 */
enum ParcelFieldType {
    Parcelable,
    Binder,
    StringList,
    List,
    Bundle,
    ParcelableArray,
    StringArray,
    ByteArray,
    Interface,
    IntArray,
    Integer,
    Long,
    Boolean,
    Float,
    Double,
    String,
    HashMap;

    /**
     * The order matters because the checks overlap. Bundle implements Parcelable, so it is tested
     * before Parcelable to get its own category.
     */
    static ParcelFieldType fromField(Field field) {
        Class<?> objectClass = field.getType();

        ParcelFieldType scalarType = scalarType(objectClass);
        if (scalarType != null) return scalarType;

        ParcelFieldType arrayType = arrayType(objectClass);
        if (arrayType != null) return arrayType;

        if (HashMap.class.isAssignableFrom(objectClass)) return HashMap;
        if (Bundle.class.isAssignableFrom(objectClass)) return Bundle;
        if (Parcelable.class.isAssignableFrom(objectClass)) return Parcelable;
        if (IBinder.class.isAssignableFrom(objectClass)) return Binder;
        if (IInterface.class.isAssignableFrom(objectClass)) return Interface;

        ParcelFieldType listType = listType(field, objectClass);
        // Reached only when every other check has failed. For example, long[] or a LinkedList
        // field throws here.
        if (listType == null) throw new TypeException("Type is not yet usable with ParcelUtil: " + objectClass);
        return listType;
    }

    private static ParcelFieldType listType(Field field, Class<?> objectClass) {
        // Only the exact declared types List and ArrayList qualify, not other List
        // implementations. List<String> gives StringList, while List<Integer> or a raw List gives
        // List.
        if (objectClass == List.class || objectClass == ArrayList.class) {
            Type type = field.getGenericType();
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                if (parameterizedType.getActualTypeArguments().length == 1) {
                    Type listTemplateType = parameterizedType.getActualTypeArguments()[0];
                    if (listTemplateType == String.class) {
                        return StringList;
                    }
                }
            }

            return List;
        }

        return null;
    }

    private static ParcelFieldType scalarType(Class<?> objectClass) {
        // A primitive and its boxed form map to the same constant. Inside this enum, a name like
        // Integer in a class literal means the java.lang type, but as a bare expression it means
        // the enum constant.
        if (objectClass == int.class || objectClass == Integer.class) return Integer;
        if (objectClass == boolean.class || objectClass == Boolean.class) return Boolean;
        if (objectClass == long.class || objectClass == Long.class) return Long;
        if (objectClass == float.class || objectClass == Float.class) return Float;
        if (objectClass == double.class || objectClass == Double.class) return Double;
        // Exact match only, so other CharSequence types fall through and end up unsupported.
        if (objectClass == String.class) return String;

        return null;
    }

    private static ParcelFieldType arrayType(Class<?> objectClass) {
        // Subtype arrays also match, so an array of any Parcelable class is classified as
        // ParcelableArray.
        if (objectClass.isArray() && Parcelable.class.isAssignableFrom(objectClass.getComponentType())) {
            return ParcelableArray;
        }

        if (objectClass.isArray() && String.class.isAssignableFrom(objectClass.getComponentType())) {
            return StringArray;
        }

        // byte.class and int.class accept only themselves, so Byte[] and Integer[] fall through,
        // and null is returned for them.
        if (objectClass.isArray() && byte.class.isAssignableFrom(objectClass.getComponentType())) {
            return ByteArray;
        }

        if (objectClass.isArray() && int.class.isAssignableFrom(objectClass.getComponentType())) {
            return IntArray;
        }

        return null;
    }
}
