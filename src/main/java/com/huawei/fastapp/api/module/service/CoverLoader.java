/*
 * Runs an asynchronous Glide load of the cover image and passes the result to a CoverLoadTarget,
 * which reads this object's fields. All fields are final, so each load keeps its own layout, play
 * state and package.
 */
package com.huawei.fastapp.api.module.service;

import android.content.Context;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

class CoverLoader implements Runnable {
    final NotifyManager notifyManager;
    final Context context;
    final String coverUrl;
    final float size;
    final RemoteViews remoteViews;
    final boolean isPlaying;
    final String packageName;

    CoverLoader(final NotifyManager notifyManager, final Context context,
                final String coverUrl, final float size,
                final RemoteViews remoteViews, final boolean isPlaying, final String packageName) {
        this.notifyManager = notifyManager;
        this.context = context;
        this.coverUrl = coverUrl;
        this.size = size;
        this.remoteViews = remoteViews;
        this.isPlaying = isPlaying;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // Software ARGB_8888 keeps the pixels readable for rounding, since hardware bitmaps are
        // not. The disk cache holds the resized image. The float size is truncated, so 48.7 loads
        // at 48 by 48.
        Glide.with(context).asBitmap().load(coverUrl)
            .apply(RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888).disallowHardwareConfig()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override((int) size, (int) size))
            .into(new CoverLoadTarget(this));
    }
}
