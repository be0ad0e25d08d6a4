package com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture;

import android.widget.ImageView;

import java.util.Map;

/**
 * Holds the screenshot views of the detail card that is showing, with their positions, for the
 * picture browser. One card owns the cache at a time; release frees it only for that owner.
 */
public final class ScreenShotCache {

    private static final ScreenShotCache INSTANCE = new ScreenShotCache();

    private Map<ImageView, Integer> imagePositions;

    private String ownerKey;

    private ScreenShotCache() {
    }

    public static ScreenShotCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setImagePositions(Map<ImageView, Integer> imagePositions) {
        this.imagePositions = imagePositions;
    }

    public synchronized void setOwnerKey(String ownerKey) {
        this.ownerKey = ownerKey;
    }

    /**
     * Drops the cached views when ownerKey is the current owner; another card's key leaves the
     * cache as it is.
     */
    public synchronized void release(String ownerKey) {
        if (ownerKey != null && ownerKey.equals(this.ownerKey)) {
            this.imagePositions = null;
            this.ownerKey = null;
        }
    }
}
