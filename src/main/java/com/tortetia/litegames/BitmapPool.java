/*
 * Contract for a pool of reusable bitmaps keyed by width, height and config, with memory trimming
 * and clearing.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapPool {

    void trimMemory(int level);

    void put(Bitmap bitmap);

    @NonNull
    Bitmap get(int width, int height, Bitmap.Config config);

    void clearMemory();

    @NonNull
    Bitmap getDirty(int width, int height, Bitmap.Config config);
}
