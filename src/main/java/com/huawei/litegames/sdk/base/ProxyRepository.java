/*
 * Keeps named registries that map a type to a registered subtype. getInstance gives one registry
 * per name, created on its first request, and callers register a mapping before looking it up.
 */
package com.huawei.litegames.sdk.base;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * <p> 代理类存储仓库 </>
 *
 */
public class ProxyRepository {

    private static final HashMap<String, ProxyRepository> INS_MAP = new HashMap<>();

    private final HashMap<Class , Class> CLASS_PROXY_MAP = new HashMap<Class , Class>();

    private ProxyRepository(){

    }

    /**
     * 获取仓库实例
     *
     * @param proxyName
     * @return ProxyRepository
     */
    @NonNull
    public static ProxyRepository getInstance(@NonNull String proxyName) {
        if (!INS_MAP.containsKey(proxyName)) {
            INS_MAP.put(proxyName, new ProxyRepository());
        }
        return INS_MAP.get(proxyName);
    }

    /**
     * Returns null when no proxy class has been registered for clazz.
     */
    public <T> Class<? extends T> getClassProxy(Class<T> clazz) {
        return CLASS_PROXY_MAP.get(clazz);
    }

    public <T> void registerClassProxy(Class<T> clazz, Class<? extends T> clazzProxy) {
        CLASS_PROXY_MAP.put(clazz , clazzProxy);
    }

}
