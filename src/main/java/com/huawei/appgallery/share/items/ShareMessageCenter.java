/*
 * Keeps a list of share item handler classes in a static ArrayList. Registering appends, so a
 * class registered twice appears twice. Unregistering removes the first match.
 */
package com.huawei.appgallery.share.items;

import java.util.ArrayList;
import java.util.List;

public class ShareMessageCenter {
    private static List<Class<? extends BaseShareHandler>> handlerList = new ArrayList<>();

    public static List<Class<? extends BaseShareHandler>> getShareItems() {
        // Returns the list itself, not a copy, so callers see later registrations and any change
        // they make affects the registry.
        return handlerList;
    }

    public static void registerShareItem(Class<? extends BaseShareHandler> cl) {
        handlerList.add(cl);
    }

    public static void unregisterShareItem(Class<? extends BaseShareHandler> cl) {
        handlerList.remove(cl);
    }
}
