/*
 * Static facade over bean registration. It forwards request bean registration to
 * RequestBeanRegistry, and response bean registration and creation to ServerReqRegister.
 * Service-name lookups are answered from its own map.
 */
package com.huawei.appgallery.serverreqkit.api;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBeanRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.tortetia.litegames.StringRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerResponseRegistry {

    /**
     * getServiceName returns null for a short name with no entry; a null name throws, because
     * ConcurrentHashMap rejects null keys.
     */
    private static final Map<String, String> serviceNames = new ConcurrentHashMap<String, String>(128);

    public static ResponseBean createResponseBean(String name) throws InstantiationException, IllegalAccessException {
        // Shares ServerReqRegister's map, so beans registered through either class are found here.
        return ServerReqRegister.createResponseBean(name);
    }
    public static String getServiceName(String shortName) {
        return serviceNames.get(shortName);
    }
    /**
     * Request classes go to RequestBeanRegistry, separately from the response classes kept in
     * ServerReqRegister.
     */
    public static void registerRequestBean(String name, Class<? extends RequestBean> clazz) {
        RequestBeanRegistry.registerRequestBeanClass(name, clazz);
    }

    /**
     * 注册ResponseBean
     * 注册的类由createResponseBean通过反射创建实例
     */
    public static void registerResponseBean(String shortName, Class clazz) {
        // Kept in ServerReqRegister's map, where the request engine also looks beans up.
        ServerReqRegister.registerResponse(shortName, clazz);
    }

    /**
     * Only forwards the name to StringRegistry.register and touches nothing else in this class.
     */
    public static void clearCacheEntry(String name){
        StringRegistry.register(name);
    }
}
