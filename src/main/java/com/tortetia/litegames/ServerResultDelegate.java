/*
 * Holds one lazily created shared instance. On first request it builds a ServerResultListener from
 * a stored listener class through that class's no-argument constructor, then reuses it;
 * getListener returns null while no class is set.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.listener.ServerResultListener;

public class ServerResultDelegate {

    private static ServerResultDelegate instance;

    private Class<? extends ServerResultListener> listenerClass;

    private ServerResultListener listener;

    public static synchronized ServerResultDelegate getInstance() {
        if (instance == null) {
            instance = new ServerResultDelegate();
        }
        return instance;
    }

    /**
     * Unlike getInstance, this method is not synchronized. A failed instantiation is logged and
     * leaves the cached listener null, so the next call tries again.
     */
    public ServerResultListener getListener() {
        if (this.listenerClass == null) {
            return null;
        } else {
            if (listener == null) {
                try {
                    listener = listenerClass.newInstance();
                } catch (IllegalAccessException e) {
                    ServerRequestKit.INSTANCE.e("ServerResultDelegate", "get server result listener error, IllegalAccessException:" + e.toString());
                } catch (InstantiationException e) {
                    ServerRequestKit.INSTANCE.e("ServerResultDelegate", "get server result listener error, InstantiationException:" + e.toString());
                }
            }
            return listener;
        }
    }
}
