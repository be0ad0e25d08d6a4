package com.huawei.appgallery.videokit.impl.render;

/**
 * interface to callback when surface has completed creation
 */
public interface SurfaceCallBack {

    /**
     * Called once the renderer's surface has finished being created.
     */
    void onSurfaceAvailable();
}
