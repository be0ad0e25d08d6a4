package com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture;

import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.loader.IZoomMediaLoader;

/**
 * Holds the picture loader the preview pages use; DetailBaseModuleInit installs it.
 */
public final class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();

    private volatile IZoomMediaLoader loader;

    private ZoomMediaLoader() {
    }

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    /**
     * Null until init has run.
     */
    public IZoomMediaLoader getLoader() {
        return loader;
    }
}
