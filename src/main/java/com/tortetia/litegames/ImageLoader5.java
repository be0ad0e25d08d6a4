/*
 * Loads images into ImageViews through Glide and offers a few bitmap helpers. Each load entry
 * fills an ImageLoadParams holder, and applyRequest turns it into a Glide request through
 * buildRequest, which picks a bitmap or GIF builder and layers request options, an optional size
 * override, transformations and a listener before the request is sent into the view. Separately,
 * compressBitmap re-encodes a bitmap in memory, and getMaxTextureSize queries the GPU texture
 * limit through a throwaway EGL context and caches it in a static field.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.appgallery.forum.base.ForumLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 图片加载工具类
 */
public class ImageLoader5 {

    /**
     * Cached result of queryMaxTextureSize; 0 or less means not yet known.
     */
    private static int maxTextureSize = 0;

    /**
     * Per-request settings read only by buildRequest; each load creates a fresh instance, so no
     * settings carry over between requests.
     */
    private static class ImageLoadParams {
        private String url;
        private boolean disallowHardware;
        private RequestOptions requestOptions;
        /**
         * -1 means no override: buildRequest applies a size only when both width and height are
         * above 0.
         */
        private int overrideWidth = -1;
        private int overrideHeight = -1;
        private Transformation[] transformations;
        private ImageLoader5.PicType picType = ImageLoader5.PicType.PIC_TYPE_NORMAL;
        /**
         * Every load gets this default listener unless the entry method replaces it, as
         * loadImageWithTransforms does for a fallback URL, or clears it, as loadGif does.
         */
        private RequestListener listener = new ImageLoadListener2();
    }

    /**
     * When the primary URL fails, shows the fallback through LocalApkIconLoader; with no fallback
     * it logs and reports the error instead.
     */
    private static class RetryLoadListener implements RequestListener {

        private final ImageView imageView;

        private final String fallbackUrl;

        public RetryLoadListener(ImageView imageView, String fallbackUrl) {
            this.imageView = imageView;
            this.fallbackUrl = fallbackUrl;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            if (fallbackUrl != null) {
                LocalApkIconLoader.getInstance().displayImage(imageView, fallbackUrl);
            } else {
                AppLogger2.logVerbose("ImageUtils", (e != null
                        ? "ImageRequest onException: " + e.toString() + " , model : "
                        : "ImageRequest onException! model : ") + model);
                OperationErrorReporter.reportError(e, model);
            }
            // Returning true tells Glide the failure is handled, so the target's own failure
            // handling, such as showing an error drawable, is skipped.
            return true;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }


    private enum PicType {
        PIC_TYPE_GIF,
        PIC_TYPE_NORMAL
    }


    /**
     * 加载图片
     *
     * @param transformationBuild 图片变形
     */
    protected static void loadImageWithTransforms(ImageView imageView, String url, String fallbackUrl, Transformation... transformationBuild) {
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.url = url;
        imageLoadParams.transformations = transformationBuild;
        // A null view gives options without a placeholder, but applyRequest then stops anyway
        // because there is no view to load into.
        imageLoadParams.requestOptions = createRequestOptions(imageView == null ? null : imageView.getContext());
        // Only a non-empty fallback swaps in the retry listener; otherwise the default listener
        // stays.
        if (!TextUtils.isEmpty(fallbackUrl)) {
            imageLoadParams.listener = new RetryLoadListener(imageView, fallbackUrl);
        }
        applyRequest(imageView, imageLoadParams);
    }

    /**
     * 加载图片
     */
    public static void loadImage(ImageView imageView, String url) {
        // Here null is the fallback URL and the transformation array is empty, so buildRequest
        // adds no transform.
        loadImageWithTransforms(imageView, url, null);
    }

