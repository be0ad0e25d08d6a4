package com.huawei.appgallery.serverreqkit.api;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBeanRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.tortetia.litegames.StringRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps short names to ResponseBean classes. ConcurrentHashMap allows registration and lookup from
 * different threads.
 */
public class ServerResponseRegistry {

    private static final Map<String, String> serviceNames = new ConcurrentHashMap<String, String>(128);

    private static final Map<String, Class> beanClasses = new ConcurrentHashMap<String, Class>(128);

    public static ResponseBean createResponseBean(String name) throws InstantiationException, IllegalAccessException {
        // The null check is needed because ConcurrentHashMap rejects null keys. A null or
        // unregistered name ends in InstantiationException.
        Class<ResponseBean> clazz = name != null ? (Class<ResponseBean>) beanClasses.get(name) : null;
        if (clazz == null) {
            throw new InstantiationException("ResponseBean class not found, method:" + name);
        }
        // newInstance needs an accessible no-argument constructor on the registered class.
        return clazz.newInstance();
    }
    public static String getServiceName(String shortName) {
        return serviceNames.get(shortName);
    }
    public static void registerRequestBean(String name, Class<? extends RequestBean> clazz) {
        RequestBeanRegistry.registerRequestBeanClass(name, clazz);
    }

    /**
     * 注册ResponseBean
     * 注册的类由createResponseBean通过反射创建实例
     */
    public static void registerResponseBean(String shortName, Class clazz) {
        // A null shortName or clazz throws NullPointerException here. Registering the same name
        // again replaces the class.
        beanClasses.put(shortName, clazz);
    }

    public static void clearCacheEntry(String name){
        StringRegistry.register(name);
    }
}
