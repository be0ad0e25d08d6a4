/*
 * Supplies a BitmapRegionDecoder on demand; creation may fail with IOException.
 */
package com.tortetia.litegames;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface RegionDecoderProvider {
    BitmapRegionDecoder createRegionDecoder() throws IOException;
}
