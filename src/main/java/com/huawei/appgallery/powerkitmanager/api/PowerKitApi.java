package com.huawei.appgallery.powerkitmanager.api;

import android.content.Context;

/**
 * Keeps the device from idling while the app needs a resource (a download, a game).
 */
public interface PowerKitApi {
    /**
     * Holds the named resource awake.
     */
    void acquire(Context context, String resource);

    /**
     * Lets the held resources go.
     */
    void release(Context context);
}
