/*
 * Singleton service that ties interceptors to individual request objects and falls back to a
 * shared default. send registers or clears an interceptor keyed by the request's identity hash,
 * and setListener replaces the default. The static removeInterceptor takes the per-request entry
 * out of the map, returning the default when none was registered. All of this state is held in
 * static fields, so every instance sees the same map and default.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Singleton
@ApiDefine(uri = ServerRequestSender.class)
public class ServerInterceptorImpl implements ServerRequestSender {
    /**
     * Keys are identity hash codes, so two equal but distinct request objects get separate
     * entries; the concurrent map allows send and remove from different threads.
     */
    private static Map<Integer, ServerInterceptor> interceptors = new ConcurrentHashMap<>();
    private static ServerInterceptor defaultInterceptor = null;

    @Nullable
    public static ServerInterceptor removeInterceptor(@NonNull RequestBean requestBean) {
        int requestBean2Hash = System.identityHashCode(requestBean);
        // Removing rather than reading means each per-request interceptor is handed out once; a
        // second call for the same request yields the default.
        ServerInterceptor interceptor = interceptors.remove(requestBean2Hash);
        if (interceptor != null) {
            AppLogger2.logInfo("ServerInterceptImpl", "removeInterceptor, method = " +
                    requestBean.getMethod_() + ", id = " + requestBean2Hash + ", listener = " + interceptor);
            return interceptor;
        }
        // This is null until setListener has been given a non-null listener.
        return defaultInterceptor;
    }

    private static void setDefaultInterceptor(ServerInterceptor listener) {
        defaultInterceptor = listener;
    }

    @Override
    public void send(@NonNull RequestBean requestBean, @Nullable ServerInterceptor listener) {
        int requestBean2Hash = System.identityHashCode(requestBean);
        AppLogger2.logInfo("ServerInterceptImpl", "setInterceptListener, method = " +
                requestBean.getMethod_() + ", id = " + requestBean2Hash + ", listener = " + listener);
        if (listener != null) {
            interceptors.put(requestBean2Hash, listener);
        } else {
            // A null listener clears any earlier registration for this request, so lookups fall
            // back to the default.
            interceptors.remove(requestBean2Hash);
        }
    }

    @Override
    public void setListener(@Nullable ServerInterceptor listener) {
        AppLogger2.logInfo("ServerInterceptImpl", "setDefaultInterceptListener: " + listener);
        setDefaultInterceptor(listener);
    }
}
