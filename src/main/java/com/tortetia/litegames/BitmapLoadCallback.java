/*
 * Callback for a bitmap load that ends with either the bitmap, its orientation and two strings, or
 * the exception that stopped it.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapLoadCallback {
    void onLoadError(@NonNull Exception exception);

    void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ImageOrientation imageOrientation, @NonNull String str, String str2);
}
