/*
 * Loads images through Glide into ImageViews, or as bitmaps and files. Most view entry points fill
 * an ImageRequestOptions with URL, placeholder options, size, transformations and listener.
 * applyRequest then turns it into a Glide request via buildGlideRequest and loads it into the
 * view. Placeholders come from the static placeholderMap, keyed by a name with defaultPlaceholder
 * as fallback, so the setters must run before loads for placeholders to appear. Callback-based
 * loads use BitmapTarget, and the async view loads tag the view with the URL first so that a stale
 * result is dropped. The two sync helpers block for up to 10 seconds.
 */
package com.tortetia.litegames;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.appgallery.foundation.ui.framework.widget.imageview.RoundCornersWithBorderTransformation;
import com.huawei.appmarket.hiappbase.HiAppBaseColor;
import com.huawei.appmarket.hiappbase.HiAppBaseDimen;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ImageUtils2 {
    /**
     * Maps a placeholder key to a drawable ID. While this is null, no placeholder is applied at
     * all, not even defaultPlaceholder.
     */
    private static HashMap<String, Integer> placeholderMap = null;
    /**
     * Used only when placeholderMap is set but lacks the key. 0 means no placeholder.
     */
    private static int defaultPlaceholder = 0;

    /**
     * Delivers a loaded bitmap to a BitmapCallback and, when a view is given, also to that view.
     * The first constructor sets a request key for the stale-result check, and the second sets
     * clearOnFail. With a non-null view, a null requestKey makes onResourceReady drop every
     * result, so the clearOnFail constructor is only paired with a null view in this class.
     */
    private static class BitmapTarget extends SimpleTarget<Bitmap> {
        private boolean clearOnFail;
        private BitmapCallback callback;
        private ImageView imageView;
        private String requestKey;

        public BitmapTarget(ImageView imageView, BitmapCallback callback, String requestKey) {
            this.clearOnFail = false;
            this.callback = callback;
            this.imageView = imageView;
            this.requestKey = requestKey;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            if (this.clearOnFail) {
                AppLogger2.logVerbose("ImageUtils", "clear current image load task.");
                ImageView imageView = this.imageView;
                if (imageView != null) {
                    Glide.with(imageView).clear(this);
                }
            }
            // On failure the callback always receives null, so callbacks must handle a null
            // bitmap.
            BitmapCallback bitmapCallback = this.callback;
            if (bitmapCallback != null) {
                bitmapCallback.onBitmap(null);
            }
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            if (placeholder != null) {
                this.imageView.setImageDrawable(placeholder);
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            ImageView imageView = this.imageView;
            if (imageView != null) {
                // Skip results of requests the view has been reused for since
                Object tag = imageView.getTag(imageView.getId());
                // For example, if the view was re-tagged with "b.png" and this target's key is
                // "a.png", the bitmap is discarded and the callback is not called either.
                if (tag == null || this.requestKey == null || !this.requestKey.equals(tag.toString())) {
                    return;
                }
                this.imageView.setImageBitmap(resource);
            }
            BitmapCallback bitmapCallback = this.callback;
            if (bitmapCallback != null) {
                bitmapCallback.onBitmap(resource);
            }
        }

        public BitmapTarget(ImageView imageView, BitmapCallback callback, boolean clearOnFail) {
            this.clearOnFail = false;
            this.callback = callback;
            this.imageView = imageView;
            this.clearOnFail = clearOnFail;
        }
    }

    public enum PicType {
        PIC_TYPE_GIF,
        PIC_TYPE_NORMAL,
        PIC_TYPE_UNKNOWN
    }

    /**
     * Handles request outcomes for loads tied to a local app icon. On failure with a tag,
     * LocalApkIconLoader shows the locally installed icon for that tag, which is the package name
     * in loadAppIcon. Otherwise the failure is logged and reported. Returning true tells Glide the
     * failure was handled, so the target's own error handling does not run. The false return on
     * success lets Glide set the resource as usual.
     */
    private static class ImageRequestListener implements RequestListener {
        private final ImageView imageView;
        private final String viewTag;

        public ImageRequestListener(ImageView imageView, String viewTag) {
            this.imageView = imageView;
            this.viewTag = viewTag;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            if (this.viewTag != null) {
                LocalApkIconLoader.getInstance().displayImage(this.imageView, this.viewTag);
                return true;
            }
            AppLogger2.logVerbose("ImageUtils", "ImageRequest onException: " + ImageUtils2.getGlideExceptionMessage(e) + " , model : " + model);
            OperationErrorReporter.reportError(e, model);
            return true;
        }

        @Override
        public boolean onResourceReady(Object model, Object resource, Target target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }

    /**
     * Holds the settings for one request. Width and height of -1 mean no size override, and the
     * listener defaults to ImageLoadListener. The GIF path sets the listener to null, and a null
     * listener attaches nothing.
     */
    private static class ImageRequestOptions {
        private RequestOptions options;
        private Transformation[] transformations;
        private String url;
        private boolean flagSet = false;
        private int width = -1;
        private int height = -1;
        private PicType picType = PicType.PIC_TYPE_NORMAL;
        private RequestListener listener = new ImageLoadListener();
    }

    public static void setDefaultPlaceholder(int resourceId) {
        defaultPlaceholder = resourceId;
    }

    public static void setPlaceholderMap(HashMap<String, Integer> map) {
        placeholderMap = map;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, double scaleWidth, double scaleHeight) {
        float height = bitmap.getHeight();
        float width = bitmap.getWidth();
        Matrix matrix = new Matrix();
        // The scale arguments are target pixel sizes, not factors. For example, a 200x100 bitmap
        // with scaleWidth 100 and scaleHeight 50 gives factors 0.5 and 0.5 and a 100x50 result.
        matrix.postScale(((float) scaleWidth) / width, ((float) scaleHeight) / height);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    public static String getGlideExceptionMessage(GlideException glideException) {
        List<Throwable> causes;
        // The count includes null causes, but only non-null ones are listed. For example, two
        // causes with one null give "There were 2 causes:" and a single class name. A null
        // exception or an empty cause list yields the empty string.
        if (glideException != null && (causes = glideException.getCauses()) != null && !causes.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("There were ");
            sb.append(causes.size());
            sb.append(" causes:");
            for (Throwable cause : causes) {
                if (cause != null) {
                    sb.append('\n');
                    sb.append(cause.getClass().getName());
                }
            }
            return sb.toString();
        }
        return "";
    }

    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = ActivityUtil.findActivity(context);
        // A null context is not alive. A context with no Activity behind it counts as alive.
        return activity == null || !(activity.isDestroyed() || activity.isFinishing());
    }

    /**
     * placeholderKey picks the placeholder. The listener is cleared, so GIF failures are neither
     * logged nor reported.
     */
    public static void loadGifImage(ImageView imageView, String url, String placeholderKey) {
        ImageRequestOptions imageRequestOptions = new ImageRequestOptions();
        imageRequestOptions.picType = PicType.PIC_TYPE_GIF;
        imageRequestOptions.url = url;
        imageRequestOptions.options = buildRequestOptions(imageView != null ? imageView.getContext() : null, placeholderKey);
        imageRequestOptions.listener = null;
        applyRequest(imageView, imageRequestOptions);
    }

    public static void loadSizedImage(int width, int height, ImageView view, String url) {
        // The size is applied as a Glide override only when both values are positive.
        loadImageInternal(view, url, null, null, width, height);
    }

    public static void loadSizedImageWithName(int width, int height, ImageView view, String url, String iconName) {
        loadImageInternal(view, url, iconName, null, width, height);
    }

    public static void asyncLoadImage(int width, int height, ImageView view, String url, String iconName, BitmapCallback callback, boolean flagSet) {
        // All four references are required. Otherwise the method logs and returns without calling
        // the callback.
        if (view == null || url == null || iconName == null || callback == null) {
            AppLogger2.logInfo("ImageUtils", "asynLoadImage param is null");
            return;
        }
        Context context = view.getContext();
        // This tag is what BitmapTarget compares against. A later request on the same view
        // overwrites it, and the earlier result is then dropped.
        view.setTag(view.getId(), url);
        int densityDpi = DeviceUtil.getDensityDpi();
        // Sizes are scaled from a 480 dpi baseline with integer division. For example, width 96 at
        // 320 dpi gives 96*320/480 = 64.
        RequestBuilder builder = GlideRequestBuilders.buildOverrideBitmapRequest((width * densityDpi) / 480, (densityDpi * height) / 480, context, url, flagSet);
        if (builder == null) {
            return;
        }
        applyPlaceholder(builder, iconName, view);
        builder.listener(new ImageLoadListener()).into(new BitmapTarget(view, callback, url));
    }

    public static void asyncLoadBitmap(Context context, String url, BitmapCallback callback) {
        // There is no view, so the bitmap is delivered only through the callback, with no
        // placeholder and no stale-result check.
        ImageLoadListener listener = new ImageLoadListener();
        RequestBuilder builder = GlideRequestBuilders.buildBitmapRequest(context, url);
        if (builder == null) {
            return;
        }
        builder.listener(listener).into(new BitmapTarget(null, callback, url));
    }

    public static void asyncLoadBitmapWithFlag(Context context, String url, BitmapCallback callback, boolean flagSet) {
        ImageLoadListener listener = new ImageLoadListener();
        RequestBuilder builder = GlideRequestBuilders.buildBitmapRequest(context, url);
        if (builder == null) {
            return;
        }
        // flagSet becomes the target's clearOnFail flag. With a null view, no clear call is made
        // on failure.
        builder.listener(listener).into(new BitmapTarget(null, callback, flagSet));
    }

    public static void loadImage(ImageView view, String url) {
        // The empty transformation array is skipped in buildGlideRequest. The null key resolves to
        // the "image_default_icon" placeholder.
        loadTransformedImage(view, url, null, null, new Transformation[0]);
    }

    public static void loadImageWithPlaceholder(ImageView view, String url, @DrawableRes int placeholderId) {
        ImageRequestOptions imageRequestOptions = new ImageRequestOptions();
        imageRequestOptions.listener = new ImageLoadListener();
        imageRequestOptions.url = url;
        // Passing the empty placeholder ID leaves options null, so the request gets no placeholder
        // at all, not even a map-based one.
        if (R.drawable.empty_placeholder != placeholderId) {
            imageRequestOptions.options = new RequestOptions().placeholder(placeholderId);
        }
        applyRequest(view, imageRequestOptions);
    }

    public static void loadImageWithIconName(ImageView imageView, String iconName, String imageUrl) {
        // The second argument reaches loadTransformedImage as the URL, and the third as the
        // placeholder key.
        loadTransformedImage(imageView, iconName, imageUrl, null, new Transformation[0]);
    }

    public static void asyncLoadImageCallback(ImageView view, String url, String iconName, BitmapCallback callback, boolean flagSet) {
        if (view == null || url == null || iconName == null || callback == null) {
            AppLogger2.logInfo("ImageUtils", "asynLoadImage param is null");
            return;
        }
        Context context = view.getContext();
        view.setTag(view.getId(), url);
        // Same flow as asyncLoadImage, without the density-based size override.
        RequestBuilder builder = GlideRequestBuilders.buildBitmapRequestWithConfig(context, url, flagSet);
        if (builder == null) {
            return;
        }
        applyPlaceholder(builder, iconName, view);
        builder.listener(new ImageLoadListener()).into(new BitmapTarget(view, callback, url));
    }

    protected static void loadImageInternal(ImageView view, String url, String iconName, String viewTag, int imageWidth, int imageHeight) {
        ImageRequestOptions imageRequestOptions = new ImageRequestOptions();
        imageRequestOptions.url = url;
        imageRequestOptions.width = imageWidth;
        imageRequestOptions.height = imageHeight;
        imageRequestOptions.options = buildRequestOptions(view != null ? view.getContext() : null, iconName);
        // A non-empty tag replaces the default listener, so failures fall back to the local icon
        // instead of being logged and reported.
        if (!TextUtils.isEmpty(viewTag)) {
            imageRequestOptions.listener = new ImageRequestListener(view, viewTag);
        }
        applyRequest(view, imageRequestOptions);
    }

    protected static void loadTransformedImage(ImageView view, String url, String iconName, String viewTag, Transformation... transforms) {
        ImageRequestOptions imageRequestOptions = new ImageRequestOptions();
        imageRequestOptions.url = url;
        imageRequestOptions.transformations = transforms;
        imageRequestOptions.options = buildRequestOptions(view != null ? view.getContext() : null, iconName);
        if (!TextUtils.isEmpty(viewTag)) {
            imageRequestOptions.listener = new ImageRequestListener(view, viewTag);
        }
        applyRequest(view, imageRequestOptions);
    }

    public static void loadAppIcon(ImageView imageView, String imgUrl, String iconName, String packageName) {
        if (imageView == null || imgUrl == null || iconName == null || packageName == null) {
            AppLogger2.logInfo("ImageUtils", "asynLoadImagePackage param is null");
            return;
        }
        Context context = imageView.getContext();
        ImageRequestOptions imageRequestOptions = new ImageRequestOptions();
        imageRequestOptions.url = imgUrl;
        // When a local icon is already cached for the package, it is shown as the placeholder and
        // the default listener is kept. Otherwise the mapped placeholder is used, and a failed
        // load falls back to the local icon by package name.
        Bitmap peekBitmap = LocalApkIconLoader.getInstance().peekBitmap("GetLocalAppIcon_PackageName_" + packageName);
        if (peekBitmap != null) {
            imageRequestOptions.options = new RequestOptions().placeholder(new BitmapDrawable(context.getResources(), peekBitmap));
        } else {
            imageRequestOptions.options = buildRequestOptions(context, iconName);
            imageRequestOptions.listener = new ImageRequestListener(imageView, packageName);
        }
        applyRequest(imageView, imageRequestOptions);
    }

    public static void loadTransformedIcon(ImageView imageView, String imgUrl, String iconName, Transformation... transforms) {
        loadTransformedImage(imageView, imgUrl, iconName, null, transforms);
    }

    public static void loadGifIcon(ImageView imageView, String url, String key) {
        if (imageView == null) {
            AppLogger2.logError("ImageUtils", "asyncLoadGifIcon imageView is null");
            return;
        }
        Context context = imageView.getContext();
        int color = context.getResources().getColor(HiAppBaseColor.iconBorderColor);
        float dimension = context.getResources().getDimension(HiAppBaseDimen.iconBorderWidth);
        loadGifIconInternal(imageView, url, key, UiHelper.getCardWidthByRatio(), color, dimension);
    }

    public static void loadGifIconInternal(ImageView imageView, String imgUrl, String iconName, int cornerRadius, int cornerColor, float borderWidth) {
        // The corner radius must be positive. A null view, an empty URL or a radius of 0 or less
        // is logged and ignored.
        if (imageView == null || TextUtils.isEmpty(imgUrl) || cornerRadius <= 0) {
            AppLogger2.logError("ImageUtils", "asyncLoadGifIcon param is null");
            return;
        }
        Context context = imageView.getContext();
        RequestBuilder requestBuilder = null;
        try {
            // Glide.with throws IllegalArgumentException when the context belongs to a destroyed
            // Activity. The builder then stays null and nothing is loaded.
            requestBuilder = Glide.with(context).asGif().load(imgUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(new RoundCornersWithBorderTransformation(cornerRadius, cornerColor, borderWidth)));
        } catch (IllegalArgumentException e) {
            AppLogger2.logError("ImageUtils", "asyncLoadGifIcon: glide builder IllegalArgumentException.");
        }
        if (requestBuilder == null) {
            AppLogger2.logVerbose("ImageUtils", "asyncLoadGifIcon builder is null.");
        } else {
            // Unlike buildRequestOptions, an empty key here means no placeholder rather than the
            // default one.
            if (!TextUtils.isEmpty(iconName)) {
                requestBuilder = applyPlaceholder(requestBuilder, iconName, imageView);
            }
            requestBuilder.into(imageView);
        }
    }

    private static void applyRequest(ImageView view, ImageRequestOptions imageRequestOptions) {
        // Without a view nothing is requested, and no callback or log marks the skip.
        if (view == null) {
            return;
        }
        RequestBuilder requestBuilder = buildGlideRequest(view.getContext(), imageRequestOptions);
        if (requestBuilder != null) {
            requestBuilder.into(view);
        }
    }

    public static Bitmap loadBitmapSync(Context context, String url) {
        try {
            // Integer.MIN_VALUE is Glide's original-size marker. Glide's get() rejects calls on
            // the main thread with IllegalArgumentException, so this must run on a background
            // thread. Every failure, including the 10-second timeout, returns null.
            return Glide.with(context).asBitmap().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get(10L, TimeUnit.SECONDS);
        } catch (IllegalArgumentException e) {
            AppLogger2.logVerbose("ImageUtils", "loadImage: " + e.toString());
            return null;
        } catch (InterruptedException e) {
            AppLogger2.logError("ImageUtils", "loadImage: " + e.toString());
            return null;
        } catch (ExecutionException e) {
            AppLogger2.logError("ImageUtils", "loadImage: " + e.toString());
            return null;
        } catch (TimeoutException e) {
            AppLogger2.logError("ImageUtils", "loadImage: " + e.toString());
            return null;
        }
    }

    public static File loadFileSync(Context context, String url) {
        try {
            // Same blocking contract as loadBitmapSync, but downloads the source file. It returns
            // null on any failure.
            return Glide.with(context).download(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get(10L, TimeUnit.SECONDS);
        } catch (IllegalArgumentException e) {
            AppLogger2.logVerbose("ImageUtils", "loadImageFile: " + e.toString());
            return null;
        } catch (InterruptedException e) {
            AppLogger2.logError("ImageUtils", "loadImageFile: " + e.toString());
            return null;
        } catch (ExecutionException e) {
            AppLogger2.logError("ImageUtils", "loadImageFile: " + e.toString());
            return null;
        } catch (TimeoutException e) {
            AppLogger2.logError("ImageUtils", "loadImageFile: " + e.toString());
            return null;
        }
    }

    private static String getPlaceholderKey(String key) {
        return TextUtils.isEmpty(key) ? "image_default_icon" : key;
    }

    // "iconflag" marks requests that must not get a placeholder
    private static boolean needsPlaceholder(String key) {
        // An empty key still gets a placeholder, the default one. Only the exact key "iconflag"
        // opts out.
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        return !"iconflag".equals(key);
    }

    /**
     * Resolves a key to a placeholder. For example, with map {"a":5} and defaultPlaceholder 7, key
     * "a" gives 5, key "b" gives 7, an empty key looks up "image_default_icon", and "iconflag"
     * gives none. With a null map or a null context the options stay empty.
     */
    private static RequestOptions buildRequestOptions(Context context, String placeholderKey) {
        int resolvedId;
        RequestOptions requestOptions = new RequestOptions();
        if (context == null) {
            return requestOptions;
        }
        if (needsPlaceholder(placeholderKey)) {
            String resolvedKey = getPlaceholderKey(placeholderKey);
            HashMap<String, Integer> map = placeholderMap;
            int placeholderId = 0;
            if (map != null) {
                Integer mappedId = map.get(resolvedKey);
                if (mappedId != null) {
                    resolvedId = mappedId.intValue();
                } else {
                    resolvedId = defaultPlaceholder;
                }
            } else {
                resolvedId = 0;
            }
            if (resolvedId != 0) {
                placeholderId = resolvedId;
            }
            if (placeholderId != 0) {
                return requestOptions.placeholder(placeholderId);
            }
            return requestOptions;
        }
        return requestOptions;
    }

    private static RequestBuilder buildGlideRequest(Context context, ImageRequestOptions imageRequestOptions) {
        if (imageRequestOptions == null) {
            return null;
        }
        // flagSet stays at its false default on every path shown in this class.
        RequestBuilder requestBuilder = GlideRequestBuilders.buildPathBitmapRequest(context, imageRequestOptions.url, imageRequestOptions.flagSet);
        if (requestBuilder == null) {
            AppLogger2.logVerbose("ImageUtils", "asynLoadImage builder is null.");
            return null;
        }
        if (imageRequestOptions.options != null) {
            requestBuilder.apply(imageRequestOptions.options);
        }
        if (imageRequestOptions.width > 0 && imageRequestOptions.height > 0) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.override(imageRequestOptions.width, imageRequestOptions.height);
            requestBuilder.apply(requestOptions);
        }
        if (imageRequestOptions.transformations != null) {
            List<Transformation> transformations = new ArrayList<>();
            // Null entries are dropped. A single transformation is applied directly, and several
            // are combined in array order as one MultiTransformation.
            for (Transformation transformation : imageRequestOptions.transformations) {
                if (transformation != null) {
                    transformations.add(transformation);
                }
            }
            if (!transformations.isEmpty()) {
                requestBuilder = requestBuilder.apply(RequestOptions.bitmapTransform(transformations.size() == 1
                        ? transformations.get(0) : new MultiTransformation(transformations)));
            }
        }
        if (imageRequestOptions.listener != null) {
            requestBuilder = requestBuilder.listener(imageRequestOptions.listener);
        }
        return requestBuilder;
    }

    public static <T> RequestBuilder<T> applyPlaceholder(RequestBuilder<T> requestBuilder, String placeholderKey, ImageView imageView) {
        // imageView must be non-null, because its context is read here.
        return requestBuilder.apply(buildRequestOptions(imageView.getContext(), placeholderKey));
    }
}
