/*
 * Carries loadLargeIconAndNotify's notification arguments across the asynchronous image load. A
 * non-null bitmap is posted directly on whichever thread calls onBitmap; null starts an
 * IconFetchThread to find a fallback icon. The fields are package-visible so that thread can read
 * them.
 */
package com.tortetia.litegames;

import android.app.NotificationChannel;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

class IconLoadCallback implements BitmapCallback {

    final NotificationCompat.Builder builder;

    final int notifyId;

    final NotificationChannel channel;

    final String packageName;

    final Context context;

    IconLoadCallback(NotificationCompat.Builder builder, int notifyId, NotificationChannel channel, String packageName, Context context) {
        this.builder = builder;
        this.notifyId = notifyId;
        this.channel = channel;
        this.packageName = packageName;
        this.context = context;
    }

    private void loadFallbackIcon() {
        new IconFetchThread(this, "onImageLoadFailed").start();
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            BaseNotification.showNotification(bitmap, this.builder, this.notifyId, this.channel);
        } else {
            loadFallbackIcon();
        }
    }
}
