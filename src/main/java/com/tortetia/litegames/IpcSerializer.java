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
 * written as a nested Bundle that names the object's class, so a field declared as a supertype (or
 * as a type variable, which erases to its bound) reads back the class that was written; a list of
 * such objects is written as a list of these Bundles.
 */
public class IpcSerializer {
    private static final String TAG = "IpcSerializer";

    /**
     * Key of the class name in a nested Bundle; no field can have this name.
     */
    private static final String CLASS_KEY = "#class";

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
                if (value instanceof Bundle && (!field.getType().isAssignableFrom(Bundle.class)
                        || (!Bundle.class.equals(field.getType()) && ((Bundle) value).containsKey(CLASS_KEY)))) {
                    value = readNested((Bundle) value, field.getType());
                } else if (value instanceof List) {
                    value = readList((List<?>) value);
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

    /**
     * @return an instance of the class that the bundle names when it is a declaredType, else of
     * declaredType, filled from the bundle
     */
    private Object readNested(Bundle bundle, Class<?> declaredType) {
        Class<?> type = declaredType;
        String className = bundle.getString(CLASS_KEY);
        if (className != null) {
            try {
                Class<?> written = Class.forName(className, false, IpcSerializer.class.getClassLoader());
                if (declaredType.isAssignableFrom(written)) {
                    type = written;
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "unknown class " + className);
            }
        }
        return readFromBundle(bundle, newInstance(type));
    }

    /**
     * @return the list as it is, or, when it holds Bundles that name their class, a copy with
     * those read back into their classes
     */
    private List<?> readList(List<?> list) {
        ArrayList<Object> result = new ArrayList<>(list.size());
        boolean read = false;
        for (Object item : list) {
            if (item instanceof Bundle && ((Bundle) item).containsKey(CLASS_KEY)) {
                item = readNested((Bundle) item, Object.class);
                read = true;
            }
            result.add(item);
        }
        return read ? result : list;
    }

    /**
     * @return true when an item of the list is an object that is neither Parcelable nor Serializable
     */
    private static boolean holdsObjects(List<?> list) {
        for (Object item : list) {
            if (item != null && !(item instanceof Parcelable) && !(item instanceof Serializable)) {
                return true;
            }
        }
        return false;
    }

    private Bundle writeNested(Object value) {
        Bundle nested = writeToBundle(value, new Bundle());
        nested.putString(CLASS_KEY, value.getClass().getName());
        return nested;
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
        } else if (value instanceof List && holdsObjects((List<?>) value)) {
            ArrayList<Parcelable> items = new ArrayList<>();
            for (Object item : (List<?>) value) {
                items.add(item == null || item instanceof Parcelable ? (Parcelable) item : writeNested(item));
            }
            bundle.putParcelableArrayList(key, items);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            bundle.putBundle(key, writeNested(value));
        }
    }
}
