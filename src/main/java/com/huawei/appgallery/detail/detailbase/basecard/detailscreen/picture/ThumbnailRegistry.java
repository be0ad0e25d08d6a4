package com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture;

import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The thumbnails of the page that opened the preview, each with its picture index. The preview
 * hides the thumbnail of the picture on show, so the picture seems to lift out of it.
 */
public final class ThumbnailRegistry {
    private static final ThumbnailRegistry INSTANCE = new ThumbnailRegistry();

    /**
     * Weak keys, so a registered thumbnail does not keep its page alive.
     */
    private final Map<ImageView, Integer> thumbnails = new WeakHashMap<>();

    private ThumbnailRegistry() {
    }

    public static ThumbnailRegistry getInstance() {
        return INSTANCE;
    }

    public Map<ImageView, Integer> getThumbnails() {
        return thumbnails;
    }
}
