package com.huawei.appgallery.forum.base.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import com.tortetia.litegames.RegionDecoderProvider;

/**
 * Contract for zoomable image views; the setImage overloads accept a resource id, a region decoder source,
 * Drawable or Bitmap.
 */
public interface ZoomableImage {

    void setImage(@DrawableRes int resId);

    void setImage(RegionDecoderProvider imageSource);

    void setImage(Drawable drawable);

    void setImage(Bitmap bitmap);

    void setImageDrawable(Drawable drawable);

    void setScale(float scale);

    float getScale();

    int getImageWidth();

    int getImageHeight();

    void setOnImageLoadListener(ImageLoadCallback listener);

    ImageLoadCallback getOnImageLoadListener();

    void showImage(RegionDecoderProvider imageResource, Drawable error);

    boolean isReady();
}
