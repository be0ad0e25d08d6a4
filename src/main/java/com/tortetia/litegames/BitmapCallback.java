/*
 * One-method callback that receives a Bitmap.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;

public interface BitmapCallback
{
    public abstract void onBitmap(Bitmap bitmap);
}
