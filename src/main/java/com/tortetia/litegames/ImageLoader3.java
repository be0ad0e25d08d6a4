/*
 * Image contract: load or peek at bitmaps by URL, toggle caching, and show an image in an
 * ImageView.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoader3 {

    Bitmap loadBitmap(String url, boolean cacheFsRecord);

    void setCacheEnabled(boolean enabled);

    Bitmap peekBitmap(String image);

    void displayImage(ImageView view, String image);
}
