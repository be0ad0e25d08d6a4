package com.tortetia.litegames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.huawei.hmf.tasks.Task;

/**
 * Every argument is non-null. loadDrawable returns a Task instead of the drawable itself.
 */
public interface ImageLoader2 {

  void loadImage(@NonNull ImageView iv, @NonNull ButtonBar options);

  void loadInto(@NonNull View v, @NonNull ButtonBar options);

  Task<Drawable> loadDrawable(@NonNull Context context, @NonNull ButtonBar options);

  /**
   * Loads the picture at url into the view. A rotated (landscape) picture is turned a quarter turn
   * so that it fills the portrait view.
   */
  static void load(@NonNull ImageView imageView, String url, boolean rotated) {
    RequestBuilder<Drawable> request = Glide.with(imageView).load(url);
    if (rotated) {
      request = request.transform(new Rotate(90));
    }
    request.into(imageView);
  }

}
