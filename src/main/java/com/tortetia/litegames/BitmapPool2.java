/*
 * Contract for a bitmap pool keyed by width, height and config, where get and removeLast may
 * return null.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

interface BitmapPool2 {
    String describe(Bitmap bitmap);

    void put(Bitmap bitmap);

    @Nullable
    Bitmap get(int width, int height, Bitmap.Config config);

    String getKey(int width, int height, Bitmap.Config config);

    int getSizeInBytes(Bitmap bitmap);

    @Nullable
    Bitmap removeLast();
}
