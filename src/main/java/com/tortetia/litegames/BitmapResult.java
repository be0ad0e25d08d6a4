/*
 * Holds either a decoded bitmap with its orientation or the exception from a failure; the
 * constructor used decides which fields stay null.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class BitmapResult {
  public Bitmap bitmap;

  public ImageOrientation resultInfo;

  public Exception exception;

  public BitmapResult(@NonNull Bitmap bitmap, @NonNull ImageOrientation info) {
    this.bitmap = bitmap;
    this.resultInfo = info;
  }

  public BitmapResult(@NonNull Exception exception) {
    this.exception = exception;
  }
}
