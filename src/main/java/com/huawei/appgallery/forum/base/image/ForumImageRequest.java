package com.huawei.appgallery.forum.base.image;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.huawei.appgallery.forum.base.ForumLog;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Downloads a post image into Glide's disk cache on the calling (background) thread and hands the
 * file to the callback. The result is dropped when the view has since been given another url.
 */
public class ForumImageRequest implements Runnable {
    private static final String TAG = "ForumImageRequest";

    private final Context context;

    private final WeakReference<ForumPostImageView> viewRef;

    private final String url;

    private final ImageLoadCallback callback;

    public ForumImageRequest(Context context, ForumPostImageView view, String url, ImageLoadCallback callback) {
        this.context = context.getApplicationContext();
        this.viewRef = new WeakReference<>(view);
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        File file = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                file = Glide.with(context).downloadOnly().load(url).submit().get();
            } catch (Exception e) {
                ForumLog.error(TAG, "download image failed: " + e.getClass().getSimpleName());
            }
        }
        ForumPostImageView view = viewRef.get();
        if (view == null || !TextUtils.equals(url, view.getImageUrl())) {
            ForumLog.info(TAG, "image view released or reused, result dropped");
            return;
        }
        if (callback != null) {
            callback.onImageLoaded(file != null, file);
        }
    }
}
