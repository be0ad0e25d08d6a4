/*
 * Loads artwork from a URL with Glide, rounds its corners and puts it into a media notification's
 * RemoteViews, then posts the foreground notification through NotifyManager. NotifyManager posts
 * the task on a main-thread Handler. The loaded bitmap updates the same RemoteViews object it
 * filled, so the task finishes that notification's build asynchronously.
 */
package com.huawei.fastapp.api.module.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.fastapp.ViewIds;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;

class ArtworkLoadTask implements Runnable {
    final NotifyManager manager;

    final Context context;

    final String imageUrl;

    /**
     * Target edge length in pixels, already scaled by screen density; it is cast to int for
     * Glide's square override.
     */
    final float size;

    final RemoteViews views;

    final boolean playing;

    final String title;

    ArtworkLoadTask(NotifyManager manager, Context context, String imageUrl, float size, RemoteViews views,
                    boolean playing, String title) {
        this.manager = manager;
        this.context = context;
        this.imageUrl = imageUrl;
        this.size = size;
        this.views = views;
        this.playing = playing;
        this.title = title;
    }

    @Override
    public void run() {
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(imageUrl);

        // ARGB_8888 with hardware bitmaps disallowed is needed because roundCorners draws the
        // result into a software Canvas. RESOURCE disk caching keeps the decoded, resized image
        // for later loads.
        BaseRequestOptions<RequestOptions> optionsBaseRequestOptions =
            RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888)
                .disallowHardwareConfig()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        builder.apply(optionsBaseRequestOptions.override((int) size, (int) size)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Bitmap bitmap = manager.roundCorners(resource, manager.dpToPx(context, NotifyManager.SIZE_4DP));
                views.setImageViewBitmap(ViewIds.ARTWORK_IMAGE, bitmap);
                // The flag is checked only when the image arrives, so a cancelAll during the load
                // keeps it from re-posting. If the load fails, this callback never runs and the
                // task posts nothing.
                if (!manager.cancelled) {
                    manager.startForegroundNotification(context, playing, views, title);
                }
            }
        });
    }
}
