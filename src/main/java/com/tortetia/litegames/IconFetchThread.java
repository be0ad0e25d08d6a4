/*
 * Runs off the caller's thread when IconLoadCallback got no bitmap. It tries the installed
 * package's icon through LocalApkIconLoader, falls back to this app's own icon, then posts through
 * showNotification with the callback's builder, id and channel. An OutOfMemoryError is logged and
 * nothing is posted.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;

class IconFetchThread extends Thread {
    final IconLoadCallback owner;

    IconFetchThread(IconLoadCallback owner, String threadName) {
        super(threadName);
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = LocalApkIconLoader.getInstance().loadBitmap(this.owner.packageName, false);
            Bitmap iconBitmap = (bitmap == null) ? BaseNotification.getAppIconBitmap(this.owner.context) : bitmap;
            BaseNotification.showNotification(iconBitmap, this.owner.builder, this.owner.notifyId, this.owner.channel);
        } catch (OutOfMemoryError ex) {
            AppLogger2.logError(BaseNotification.TAG, "getNotifyLargeIcon(Context context,String url,String packagename ) ");
        }
    }
}
