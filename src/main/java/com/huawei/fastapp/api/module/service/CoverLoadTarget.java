/*
 * Takes the cover bitmap that Glide delivers, rounds its corners by 4dp converted to pixels, and
 * puts it into the CoverLoader's notification layout. It then reposts the foreground notification
 * using the play state and package captured in that loader.
 */
package com.huawei.fastapp.api.module.service;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.IdResources;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class CoverLoadTarget extends SimpleTarget<Bitmap> {
    final CoverLoader coverLoader;

    CoverLoadTarget(final CoverLoader coverLoader) {
        this.coverLoader = coverLoader;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        final CoverLoader coverLoader = this.coverLoader;
        final NotifyManager notifyManager = coverLoader.notifyManager;
        Bitmap roundBitmap = notifyManager.roundCorners(bitmap, notifyManager.dpToPx(
            coverLoader.context, NotifyManager.SIZE_4DP));
        coverLoader.remoteViews.setImageViewBitmap(IdResources.audio_cover, roundBitmap);
        // The flag is read after the image is set, so a load that finishes after cancellation does
        // not bring the notification back.
        if (!coverLoader.notifyManager.cancelled) {
            coverLoader.notifyManager.startForegroundNotification(
                coverLoader.context, coverLoader.isPlaying, coverLoader.remoteViews, coverLoader.packageName);
        }
    }
}
