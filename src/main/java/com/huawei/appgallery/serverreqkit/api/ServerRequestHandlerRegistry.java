/*
 * Maps app ids to SiteManager handlers; getHandler returns the registered handler, or
 * DelegateHolder2.getDelegate() when the id has no entry.
 */
package com.huawei.appgallery.serverreqkit.api;

import com.tortetia.litegames.DelegateHolder2;
import com.tortetia.litegames.SiteManager;

import java.util.HashMap;
import java.util.Map;

public class ServerRequestHandlerRegistry {

    private static final Map<Integer, SiteManager> handlers = new HashMap<Integer, SiteManager>();

    public static SiteManager getHandler(int appId){
        // Uses containsKey, so an id registered with a null handler returns null, not the
        // delegate.
        return handlers.containsKey(appId) ? handlers.get(appId) :DelegateHolder2.getDelegate();
    }

    public static void registerHandler(int appId,SiteManager handler){
        // A later registration for the same id replaces the earlier handler.
        handlers.put(appId,handler);
    }

}
