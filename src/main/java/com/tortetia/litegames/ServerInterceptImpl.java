/*
 * Keeps interceptor listeners for server requests. A listener set for one RequestBean is handed
 * out once and then forgotten, and any bean without its own listener gets the shared default.
 * sendRequest stores or clears the per-request entry, dispatchResult replaces the default, and
 * takeInterceptor consumes the entry.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@ApiDefine(uri = ServerRequestCallback.class)
@Singleton
public class ServerInterceptImpl implements ServerRequestCallback {
    private static ServerInterceptListener defaultInterceptor = null;
    /**
     * Keyed by System.identityHashCode of the bean, so the map keeps no reference to the bean
     * itself. ConcurrentHashMap allows puts and removes from different threads.
     */
    private static Map<Integer, ServerInterceptListener> interceptors = new ConcurrentHashMap<>();

    @Nullable
    public static ServerInterceptListener takeInterceptor(@NonNull RequestBean requestBean) {
        int identityHashCode = System.identityHashCode(requestBean);
        // remove makes per-request listeners one-shot: a second take for the same bean falls
        // through to the default, which may be null.
        ServerInterceptListener remove = interceptors.remove(Integer.valueOf(identityHashCode));
        if (remove != null) {
            ServerRequestKit.INSTANCE.i("ServerInterceptImpl", "removeInterceptor, method = " + requestBean.getMethod_() + ", id = " + identityHashCode + ", listener = " + remove);
            return remove;
        }
        return defaultInterceptor;
    }

    private static void setDefaultInterceptor(ServerInterceptListener serverInterceptListener) {
        defaultInterceptor = serverInterceptListener;
    }

    @Override
    public void sendRequest(@NonNull RequestBean requestBean, @Nullable ServerInterceptListener serverInterceptListener) {
        int identityHashCode = System.identityHashCode(requestBean);
        ServerRequestKit.INSTANCE.i("ServerInterceptImpl", "setInterceptListener, method = " + requestBean.getMethod_() + ", id = " + identityHashCode + ", listener = " + serverInterceptListener);
        if (serverInterceptListener != null) {
            interceptors.put(Integer.valueOf(identityHashCode), serverInterceptListener);
        } else {
            // Passing null clears an earlier per-request listener, so the bean then gets the
            // default.
            interceptors.remove(Integer.valueOf(identityHashCode));
        }
    }

    @Override
    public void dispatchResult(@Nullable ServerInterceptListener serverInterceptListener) {
        ServerRequestKit.INSTANCE.i("ServerInterceptImpl", "setDefaultInterceptListener: " + serverInterceptListener);
        setDefaultInterceptor(serverInterceptListener);
    }
}
