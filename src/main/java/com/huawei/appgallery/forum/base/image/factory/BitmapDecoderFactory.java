/*
 * Interface for creating a BitmapRegionDecoder, which may throw IOException, and for returning
 * image information as an int array.
 */
package com.huawei.appgallery.forum.base.image.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {
  BitmapRegionDecoder made() throws IOException;

  int[] getImageInfo();
}
