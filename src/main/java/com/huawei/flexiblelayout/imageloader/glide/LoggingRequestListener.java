/*
 * Logs failed Glide requests with their url. Both callbacks return false, so Glide still delivers
 * the result or the failure to the request's target.
 */
package com.huawei.flexiblelayout.imageloader.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortetia.litegames.Logger4;

public class LoggingRequestListener implements RequestListener<Drawable> {

  @Override
  public boolean onLoadFailed(@Nullable GlideException e, Object model,
      Target<Drawable> target, boolean isFirstResource) {
    // Models that aren't strings, such as resource ids or Uri values, are logged with an empty
    // url.
    String url = model instanceof String ? (String) model : "";
    Logger4.error("GlideLoadListener", "Failed to load image, url: " + url + ".", e);
    return false;
  }

  @Override
  public boolean onResourceReady(Drawable resource, Object model,
      Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
    return false;
  }
}
