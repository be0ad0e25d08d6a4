/*
 * Loads a drawable for a URL under a DrawableStrategy and hands it to a target.
 */
package com.taobao.weex.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface IDrawableLoader {

  interface DrawableTarget{
    /**
     * The drawable may be null; requestSuccess tells whether the load worked.
     */
    void setDrawable(@Nullable Drawable drawable, boolean requestSuccess);
  }

  void setDrawable(String url, DrawableTarget target, DrawableStrategy strategy);
}
