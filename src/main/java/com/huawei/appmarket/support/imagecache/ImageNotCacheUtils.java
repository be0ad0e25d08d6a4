package com.huawei.appmarket.support.imagecache;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * Loads images that are shown once (such as full-size previews) without keeping them in the memory
 * or disk cache.
 */
public final class ImageNotCacheUtils {
    private static final String TAG = "ImageNotCacheUtils";

    private ImageNotCacheUtils() {
    }

    /**
     * Loads the image into the view, as an animation when displayGif is set, and reports the
     * outcome to the listener.
     */
    @SuppressWarnings("unchecked")
    public static void asynLoadImage(ImageView imageView, String url, boolean displayGif, RequestListener listener) {
        if (imageView == null) {
            HiAppLog.w(TAG, "asynLoadImage, imageView is null");
            return;
        }
        imageView.setTag(imageView.getId(), url);
        RequestBuilder request = displayGif ? Glide.with(imageView).asGif() : Glide.with(imageView).asDrawable();
        request.listener(listener)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .load(url)
                .into(imageView);
    }
}
