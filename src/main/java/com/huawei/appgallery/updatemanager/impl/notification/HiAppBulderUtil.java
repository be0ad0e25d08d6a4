/*
 * Reads the content title and large icon back out of a NotificationCompat.Builder through
 * reflection on its private fields, so that a custom layout can reuse values the caller already
 * set. Neither method throws on a failed lookup. The title falls back to an empty string. The icon
 * falls back to the update dependency's default icon, or to null when there is no dependency.
 */
package com.huawei.appgallery.updatemanager.impl.notification;

import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.huawei.appgallery.updatemanager.impl.dependency.ExternalDependence;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.imagecache.ImageUtils;

import java.lang.reflect.Field;

public class HiAppBulderUtil {

    private static final String TAG = "HiAppBulderUtil";

    // Reads the builder's private title field via reflection.
    public static CharSequence getContentTitle(NotificationCompat.Builder builder) {
        // The title stays null when the lookup fails, and only a CharSequence is returned, so null
        // or any other type yields "".
        Object title;
        try {
            Field declaredField = NotificationCompat.Builder.class.getDeclaredField("mContentTitle");
            declaredField.setAccessible(true);
            title = declaredField.get(builder);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            UpdateManagerLog.LOG.e(TAG, "can not get filed:mContentTitle");
            title = null;
        }
        if (title instanceof CharSequence) {
            return (CharSequence) title;
        }
        return "";
    }

    public static Bitmap getLargeIcon(NotificationCompat.Builder builder) {
        // Without the update dependency there is neither an icon width nor a default icon, so null
        // is returned before any reflection is tried.
        if (ExternalDependence.getInstance().getUpdateDependency() == null) {
            return null;
        }
        Object largeIcon = null;
        try {
            Field declaredField = NotificationCompat.Builder.class.getDeclaredField("mLargeIcon");
            declaredField.setAccessible(true);
            largeIcon = declaredField.get(builder);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            UpdateManagerLog.LOG.e(TAG, "can not get filed:mLargeIcon");
        }
        // A Bitmap is scaled to a square whose sides are the dependency's large-icon width, so a
        // width of 48 gives 48x48. Anything else, including null after a failed lookup, gets the
        // default icon instead.
        if (largeIcon instanceof Bitmap) {
            float largeIconWidth = ExternalDependence.getInstance().getUpdateDependency().getLargeIconWidth();
            return ImageUtils.zoomImage((Bitmap) largeIcon, (double) largeIconWidth, (double) largeIconWidth);
        }
        return ExternalDependence.getInstance().getUpdateDependency().getDefaultIcon(ApplicationWrapper.getInstance().getContext());
    }
}
