/*
 * Static registry that ties request method names to bean classes. Request classes go to
 * RequestBeanRegistry and methods to WhiteListManager; response classes go to a map here, from
 * which createResponseBean builds new instances by reflection. registerResponse must run for a
 * method before createResponseBean is asked for it.
 */
package com.huawei.appgallery.serverreqkit.api;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBeanRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.impl.trial.WhiteListManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerReqRegister {
    private static final Map<String, Class> RESPONSE_BEAN_MAP = new ConcurrentHashMap<>(128);

    /**
     * 将请求方法注册到白名单
     *
     * @param requestMethod 请求方法
     */
    public static void registerWhiteList(String requestMethod) {
        WhiteListManager.register(requestMethod);
    }

    /**
     * A null or unregistered method throws InstantiationException naming the method. The class
     * needs an accessible no-argument constructor, and a class that is not a ResponseBean fails at
     * the cast.
     */
    public static ResponseBean createResponseBean(String requestMethod) throws InstantiationException, IllegalAccessException {
        Class mClass = null;
        if (requestMethod != null) {
            mClass = RESPONSE_BEAN_MAP.get(requestMethod);
        }
        if (mClass == null) {
            throw new InstantiationException("ResponseBean class not found, method:" + requestMethod);
        }
        return (ResponseBean) mClass.newInstance();
    }

    public static void registerAddRequestBean(String requestMethod, Class<? extends RequestBean> requestClass) {
        RequestBeanRegistry.registerRequestBeanClass(requestMethod, requestClass);
    }

    public static void registerResponse(String requestMethod, Class responseClass) {
        // ConcurrentHashMap throws NullPointerException for a null method or class, and
        // registering a method again replaces its earlier class.
        RESPONSE_BEAN_MAP.put(requestMethod, responseClass);
    }
}
