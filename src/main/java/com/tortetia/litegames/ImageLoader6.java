/*
 * Loads images through Glide in three ways. load() shows a placeholder for a blank URL; otherwise
 * it turns the options into an ImageRequestConfig, which buildRequest converts into a
 * RequestBuilder with GIF format, size, placeholder, transformations and listener, and
 * loadWithOptions then picks a target. loadBitmap and loadFile block for the result instead.
 * LoadListener reports each load's start, end or error to ImageDownloadReporter keyed by URL, and
 * ImageViewTarget sets the image only while the view's tag still matches that URL.
 */
package com.tortetia.litegames;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.Target;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ImageLoader6 {
    /**
     * Log tag for all messages from this loader.
     */
    private static final String TAG = "ImageUtils";

    /**
     * Entry point for asynchronous loads; the load starts here and finishes on Glide's callbacks
     * in ImageViewTarget and LoadListener.
     */
    public static void load(String url, ImageLoadOptions builder) {
        // Blank or whitespace-only URLs load nothing and report no download; a placeholder
        // drawable takes precedence over a placeholder resource id.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            AGImageLoaderType.INSTANCE.d(TAG, "url is null");
            if (builder != null && builder.getImageView() != null) {
                ImageView imageView = builder.getImageView();
                if (builder.getPlaceholder() != null) {
                    imageView.setImageDrawable(builder.getPlaceholder());
                } else if (builder.getPlaceholderRes() != 0) {
                    imageView.setImageResource(builder.getPlaceholderRes());
                }
            }
            return;
        }

        // With no options there is no view or callback, so the load only reaches the download
        // reporter; start is reported here because loadWithOptions is skipped.
        if (builder == null) {
            AGImageLoaderType.INSTANCE.d(TAG, "builder is null");
            ImageDownloadReporter.getInstance().onDownloadStart(url);
            GlideHelper.loadImage(null, url, false)
                    .listener(new LoadListener(null, url))
                    .into(new ImageViewTarget(null, null, url, false));
            return;
        }

        // 将options转成请求参数
        ImageRequestConfig imageRequest = new ImageRequestConfig();
        // Copies the options' values into the request config that buildRequest consumes.
        imageRequest.setWidth(builder.getWidth());
        imageRequest.setHeight(builder.getHeight());
        imageRequest.setTitle(url);
        imageRequest.setTransformations(builder.getTransformations());
        imageRequest.setResultCallback(builder.getScaleType());
        imageRequest.setPreload(builder.isCircleCrop());
        imageRequest.setAnimate(builder.isPreload());
        imageRequest.setPicType(builder.getListener());
        // A URL ending in .gif in any letter case overrides the pic type copied from the options.
        if (isGif(url)) {
            imageRequest.setPicType(PicType.PIC_TYPE_GIF);
        }
        imageRequest.setSkipMemoryCache(builder.isFadeIn());
        // 判断是否需要设置占位图
        if (builder.isEnabled()) {
            // Placeholder precedence: resource id, then drawable, then the shared default.
            RequestOptions requestOptions = builder.getPlaceholderRes() != 0 ? new RequestOptions()
                    .placeholder(builder.getPlaceholderRes()) : (builder.getPlaceholder() != null ?
                    new RequestOptions().placeholder(builder.getPlaceholder())
                    : new RequestOptions().placeholder(ImageLoaderDrawables.defaultPlaceholder));
            imageRequest.setRequestOptions(requestOptions);
        }
        // The caller's listener is wrapped so download reporting happens alongside it.
        imageRequest.setRequestListener(new LoadListener(builder.getRequestOptions(), url));
        loadWithOptions(builder.getImageView(), imageRequest);
    }

    /**
     * Example: "a.GIF" fails the case-sensitive check but its last four characters match ignoring
     * case; "a.gif?x=1" returns false; strings under four characters are false.
     */
    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }

        if (url.endsWith(".gif")) {
            return true;
        }

        if (url.length() < 4) {
            return false;
        }

        String gif = url.substring(url.length() - 4);
        return gif.equalsIgnoreCase(".gif");
    }

    public static Bitmap loadBitmap(String url) {
        try {
            // Blocks up to 10 seconds at original size (Integer.MIN_VALUE is Glide's
            // SIZE_ORIGINAL); failures and timeouts are logged and return null.
            return Glide.with(AppContextHolder2.getContext())
                    .asBitmap()
                    .load(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get(10L, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException ex) {
            AGImageLoaderType.INSTANCE.e(TAG, "loadImage: " + ex.toString());
        } catch (IllegalArgumentException ex) {
            // Glide throws IllegalArgumentException for such waits on the main thread; it is
            // logged at debug level only.
            AGImageLoaderType.INSTANCE.d(TAG, "loadImage: " + ex.toString());
        }
        return null;
    }

    public static File loadFile(String url) {
        try {
            // Same blocking pattern as loadBitmap, but returns the downloaded source file.
            return Glide.with(AppContextHolder2.getContext())
                    .download(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get(10L, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException ex) {
            AGImageLoaderType.INSTANCE.e(TAG, "loadImageFile: " + ex.toString());
        } catch (IllegalArgumentException ex) {
            AGImageLoaderType.INSTANCE.d(TAG, "loadImageFile: " + ex.toString());
        }
        return null;
    }

    /**
     * Starts the built request; download start is reported only when a request was built.
     */
    private static void loadWithOptions(ImageView target, ImageRequestConfig imageRequest) {
        RequestBuilder builder = buildRequest(target, imageRequest);
        // A null builder starts nothing and reports no download.
        if (null != builder) {
            ImageDownloadReporter.getInstance().onDownloadStart(imageRequest.getTitle());
            // A custom target is needed when a callback or preload flag is set; the view's tag,
            // keyed by its id, records the URL so ImageViewTarget can check the view still wants
            // it.
            if (imageRequest.getResultCallback() != null || imageRequest.isPreload()) {
                if (target != null) {
                    target.setTag(target.getId(), imageRequest.getTitle());
                }
                builder.into(
                        new ImageViewTarget(target, imageRequest.getResultCallback(), imageRequest.getTitle(),
                                imageRequest.isPreload()));
            } else {
                // Otherwise the request goes to Glide's own ImageView target, and with no view it
                // is never started.
                if (target != null) {
                    builder.into(target);
                }
            }
        }
    }

    /**
     * Returns null when no config is given or GlideHelper yields no builder.
     */
    private static RequestBuilder buildRequest(ImageView target, ImageRequestConfig imageRequest) {
        if (imageRequest == null) {
            return null;
        }

        // Without a view, the application context is used.
        Context context = target != null ? target.getContext() : AppContextHolder2.getContext();
        RequestBuilder builder =
                GlideHelper.loadImage(context, imageRequest.getTitle(), imageRequest.isSkipMemoryCache());
        if (null == builder) {
            AGImageLoaderType.INSTANCE.d(TAG, "asynLoadImage builder is null.");
            return null;
        }

        if (imageRequest.getPicType() == PicType.PIC_TYPE_GIF) {
            // GIF frames are decoded with full ARGB_8888 color.
            builder.set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);
        }

        // Placeholder options set by load() are reused and may be modified below.
        RequestOptions requestOptions = imageRequest.getRequestOptions() != null
                ? imageRequest.getRequestOptions() : null;
        // A size override applies only when both sides are positive; 200 by 0 leaves sizing to the
        // target.
        if (imageRequest.getWidth() > 0 && imageRequest.getHeight() > 0) {
            if (requestOptions == null) {
                requestOptions = new RequestOptions();
            }
            requestOptions.override(imageRequest.getWidth(), imageRequest.getHeight());
        }

        // 图片实际处理
        requestOptions = applyTransforms(imageRequest, requestOptions);
        // applyTransforms may return the given options modified, new options, or null when nothing
        // applies, in which case none are set.
        if (requestOptions != null) {
            builder.apply(requestOptions);
        }

        if (imageRequest.getRequestListener() != null) {
            builder = builder.listener(imageRequest.getRequestListener());
        }
        return builder;
    }

    /**
     * The non-null transformations, joined, create options through bitmapTransform when none exist
     * yet. A false animate flag forces skipMemoryCache. getTransformations must not be null.
     */
    private static RequestOptions applyTransforms(ImageRequestConfig imageRequest, RequestOptions requestOptions) {
        List<Transformation> transformations = new ArrayList<>();
        for (Transformation item : imageRequest.getTransformations()) {
            if (item != null) {
                transformations.add(item);
            }
        }
        if (!transformations.isEmpty()) {
            // One transformation is applied directly; several are combined in list order.
            Transformation transformation = transformations.size() == 1
                    ? transformations.get(0) : new MultiTransformation(transformations);
            if (requestOptions != null) {
                requestOptions.transform(transformation);
            } else {
                requestOptions = RequestOptions.bitmapTransform(transformation);
            }
        }
        if (!imageRequest.isAnimate()) {
            if (requestOptions == null) {
                requestOptions = new RequestOptions();
            }
            requestOptions.skipMemoryCache(true);
        }
        return requestOptions;
    }

    /**
     * Custom target that writes results into a weakly held view and forwards them to an optional
     * callback; SimpleTarget requests the original image size.
     */
    private static class ImageViewTarget extends SimpleTarget {
        /**
         * A weak reference lets the view be collected while a load is pending.
         */
        private WeakReference<ImageView> imageViewRef;
        private ResultCallback9 callback;
        private String url;
        private boolean clearOnFailure;

        public ImageViewTarget(ImageView imageView, ResultCallback9 callback, String url, boolean clearOnFailure) {
            this.callback = callback;
            this.imageViewRef = new WeakReference<>(imageView);
            this.url = url;
            this.clearOnFailure = clearOnFailure;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // The clear is posted to the view's thread rather than run inside this failure
            // callback.
            if (clearOnFailure) {
                AGImageLoaderType.INSTANCE.d(TAG, "clear current image load task.");
                if (imageViewRef != null) {
                    ImageView imageView = imageViewRef.get();
                    if (imageView != null) {
                        imageView.post(() -> Glide.with(imageView).clear(this));
                    }
                }
            }
            // The callback receives null on failure.
            if (callback != null) {
                callback.onResult(null);
            }
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            // A null placeholder leaves the view's current image in place.
            if (placeholder != null) {
                if (imageViewRef != null) {
                    ImageView imageView = imageViewRef.get();
                    if (imageView != null) {
                        imageView.setImageDrawable(placeholder);
                    }
                }
            }
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
            if (imageViewRef != null) {
                ImageView imageView = imageViewRef.get();
                if (imageView != null) {
                    Object tag = imageView.getTag(imageView.getId());
                    // If the view was re-tagged with another URL, e.g. after being reused for a
                    // different item, the result is not shown but is still passed to the callback
                    // below.
                    if (tag != null && url != null && url.equals(tag.toString())) {
                        // Bitmaps and bitmap drawables are set as bitmaps; GIFs are started before
                        // being set; other resource types are not displayed.
                        if (resource instanceof Bitmap) {
                            imageView.setImageBitmap((Bitmap) resource);
                        } if (resource instanceof BitmapDrawable) {
                            imageView.setImageBitmap(((BitmapDrawable) resource).getBitmap());
                        } if (resource instanceof GifDrawable) {
                            GifDrawable mDrawable = (GifDrawable) resource;
                            mDrawable.start();
                            imageView.setImageDrawable(mDrawable);
                        }
                    } else {
                        AGImageLoaderType.INSTANCE.e(TAG, "getTag ==" + " null");
                    }
                }
            }

            if (callback != null) {
                callback.onResult(resource);
            }
        }
    }

    /**
     * Reports download end or error for its URL after forwarding to the delegate; the delegate's
     * return value is ignored and the superclass decides the result.
     */
    private static class LoadListener extends ImageRequestListener {
        private String url;
        private RequestListener delegate;

        LoadListener(RequestListener delegate, String url) {
            this.delegate = delegate;
            this.url = url;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            if (delegate != null) {
                delegate.onLoadFailed(e, model, target, isFirstResource);
            }
            ImageDownloadReporter.getInstance().onDownloadError(url);
            return super.onLoadFailed(e, model, target, isFirstResource);
        }

        @Override
        public boolean onResourceReady(@NonNull Object resource, @NonNull Object model,
                                       Target target, @NonNull DataSource dataSource, boolean isFirstResource) {
            if (delegate != null) {
                delegate.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }
            ImageDownloadReporter.getInstance().onDownloadEnd(url);
            return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        }
    }
}
