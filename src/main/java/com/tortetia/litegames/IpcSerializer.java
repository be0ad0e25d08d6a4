package com.tortetia.litegames;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the fields of an object into a Bundle and reads them back, field by field under the
 * field's name. Static and transient fields are skipped. A field holding another message is
 * written as a nested Bundle.
 */
public class IpcSerializer {
    private static final String TAG = "IpcSerializer";

    /**
     * @return the bundle, with the object's non-null fields added
     */
    public Bundle writeToBundle(Object object, Bundle bundle) {
        if (object == null || bundle == null) {
            return bundle;
        }
        for (Field field : fields(object.getClass())) {
            try {
                Object value = field.get(object);
                if (value != null) {
                    put(bundle, field.getName(), value);
                }
            } catch (IllegalAccessException e) {
                Log.w(TAG, "write " + field.getName() + " failed: " + e.getMessage());
            }
        }
        return bundle;
    }

    /**
     * Sets each field of the object that the bundle holds a value for.
     *
     * @return the object
     */
    public <T> T readFromBundle(Bundle bundle, T object) {
        if (bundle == null || object == null) {
            return object;
        }
        for (Field field : fields(object.getClass())) {
            if (!bundle.containsKey(field.getName())) {
                continue;
            }
            try {
                Object value = bundle.get(field.getName());
                if (value instanceof Bundle && !field.getType().isAssignableFrom(Bundle.class)) {
                    value = readFromBundle((Bundle) value, newInstance(field.getType()));
                }
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(object, value);
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.w(TAG, "read " + field.getName() + " failed: " + e.getMessage());
            }
        }
        return object;
    }

    /**
     * @return a new instance of the type, filled from the bundle; the bundle itself when the type
     * is not a class that can be created
     */
    public Object fromBundle(Bundle bundle, Type type) {
        if (!(type instanceof Class) || Bundle.class.equals(type)) {
            return bundle;
        }
        Object instance = newInstance((Class<?>) type);
        return instance == null ? bundle : readFromBundle(bundle, instance);
    }

    private static Object newInstance(Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "cannot create " + type.getName() + ": " + e.getMessage());
            return null;
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    private void put(Bundle bundle, String key, Object value) {
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Short) {
            bundle.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            bundle.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
            bundle.putChar(key, (Character) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            bundle.putBundle(key, writeToBundle(value, new Bundle()));
        }
    }
}