    /**
     * 加载gif使用Glide
     */
    public static void loadGif(ImageView imageView, String url) {
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.picType = ImageLoader5.PicType.PIC_TYPE_GIF;
        imageLoadParams.url = url;
        imageLoadParams.requestOptions = createRequestOptions(imageView == null ? null : imageView.getContext());
        // GIF loads attach no listener, so a failure gets neither a fallback nor an error report.
        imageLoadParams.listener = null;
        applyRequest(imageView, imageLoadParams);
    }

    private static void applyRequest(ImageView imageView, ImageLoadParams imageLoadParams) {
        // Nothing is loaded without a view or when buildRequest returns null, for example for a
        // null URL or when Glide rejects the context.
        if (imageView == null) return;
        RequestBuilder requestBuilder = buildRequest(imageView.getContext(), imageLoadParams);
        if (requestBuilder == null) return;
        requestBuilder.into(imageView);
    }

    /**
     * DiskCacheStrategy.DATA stores the downloaded source data on disk, not the decoded or
     * transformed result. Returns null when Glide.with throws IllegalArgumentException, which
     * Glide does for example for an activity that is already destroyed.
     */
    protected static RequestBuilder<Bitmap> getBitmapBuilder(Context context, String url, boolean disallowHardware) {
        RequestBuilder<Bitmap> builder = null;
        try {
            builder = Glide.with(context).asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            if (disallowHardware) {
                builder = builder.apply(new RequestOptions().disallowHardwareConfig());
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            AppLogger2.logVerbose("SecureRequestBuilders", "getBitmapBuilder Glide IllegalArgumentException");
        }

        return builder;
    }

    protected static RequestBuilder<GifDrawable> getGifBuilder(Context context, String url, boolean disallowHardware) {
        RequestBuilder<GifDrawable> builder = null;
        try {
            builder = Glide.with(context).asGif()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            if (disallowHardware) {
                builder = builder.apply(new RequestOptions().disallowHardwareConfig());
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            AppLogger2.logVerbose("SecureRequestBuilders", "getBitmapBuilder Glide IllegalArgumentException");
        }

        return builder;
    }

    /**
     * 创建RequestOptions
     */
    private static RequestOptions createRequestOptions(Context context) {
        RequestOptions requestOptions = new RequestOptions();
        if (context == null) {
            return requestOptions;
        }
        // Placeholder shown in the view while the request is pending.
        return requestOptions.placeholder(ImageLoaderDrawables.defaultPlaceholder);
    }

    /**
     * 构建RequestBuilder
     */
    private static RequestBuilder buildRequest(Context context, ImageLoadParams imageLoadParams) {
        // A null URL stops the request before Glide is touched; an empty string still goes
        // through.
        if (imageLoadParams == null || imageLoadParams.url == null) {
            return null;
        }

        RequestBuilder builder = null;
        if (imageLoadParams.picType == ImageLoader5.PicType.PIC_TYPE_GIF) {
            builder = getGifBuilder(context, imageLoadParams.url, imageLoadParams.disallowHardware);
        } else {
            builder = getBitmapBuilder(context, imageLoadParams.url, imageLoadParams.disallowHardware);
        }

        if (builder == null) {
            AppLogger2.logVerbose("ImageUtils", "asynLoadImage builder is null.");
            return null;
        }

        if (imageLoadParams.requestOptions != null) {
            builder.apply(imageLoadParams.requestOptions);
        }

        if (imageLoadParams.overrideWidth > 0 && imageLoadParams.overrideHeight > 0) {
            BaseRequestOptions requestOptions = new RequestOptions();
            requestOptions.override(imageLoadParams.overrideWidth, imageLoadParams.overrideHeight);
            builder.apply(requestOptions);
        }

        // Null entries are dropped; a single remaining transformation is used directly, and
        // several are wrapped in a MultiTransformation that applies them in array order. For
        // example {null, a} applies only a, {a, b} applies a then b, and an all-null array adds no
        // transform.
        if (imageLoadParams.transformations != null) {
            List<Transformation> transformations = new ArrayList<>();
            for (Transformation transformationBuild : imageLoadParams.transformations) {
                if (transformationBuild == null) {
                    continue;
                }
                transformations.add(transformationBuild);
            }
            if (!transformations.isEmpty()) {
                builder = builder.apply(RequestOptions.bitmapTransform(transformations.size() == 1
                        ? transformations.get(0) : new MultiTransformation(transformations)));
            }
        }

        if (imageLoadParams.listener != null) {
            builder = builder.listener(imageLoadParams.listener);
        }

        return builder;
    }

    /**
     * 压缩图片
     */
    public static Bitmap compressBitmap(Bitmap src, String dstPath) {
        // A null destination path returns the source unchanged, without encoding.
        if (dstPath == null) return src;
        Bitmap res = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = getCompressFormat(dstPath);
        try {
            // Encodes at quality 50 in memory, then decodes the bytes back into a new bitmap; PNG
            // is lossless on Android, so the quality value only affects JPEG and WEBP.
            src.compress(format, 50, baos);
            byte[] datas = baos.toByteArray().clone();
            res = BitmapFactory.decodeByteArray(datas, 0, datas.length);
        } catch (Exception e) {
            ForumLog.error("ForumImageUtils", "compress e:" + e);
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                ForumLog.error("ForumImageUtils", "close e:" + e);
            }
        }
        // If encoding throws or decoding yields null, the original bitmap is returned, so a failed
        // compression still leaves the caller with the source.
        if (res != null) {
            return res;
        }
        return src;
    }

    public static boolean isGifUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Only the exact lower- or upper-case suffix counts: "a.gif" and "a.GIF" match, but
            // "a.Gif" and "a.gif?x=1" do not.
            return (url.endsWith(".gif") || url.endsWith(".GIF"));
        }
        return false;
    }

