/*
 * Resolves class names to Class objects or new instances by reflection. A name can be passed
 * directly or read from a string resource of the application context. Every failure is logged and
 * returned as null instead of being thrown.
 */
package com.huawei.appmarket.framework.classkit;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * ClassLoader引用类
 *
 */
public class ClassConfig {

    private static final String TAG = "ClassConfig";

    /**
     * 通过资源Id获取类引用
     * 
     * @param id 资源Id
     * @return 类引用
     */
    public static Class<?> getClass(int id) {
        // The id is read with Context.getString, which throws Resources.NotFoundException if no
        // such string resource exists; that exception is not caught here.
        return getClass(ApplicationWrapper.getInstance().getContext().getString(id));
    }

    /**
     * 通过类名获取类引用
     * 
     * @param className 类名
     * @return 类引用
     */
    public static Class<?> getClass(String className) {
        if (TextUtils.isEmpty(className)) {
            Log.i(TAG, "className is empty");
            return null;
        }

        Class<?> cls = null;

        try {
            // Class.forName also initializes the class when it loads it.
            cls = Class.forName(className);
        } catch (ClassNotFoundException e1) {
            Log.e(TAG, "could not find class");
        }

        return cls;
    }

    /**
     * 通过资源Id获取类实例
     * 
     * @param id 资源Id
     * @return 类实例
     */
    public static Object getObject(int id) {
        return getObject(ApplicationWrapper.getInstance().getContext().getString(id));
    }

    /**
     * 通过类名获取类实例
     * 
     * @param className 类名
     * @return 类实例
     */
    public static Object getObject(String className) {
        if (TextUtils.isEmpty(className)) {
            Log.i(TAG, "className is empty");
            return null;
        }

        Object object = null;

        try {
            // getClass already logs an empty or unknown name and returns null, in which case no
            // instance is created and null is returned.
            Class<?> cls = getClass(className);
            if (cls != null) {
                // Class.newInstance needs a no-argument constructor the caller can access; an
                // abstract class, an interface or an inaccessible constructor ends in one of the
                // catches below, and null is returned.
                object = cls.newInstance();
            }
        } catch (InstantiationException e) {
            Log.e(TAG, "InstantiationException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException");
        }

        return object;
    }
}
