package com.huawei.appmarket.support.imagecache;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * Loads images by URL through Glide, cropped to a circle, with the placeholder preset for a named
 * image type (see {@link ImageUtils#setPreHolderResId}).
 */
public final class ImageCircleUtils {
    private static final String TAG = "ImageCircleUtils";

    private ImageCircleUtils() {
    }

    /**
     * Loads the image into the view as a circle, showing the placeholder of the image type until it
     * arrives and when loading fails.
     */
    public static void asynLoadImage(ImageView imageView, String url, String imageType) {
        if (imageView == null) {
            HiAppLog.w(TAG, "asynLoadImage, imageView is null");
            return;
        }
        imageView.setTag(imageView.getId(), url);
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url).circleCrop()
            .listener(new ImageRequestListener());
        int placeholderResId = ImageUtils.getPreHolderResId(imageType);
        if (placeholderResId != 0) {
            request = request.placeholder(placeholderResId).error(placeholderResId);
        }
        request.into(imageView);
    }
}
