/*
 * Builds Glide request builders that load a URL with the decoded resource cached on disk,
 * optionally fixing the target size or disallowing hardware bitmaps. Each method catches
 * IllegalArgumentException, logs it and returns whatever builder was assigned so far, which is
 * null if the first assignment failed.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestBuilders {
    /**
     * Resizes to width by height through override, and also disallows hardware bitmaps when
     * bReleaseGif is true; if the exception comes after the first assignment, the builder is
     * returned without these options.
     */
    protected static RequestBuilder<Bitmap> buildOverrideBitmapRequest(int width, int height, Context context, String url, boolean bReleaseGif) {
        RequestBuilder<Bitmap> builder = null;
        try {
            builder = Glide.with(context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            RequestOptions options = new RequestOptions();
            options.override(width, height);
            if (bReleaseGif) {
                options.disallowHardwareConfig();
            }
            builder = builder.apply(options);
        } catch (IllegalArgumentException e) {
            Logger4.error("SecureRequestBuilders", "getBitmapBuilder Glide IllegalArgumentException");
        }
        return builder;
    }

    protected static RequestBuilder<Bitmap> buildBitmapRequest(Context context, String url) {
        // Same as buildBitmapRequestWithConfig with hardware bitmaps left allowed.
        return buildBitmapRequestWithConfig(context, url, false);
    }

    protected static RequestBuilder<Bitmap> buildBitmapRequestWithConfig(Context context, String url, boolean bReleaseGif) {
        RequestBuilder<Bitmap> builder = null;
        try {
            builder = Glide.with(context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (bReleaseGif) {
                RequestOptions options = new RequestOptions();
                builder = builder.apply(options.disallowHardwareConfig());
            }
        } catch (IllegalArgumentException e) {
            Logger4.error("SecureRequestBuilders", "getBitmapBuilder Glide IllegalArgumentException");
        }
        return builder;
    }

    /**
     * Skips asBitmap, so the raw builder loads Glide's default resource type rather than a Bitmap;
     * callers must handle a null return.
     */
    protected static RequestBuilder buildPathBitmapRequest(Context context, String url, boolean bReleaseGif) {
        RequestBuilder builder = null;
        try {
            builder = Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (bReleaseGif) {
                RequestOptions options = new RequestOptions();
                builder = builder.apply(options.disallowHardwareConfig());
            }
        } catch (IllegalArgumentException e) {
            Logger4.error("SecureRequestBuilders", "getBitmapBuilder Glide IllegalArgumentException");
        }
        return builder;
    }
}
