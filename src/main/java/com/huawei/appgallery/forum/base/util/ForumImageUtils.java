/*
 * Builds and starts Glide image loads for forum views. The public entry points fill a BuilderParam
 * with the URL, GIF or bitmap type, placeholder, optional size, transformations and listener.
 * execLoad hands that to makeRequestBuilder, which picks getGifBuilder or getBitmapBuilder, layers
 * the options on, and loads into the ImageView. Avatars go through setBuilder for a circle crop
 * and account placeholder, and loadUserIconWithCheck also tags the view with its URL so
 * LoadCallback only sets a bitmap that is still wanted. Separately, the class reads the GL texture
 * size limit and caches it in imageMaxSize, and re-encodes bitmaps at reduced quality chosen by
 * file extension.
 */
package com.huawei.appgallery.forum.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.appgallery.forum.base.Logger;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.imagecache.ImageRequestListener;
import com.tortetia.litegames.LocalApkIconLoader;
import com.huawei.appmarket.support.logreport.impl.ImageReportHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class ForumImageUtils {

    /**
     * isGif matches both cases of the GIF extension, and only as a suffix of the URL.
     */
    public static final String FILE_TYPE_GIF = ".gif";
    public static final String FILE_TYPE_GIF_UPPER = ".GIF";
    private static final String TAG = "ForumImageUtils";
    private static final String EXT_NAME_PNG = ".png";
    private static final String EXT_NAME_JPG = ".jpg";
    private static final String EXT_NAME_WEBP = ".webp";

    /**
     * Quality passed to Bitmap.compress in qualityCompress; Android ignores it for PNG, which is
     * lossless.
     */
    private static int QUALIIY = 50;

    /**
     * Cached GL_MAX_TEXTURE_SIZE. It is zero until getImageMaxSize first runs, and that method
     * queries GL again on each call while the value stays at or below zero.
     */
    private static int imageMaxSize;

    /**
     * makeRequestBuilder uses this to choose between getGifBuilder and getBitmapBuilder.
     */
    private enum PicType {
        PIC_TYPE_GIF,
        PIC_TYPE_NORMAL;
    }

    /**
     * Settings for one load, read by makeRequestBuilder. Defaults are no size override, the normal
     * bitmap type and a fresh ImageRequestListener; setting the listener to null means no listener
     * is attached.
     */
    private static class BuilderParam {
        private String url;
        private Transformation[] transformations;
        /**
         * -1 means no override. makeRequestBuilder applies a size only when both width and height
         * are positive.
         */
        private int width = -1;
        private int height = -1;
        private boolean noUseHardwareConfig;
        private RequestOptions placeHolderOptions;
        private PicType picType = PicType.PIC_TYPE_NORMAL;
        private RequestListener requestListener = new ImageRequestListener();

        String getUrl() {
            return url;
        }

        void setUrl(String url) {
            this.url = url;
        }

        Transformation[] getTransformations() {
            return transformations;
        }

        void setTransformations(Transformation[] transformations) {
            this.transformations = transformations;
        }

        int getWidth() {
            return width;
        }

        void setWidth(int width) {
            this.width = width;
        }

        int getHeight() {
            return height;
        }

        void setHeight(int height) {
            this.height = height;
        }

        boolean isNoUseHardwareConfig() {
            return noUseHardwareConfig;
        }

        void setNoUseHardwareConfig(boolean noUseHardwareConfig) {
            this.noUseHardwareConfig = noUseHardwareConfig;
        }

        RequestOptions getPlaceHolderOptions() {
            return placeHolderOptions;
        }

        void setPlaceHolderOptions(RequestOptions placeHolderOptions) {
            this.placeHolderOptions = placeHolderOptions;
        }

        PicType getPicType() {
            return picType;
        }

        void setPicType(PicType picType) {
            this.picType = picType;
        }

        RequestListener getRequestListener() {
            return requestListener;
        }

        void setRequestListener(RequestListener requestListener) {
            this.requestListener = requestListener;
        }
    }

    /**
     * Loads url as an animated GIF with the right-angle placeholder. requestListener is cleared to
     * null, so makeRequestBuilder attaches no listener. A null imageView makes execLoad return
     * before any request is built.
     */
    public static void asynLoadGifWithData(ImageView imageView, final String url) {
        BuilderParam param = new BuilderParam();
        param.picType = PicType.PIC_TYPE_GIF;
        param.url = url;
        param.placeHolderOptions = makePlaceHolderOptions(imageView == null
                ? null : imageView.getContext());
        param.requestListener = null;

        execLoad(imageView, param);
    }

    /**
     * Same as asynLoadImage with no package name and no transformations, so the default
     * ImageRequestListener stays attached.
     */
    public static void asynLoadImageWithData(final ImageView imageView,
                                             final String imageFileName) {
        asynLoadImage(imageView, imageFileName, null);
    }

    /**
     * Loads through getImageBuilder with hardware bitmaps allowed, so the memory cache is skipped
     * and only source data is disk cached. It returns quietly when either argument is null or
     * Glide rejects the context.
     */
    public static void asynLoadImgByDrawable(final ImageView imageView,
                                             final String imageFileName) {
        if (imageView == null || imageFileName == null) {
            HiAppLog.i(TAG, "asynLoadImgByDrawable param is null");
            return;
        }

        RequestBuilder<Drawable> drawableBuilder = getImageBuilder(imageView.getContext(), imageFileName);
        if (drawableBuilder == null) {
            HiAppLog.d(TAG, "asynLoadImgByDrawable DrawableRequestBuilder is null");
            return;
        }

        drawableBuilder.listener(new ImageRequestListener()).into(imageView);
    }

    /**
     * A view is required because the request context comes from it. A null builder, from a null
     * URL or a Glide rejection, leaves the view untouched.
     */
    private static void execLoad(ImageView imageView, BuilderParam param) {
        if (imageView == null) {
            return;
        }

        RequestBuilder builder = makeRequestBuilder(imageView.getContext(), param);
        if (builder != null) {
            builder.into(imageView);
        }
    }

    /**
     * Returns a bitmap request that keeps only the original data in the disk cache, optionally
     * forbidding hardware bitmaps. It returns null when Glide throws IllegalArgumentException for
     * the context.
     */
    protected static RequestBuilder<Bitmap> getBitmapBuilder(Context context, String url,
                                                             boolean noUseHardwareConfig) {
        RequestBuilder<Bitmap> bitmapBuilder = null;
        try {
            bitmapBuilder = Glide.with(context).asBitmap().load(url).diskCacheStrategy(
                    DiskCacheStrategy.DATA);
            if (noUseHardwareConfig) {
                bitmapBuilder = bitmapBuilder.apply(new RequestOptions().disallowHardwareConfig());
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            HiAppLog.d("SecureRequestBuilders", "getBitmapBuilder"
                    + " Glide IllegalArgumentException");
        }
        return bitmapBuilder;
    }

    /**
     * Picks the format from the first extension found anywhere in the name, testing .jpg, then
     * .png, then .webp; anything else, including upper-case extensions, falls back to JPEG. For
     * example, "a.png?x.jpg" yields JPEG because .jpg is tested first.
     */
    private static Bitmap.CompressFormat getCompressFormat(String imgName) {
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        if (imgName.contains(EXT_NAME_JPG)) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        } else if (imgName.contains(EXT_NAME_PNG)) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (imgName.contains(EXT_NAME_WEBP)) {
            compressFormat = Bitmap.CompressFormat.WEBP;
        }
        return compressFormat;
    }

    /**
     * glGetIntegerv needs a current GL context, so this creates a throwaway EGL display, pbuffer
     * surface and OpenGL ES 1 context to read GL_MAX_TEXTURE_SIZE. It then unbinds and destroys
     * them. The result is whatever the query leaves in maxSize1, which starts at 0.
     */
    public static int getGLESTextureLimitEqualAboveLollipop() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl.eglInitialize(display, version);
        int[] totalConfigurations = new int[1];
        // Asks for an RGB config that supports pbuffer surfaces at the main level; only the first
        // matching config is used.
        int[] configurationSpec = new int[]{
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configurations = new EGLConfig[1];
        egl.eglChooseConfig(display, configurationSpec, configurations, 1, totalConfigurations);
        EGLConfig configuration = configurations[0];
        // A small offscreen surface is enough because only a limit is read and nothing is drawn.
        int[] surfaceAttribs = new int[]{
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE
        };
        EGLSurface surface = egl.eglCreatePbufferSurface(display, configuration, surfaceAttribs);
        // Client version 1 matches the GLES10 call used for the query.
        int[] attrib_list = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE};
        EGLContext context = egl.eglCreateContext(display, configuration, EGL10.EGL_NO_CONTEXT,
                attrib_list);
        egl.eglMakeCurrent(display, surface, surface, context);
        int[] maxSize1 = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize1, 0);
        int maxSize = maxSize1[0];
        // The context is released from this thread first, then the surface and context are
        // destroyed and the display is terminated.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
        return maxSize;
    }

    /**
     * GIF counterpart of getBitmapBuilder, with the same disk cache policy and hardware option,
     * and the same null result on IllegalArgumentException.
     */
    protected static RequestBuilder<GifDrawable> getGifBuilder(Context context,
                                                               String url, boolean noUseHardwareConfig) {
        RequestBuilder<GifDrawable> bitmapBuilder = null;
        try {
            bitmapBuilder = Glide.with(context).asGif().load(url).diskCacheStrategy(
                    DiskCacheStrategy.DATA);
            if (noUseHardwareConfig) {
                bitmapBuilder = bitmapBuilder.apply(new RequestOptions().disallowHardwareConfig());
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            HiAppLog.d("SecureRequestBuilders", "getBitmapBuilder"
                    + " Glide IllegalArgumentException");
        }
        return bitmapBuilder;
    }

    /**
     * Defaults to allowing hardware bitmaps.
     */
    protected static RequestBuilder getImageBuilder(Context context, String url) {
        return getImageBuilder(context, url, false);
    }

    /**
     * Fills the cache lazily on first use. A result of zero is not remembered, so the GL query
     * runs again on the next call.
     */
    public static int getImageMaxSize() {
        if (imageMaxSize <= 0) {
            imageMaxSize = getGLESTextureLimitEqualAboveLollipop();
        }
        return imageMaxSize;
    }

    /**
     * 是否是gif图片
     */
    public static boolean isGif(String url) {
        // Suffix test only. A URL with a query after the extension, such as "a.gif?x=1", is not
        // treated as a GIF, and mixed case such as ".Gif" is not matched.
        return !TextUtils.isEmpty(url) && (url.endsWith(FILE_TYPE_GIF) || url.endsWith(
                FILE_TYPE_GIF_UPPER));
    }

    /**
     * Loads the avatar as a Drawable with circle crop and account placeholder straight into the
     * view. Glide's IllegalArgumentException is logged and the load is dropped.
     */
    public static void loadUserIcon(Context context, ImageView imageView, String iconUrlParam) {
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(iconUrlParam);
            setBuilder(requestBuilder).into(imageView);
        } catch (IllegalArgumentException illegalArgumentException) {
            Logger.e(TAG, "circleImage Glide IllegalArgumentException");
        }
    }

    /**
     * Shows the account placeholder at once and tags the view with the URL before loading, so a
     * reused view whose tag has since changed ignores a late bitmap. An empty URL leaves only the
     * placeholder.
     */
    public static void loadUserIconWithCheck(Context context, ImageView imageView,
                                             String iconUrlParam) {
        imageView.setImageResource(com.huawei.appgallery.forum.base.R.drawable.placeholder_base_account_header);
        imageView.setTag(iconUrlParam);
        if (TextUtils.isEmpty(iconUrlParam)) {
            return;
        }
        try {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap().load(iconUrlParam);
            setBuilder(requestBuilder).into(new LoadCallback(imageView, iconUrlParam));
        } catch (IllegalArgumentException illegalArgumentException) {
            Logger.e(TAG, "circleImage Glide IllegalArgumentException");
        }
    }

    /**
     * With no context, only an empty options object is returned, so no placeholder is shown.
     */
    private static RequestOptions makePlaceHolderOptions(Context context) {
        RequestOptions requestOptions = new RequestOptions();
        if (context == null) {
            return requestOptions;
        }
        return requestOptions.placeholder(com.huawei.appmarket.hiappbase.R.drawable.placeholder_base_right_angle);
    }

    /**
     * Returns null for a missing param or URL, or when no Glide builder could be made. Options are
     * applied in order: the placeholder, the size override, each non-null transformation in array
     * order, and finally the listener if one is set.
     */
    private static RequestBuilder makeRequestBuilder(Context context, BuilderParam param) {
        if (param == null || param.url == null) {
            return null;
        }

        RequestBuilder builder;
        if (param.picType == PicType.PIC_TYPE_GIF) {
            builder = getGifBuilder(context, param.url, param.noUseHardwareConfig);
        } else {
            builder = getBitmapBuilder(context, param.url, param.noUseHardwareConfig);
        }

        if (builder == null) {
            HiAppLog.d("ImageUtils", "asynLoadImage builder is null.");
            return null;
        }

        if (param.placeHolderOptions != null) {
            builder.apply(param.placeHolderOptions);
        }

        // For example, width 200 with height 0 applies no override, so Glide sizes the image to
        // the target.
        if (param.width > 0 && param.height > 0) {
            RequestOptions sizeOption = new RequestOptions();
            sizeOption.override(param.width, param.height);
            builder.apply(sizeOption);
        }

        if (param.transformations != null) {
            for (Transformation transformation : param.transformations) {
                if (transformation != null) {
                    builder = builder.apply(RequestOptions.bitmapTransform(transformation));
                }
            }
        }

        return param.requestListener != null ? builder.listener(param.requestListener) : builder;
    }

    /**
     * Re-encodes the bitmap at quality QUALIIY in the format chosen from imgName, then decodes the
     * bytes into a new Bitmap. The input comes back unchanged when imgName is null, when encoding
     * or decoding throws, or when decoding yields null. The stream is closed in every case.
     */
    public static Bitmap qualityCompress(Bitmap bitmap, String imgName) {
        if (imgName == null) {
            return bitmap;
        }
        Bitmap result = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap.CompressFormat compressFormat = getCompressFormat(imgName);
        try {
            bitmap.compress(compressFormat, QUALIIY, byteArrayOutputStream);
            byte[] array = byteArrayOutputStream.toByteArray().clone();
            result = BitmapFactory.decodeByteArray(array, 0, array.length);
        } catch (Exception e) {
            Logger.w(TAG, "compress e:" + e);
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                Logger.w(TAG, "close e:" + e);
            }
        }
        return result != null ? result : bitmap;
    }

    /**
     * Used when a package name is given. On failure it passes the view and package name to
     * LocalApkIconLoader; otherwise it logs the failure and reports it to ImageReportHandler.
     * Returning true from onLoadFailed tells Glide the failure is handled, so Glide sets no error
     * drawable. onResourceReady returns false, so Glide displays the result as usual.
     */
    private static class MyRequestListener implements RequestListener {
        private final ImageView mView;
        private final String mPackageName;

        public MyRequestListener(ImageView view, String packageName) {
            mView = view;
            mPackageName = packageName;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                    boolean isFirstResource) {
            if (mPackageName != null) {
                LocalApkIconLoader.getInstance().displayImage(mView, mPackageName);
            } else {
                if (e != null) {
                    HiAppLog.d("ImageUtils", "ImageRequest onException: "
                            + e.toString() + " , model : " + model);
                } else {
                    HiAppLog.d("ImageUtils", "ImageRequest onException! model : "
                            + model);
                }
                ImageReportHandler.logImageFailedError(e, model);
            }
            return true;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target,
                                       DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }

    /**
     * A non-empty pkgName replaces the default listener with MyRequestListener, so the package
     * icon becomes the fallback when loading fails.
     */
    protected static void asynLoadImage(ImageView imageView, final String url,
                                        final String pkgName, Transformation... transformations) {
        BuilderParam param = new BuilderParam();
        param.url = url;
        param.transformations = transformations;
        param.placeHolderOptions = makePlaceHolderOptions(imageView == null
                ? null : imageView.getContext());
        if (!TextUtils.isEmpty(pkgName)) {
            param.requestListener = new MyRequestListener(imageView, pkgName);
        }
        execLoad(imageView, param);
    }

    /**
     * Builds options that bypass the memory cache and keep only source data on disk, optionally
     * without hardware bitmaps.
     */
    protected static RequestBuilder getImageBuilder(Context context, String url, boolean noUseHardwareConfig) {
        try {
            RequestOptions options = new RequestOptions();
            options = options.skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            if (noUseHardwareConfig) {
                options = options.disallowHardwareConfig();
            }
            return getImageBuilder(context, url, options);
        } catch (IllegalArgumentException illegalArgumentException) {
            HiAppLog.d(TAG, "getImageBuilder Glide IllegalArgumentException");
            return null;
        }
    }

    /**
     * Drawable load with the given options; returns null when Glide throws
     * IllegalArgumentException.
     */
    protected static RequestBuilder getImageBuilder(Context context, String url, RequestOptions options) {
        RequestBuilder<Drawable> builder = null;
        try {
            builder = Glide.with(context).load(url).apply(options);
        } catch (IllegalArgumentException illegalArgumentException) {
            HiAppLog.d(TAG, "getImageBuilder Glide IllegalArgumentException");
        }
        return builder;
    }

    /**
     * Shared avatar styling: a circle crop plus the account header placeholder while loading.
     */
    private static RequestBuilder setBuilder(RequestBuilder builder) {
        return builder.apply(RequestOptions.circleCropTransform()
                .placeholder(com.huawei.appgallery.forum.base.R.drawable.placeholder_base_account_header));
    }

    /**
     * Target that applies the bitmap only if the view's tag still equals the URL this load was
     * started for. This stops a view reused for another user from showing a stale avatar.
     */
    private static class LoadCallback extends SimpleTarget<Bitmap> {
        private ImageView mImageView;
        private String mUrl;

        public LoadCallback(ImageView imageView, String url) {
            mImageView = imageView;
            mUrl = url;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            if (mImageView == null) {
                return;
            }
            Object urlTag = mImageView.getTag();
            if (null == resource) {
                Logger.i(TAG, "loadBitmap is null");
            }
            if (urlTag instanceof String && mUrl != null) {
                if (mUrl.equals(urlTag)) {
                    mImageView.setImageBitmap(resource);
                }
            }
        }
    }
}
