/*
 * Receives a loaded tab header image, takes its dominant color, and tells a weakly held target
 * whether that color is dark. Results that are neither a Bitmap nor a BitmapDrawable are logged
 * and then ignored.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public class TabHeaderImageListener implements ResultCallback6 {
    private static final String TAG = "TabHeaderImageLoadedListener";

    /**
     * Holding the target weakly keeps this listener from keeping the target alive. A collected
     * target simply gets no callback.
     */
    WeakReference<BooleanCallback2> targetRef;
    public TabHeaderImageListener(BooleanCallback2 viewGroup) {
        targetRef = new WeakReference<>(viewGroup);
    }

    @Override
    public void onResult(Object image) {
        AppLogger2.logInfo(TAG, "onImageLoaded: image resource=" + image);
        if (!(image instanceof Bitmap) && !(image instanceof BitmapDrawable)) {
            return;
        }
        AppLogger2.logInfo(TAG, "the tab header image view loaded");
        // A BitmapDrawable is unwrapped into its bitmap, so both accepted types feed the same
        // color check.
        Bitmap bitmap = image instanceof BitmapDrawable
                ? ((BitmapDrawable) image).getBitmap() : (Bitmap) image;
        int color = ColorUtils2.parseColorOrDominant("", bitmap);
        boolean isDark = ColorUtils2.isDarkColor(color);
        if (targetRef != null && targetRef.get() != null) {
            targetRef.get().onResult(isDark);
        }
    }
}
