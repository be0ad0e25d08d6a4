/*
 * Loads a drawable from a URL and hands the result to a DrawableTarget callback, with a
 * DrawableStrategy carrying the load parameters.
 */
package com.huawei.quickapp.framework.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Interface for loading drawables
 */
public interface IDrawableLoader {

  interface DrawableTarget {
    void setDrawable(@Nullable Drawable drawable, boolean immediate);
  }

  void setDrawable(String url, DrawableTarget drawableTarget, DrawableStrategy strategy);

}