    /*
     * 查询当前设备支持的Texture最大尺寸
     */
    public static int queryMaxTextureSize() {
        // 创建OpenGL ES运行环境
        EGL10 egl = (EGL10) EGLContext.getEGL();
        // glGetIntegerv only returns a value while a GL context is current, so a minimal one is
        // built first: the default display, a config that allows pbuffer surfaces, a 64x64
        // offscreen pbuffer and a version 1 context.
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // 获取OpenGL ES版本号
        egl.eglInitialize(dpy, version);
        int[] configAttr = {
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        egl.eglChooseConfig(dpy, configAttr, configs, 1, numConfig);
        EGLConfig config = configs[0];
        // 创建离屏Pbuffer Surface
        int[] surfAttr = {
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE
        };
        EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config, surfAttr);
        // 创建OpenGL ES Context
        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int[] ctxAttrib = {
                EGL_CONTEXT_CLIENT_VERSION, 1,
                EGL10.EGL_NONE
        };
        EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib);
        egl.eglMakeCurrent(dpy, surf, surf, ctx);
        // 获取Texture最大尺寸
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // 释放OpenGL ES运行环境
        egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(dpy, surf);
        egl.eglDestroyContext(dpy, ctx);
        egl.eglTerminate(dpy);
        return maxSize[0];
    }

    public static int getMaxTextureSize() {
        // The first call, or any call after a result of 0 or less, runs the EGL query again.
        if (maxTextureSize <= 0) {
            maxTextureSize = queryMaxTextureSize();
        }
        return maxTextureSize;
    }

    /**
     * Picks the format by substring, checked in the order jpg, png, webp; anything else, such as
     * ".gif", falls back to JPEG. A path like "x.png.jpg" yields JPEG because ".jpg" is tested
     * first.
     */
    private static Bitmap.CompressFormat getCompressFormat(String suffix) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (suffix.contains(".jpg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (suffix.contains(".png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (suffix.contains(".webp")) {
            format = Bitmap.CompressFormat.WEBP;
        }
        return format;
    }
}
