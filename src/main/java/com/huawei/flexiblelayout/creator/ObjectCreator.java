/*
 * Reflection helpers that instantiate a class through its no-argument constructor, a
 * single-argument constructor or a constructor with explicit parameter types. The no-argument form
 * logs and returns null on failure, while the others wrap reflection failures in
 * IllegalArgumentException.
 */
package com.huawei.flexiblelayout.creator;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class ObjectCreator {
    private static final String TAG = "ObjectCreator";

    public static <T> T create(Class<? extends T> clz) {
        T instance = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor.
            instance = clz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            Log.e(TAG, "create instance failed with class " + clz + ", error message: " + e.getMessage());
        }
        return instance;
    }

    public static <T> T create(Class<? extends T> clz, Object param) {
        try {
            // The constructor is matched by param's runtime class, so a String param finds only a
            // (String) constructor; a null param throws NullPointerException.
            return clz.getDeclaredConstructor(param.getClass()).newInstance(param);
        } catch (InstantiationException | InvocationTargetException
                | NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalArgumentException("create instance failed with class " + clz + ", error message: " + e.getMessage());
        }
    }

    public static <T> T create(Class<? extends T> clz, Class<?>[] classes, Object... params) {
        try {
            // classes gives exact parameter types, which allows supertypes or primitives.
            return clz.getDeclaredConstructor(classes).newInstance(params);
        } catch (InstantiationException | InvocationTargetException
                | NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalArgumentException("create instance failed with class " + clz + ", error message: " + e.getMessage());
        }
    }
}
