package com.huawei.appmarket.support.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads images by URL through Glide: into views (with the placeholder preset for a named image
 * type, see {@link PresetResource}), to listeners, or synchronously as bitmaps and files.
 */
public final class ImageUtils {
    private static final String TAG = "ImageUtils";

    private static final Map<String, Integer> PRE_HOLDER_RES_IDS = new ConcurrentHashMap<>();

    private static volatile int defaultPreHolderResId;

    private ImageUtils() {
    }

    /**
     * Sets the placeholder drawable of each image type, e.g. "app_default_icon".
     */
    public static void setPreHolderResId(Map<String, Integer> resIds) {
        PRE_HOLDER_RES_IDS.clear();
        if (resIds != null) {
            for (Map.Entry<String, Integer> entry : resIds.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    PRE_HOLDER_RES_IDS.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Sets the placeholder drawable of images whose type has none.
     */
    public static void setDefaultPreHolderResId(int resId) {
        defaultPreHolderResId = resId;
    }

    static int getPreHolderResId(String imageType) {
        Integer resId = imageType == null ? null : PRE_HOLDER_RES_IDS.get(imageType);
        return resId != null ? resId : defaultPreHolderResId;
    }

    public static void asynLoadImage(ImageView imageView, String url) {
        asynLoadImage(imageView, url, defaultPreHolderResId);
    }

    public static void asynLoadImage(ImageView imageView, String url, String imageType) {
        asynLoadImage(imageView, url, getPreHolderResId(imageType));
    }

    /**
     * Loads the image into the view, showing the placeholder (0 for none) until it arrives and when
     * loading fails.
     */
    @SuppressWarnings("unchecked")
    public static void asynLoadImage(ImageView imageView, String url, int placeholderResId) {
        if (imageView == null) {
            HiAppLog.w(TAG, "asynLoadImage, imageView is null");
            return;
        }
        imageView.setTag(imageView.getId(), url);
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url).listener(new ImageRequestListener());
        if (placeholderResId != 0) {
            request = request.placeholder(placeholderResId).error(placeholderResId);
        }
        request.into(imageView);
    }

    /**
     * Loads the image into the view at the given size in pixels.
     */
    @SuppressWarnings("unchecked")
    public static void asynLoadImage(int width, int height, ImageView imageView, String url) {
        if (imageView == null) {
            HiAppLog.w(TAG, "asynLoadImage, imageView is null");
            return;
        }
        imageView.setTag(imageView.getId(), url);
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url).listener(new ImageRequestListener());
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        int placeholderResId = defaultPreHolderResId;
        if (placeholderResId != 0) {
            request = request.placeholder(placeholderResId).error(placeholderResId);
        }
        request.into(imageView);
    }

    /**
     * Loads the image and hands it to the listener (null when loading fails).
     */
    public static void asynLoadImage(Context context, String url, OnImageLoadedListener listener) {
        if (context == null || TextUtils.isEmpty(url)) {
            HiAppLog.w(TAG, "asynLoadImage, context or url is empty");
            if (listener != null) {
                listener.onImageLoaded(null);
            }
            return;
        }
        Glide.with(context.getApplicationContext()).asBitmap().load(url)
                .into(new ImageLoadCallback(null, listener, url));
    }

    /**
     * Loads an animated image into the view, with the placeholder of the image type.
     */
    public static void asynLoadGif(ImageView imageView, String url, String imageType) {
        if (imageView == null) {
            HiAppLog.w(TAG, "asynLoadGif, imageView is null");
            return;
        }
        imageView.setTag(imageView.getId(), url);
        int placeholderResId = getPreHolderResId(imageType);
        if (placeholderResId != 0) {
            Glide.with(imageView).asGif().load(url).placeholder(placeholderResId).error(placeholderResId)
                    .into(imageView);
        } else {
            Glide.with(imageView).asGif().load(url).into(imageView);
        }
    }

    /**
     * Loads the image and waits for it; not for the main thread.
     *
     * @return the image, or null when it can't be loaded
     */
    public static Bitmap loadImage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            HiAppLog.w(TAG, "loadImage failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * Downloads the image into Glide's disk cache and waits for it; not for the main thread.
     *
     * @return the cached file, or null when it can't be downloaded
     */
    public static File loadImageFile(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Glide.with(context.getApplicationContext()).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            HiAppLog.w(TAG, "loadImageFile failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * Scales the bitmap to the given size; a null bitmap or a size that isn't positive gives the
     * bitmap back as it is.
     */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        if (bitmap == null || newWidth <= 0 || newHeight <= 0 || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The causes of a Glide failure, in one line for the log.
     */
    public static String filterGlideException(GlideException e) {
        if (e == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(String.valueOf(e.getMessage()));
        for (Throwable cause : e.getRootCauses()) {
            sb.append(" | ").append(cause.getClass().getSimpleName()).append(": ").append(cause.getMessage());
        }
        return sb.toString();
    }
}
