package com.huawei.appgallery.common.media.adapter;

import android.content.Context;

/**
 * Picks the thumbnail adapter for a media type.
 */
public final class ThumbnailAdapterFactory {
    private ThumbnailAdapterFactory() {
    }

    /**
     * "video" gets the video adapter, with its duration limits; any other type gets the image
     * adapter.
     */
    public static BaseThumbnailAdapter create(Context context, String mediaType) {
        if ("video".equals(mediaType)) {
            return new VideoThumbnailAdapter(context);
        }
        return new BaseThumbnailAdapter(context);
    }
}
