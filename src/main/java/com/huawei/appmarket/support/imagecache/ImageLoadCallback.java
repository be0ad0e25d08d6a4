/*
 * Glide target that delivers a loaded bitmap to an ImageView, a listener or both, and reports the
 * start and finish of each load to ImageLoadBiReporter. On success, the bitmap is set only when
 * the view's tag, stored under the view's own id, still equals this callback's URL; a view whose
 * tag has changed keeps its content. Without a view, the listener gets the bitmap directly. On
 * failure, the listener gets null, and the request can be cleared first.
 */
package com.huawei.appmarket.support.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.imagecache.glide.ImageLoadBiReporter;

/**
 * 图片下载Target
 * 
 */
public class ImageLoadCallback extends SimpleTarget<Bitmap>
{
    private static final String TAG = "ImageLoadCallback";
    
    private ImageView mImageView;
    private OnImageLoadedListener mListener;
    private String mUrl;
    private boolean mNeedClear = false;
    
    /**
     * This constructor leaves mUrl null, so with a non-null view onResourceReady neither sets the
     * image nor calls the listener, and the reporter receives a null URL.
     */
    public ImageLoadCallback(ImageView imageView, OnImageLoadedListener listener, boolean needClear)
    {
        mListener = listener;
        mImageView = imageView;
        mNeedClear = needClear;
    }
    
    /**
     * mNeedClear stays false here, so failures never clear the request.
     */
    public ImageLoadCallback(ImageView imageView, OnImageLoadedListener listener, String gftUrl)
    {
        mListener = listener;
        mImageView = imageView;
        mUrl = gftUrl;
    }
    
    @Override
    public void onLoadFailed(@Nullable Drawable errDrawable)
    {
        super.onLoadFailed(errDrawable);
        if (mNeedClear)
        {
            HiAppLog.d(TAG, "clear current image load task.");
            if (mImageView != null)
            {
                // Clears this target's request through the Glide manager for the view.
                Glide.with(mImageView).clear(this);
            }
        }
        if (mListener != null)
        {
            mListener.onImageLoaded(null);
        }
        // 埋点：图片加载回调
        ImageLoadBiReporter.getInstance().onLoaded(mUrl);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder)
    {
        super.onLoadStarted(placeholder);
        // 埋点：图片开始加载
        ImageLoadBiReporter.getInstance().onStart(mUrl);
    }
    
    @Override
    public void onResourceReady(@NonNull Bitmap resource,
        @Nullable Transition<? super Bitmap> transition)
    {
        if (mImageView != null)
        {
            Object tag = mImageView.getTag(mImageView.getId());
            // Compares by string form; a missing tag or URL means no image is set and the listener
            // is not called.
            if (tag != null && mUrl != null && mUrl.equals(tag.toString()))
            {
                mImageView.setImageBitmap(resource);
                if (mListener != null)
                {
                    mListener.onImageLoaded(resource);
                }
            }
        }
        else
        {
            // With no view there is no tag check, so the listener receives every successful
            // bitmap.
            if (mListener != null)
            {
                mListener.onImageLoaded(resource);
            }
        }
        // 埋点：图片加载回调
        ImageLoadBiReporter.getInstance().onLoaded(mUrl);
    }
}
