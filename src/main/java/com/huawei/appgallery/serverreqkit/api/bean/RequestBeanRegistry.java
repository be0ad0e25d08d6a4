/*
 * Static registry that maps a request method name to the class of its add bean and holds one
 * common request-bean class. RequestBean reads these classes to merge parameters and to create the
 * beans whose values it sends.
 */
package com.huawei.appgallery.serverreqkit.api.bean;

import com.tortetia.litegames.ServerRequestKit;

import java.util.HashMap;
import java.util.Map;

public class RequestBeanRegistry {

    private static final Map<String, Class<? extends RequestBean>> requestBeanClasses =
        new HashMap<String, Class<? extends RequestBean>>();
    private static Class<? extends RequestBean> commonRequestBeanClass;

    /**
     * Instantiates through the no-arg constructor on every call. An unregistered method gives
     * null, and a class that cannot be instantiated is logged as a warning and also gives null, so
     * callers must handle null.
     */
    public static RequestBean createRequestBean(String params) {
        Class<? extends RequestBean> clazz = requestBeanClasses.get(params);
        if (clazz == null) {
            return null;
        }

        try {
            return clazz.newInstance();
        } catch (IllegalAccessException e) {
            ServerRequestKit.INSTANCE.w("BaseRequestBean", "createAddRequestBean error: " + e.toString());
            return null;
        } catch (InstantiationException e) {
            ServerRequestKit.INSTANCE.w("BaseRequestBean", "createAddRequestBean error: " + e.toString());
            return null;
        }
    }

    /**
     * Same contract as createRequestBean for the single common class; returns null while no common
     * class is set.
     */
    public static RequestBean createCommonRequestBean() {
        Class<? extends RequestBean> clazz = commonRequestBeanClass;

        if (clazz == null) {
            return null;
        }

        try {
            return clazz.newInstance();
        } catch (IllegalAccessException e) {
            ServerRequestKit.INSTANCE.w("BaseRequestBean", "createAddRequestBean error: " + e.toString());
            return null;
        } catch (InstantiationException e) {
            ServerRequestKit.INSTANCE.w("BaseRequestBean", "createAddRequestBean error: " + e.toString());
            return null;
        }
    }

    public static Class<? extends RequestBean> getRequestBeanClass(String method) {
        return requestBeanClasses.get(method);
    }

    public static Class<? extends RequestBean> getCommonRequestBeanClass() {
        return commonRequestBeanClass;
    }

    /**
     * A second registration for the same method replaces the first.
     */
    public static void registerRequestBeanClass(String method,
        Class<? extends RequestBean> addRequestBeanClass) {
        requestBeanClasses.put(method, addRequestBeanClass);
    }

}
