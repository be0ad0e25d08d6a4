package com.tortetia.litegames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.Task;

/**
 * Every argument is non-null. loadDrawable returns a Task instead of the drawable itself.
 */
public interface ImageLoader2 {

  void loadImage(@NonNull ImageView iv, @NonNull ButtonBar options);

  void loadInto(@NonNull View v, @NonNull ButtonBar options);

  Task<Drawable> loadDrawable(@NonNull Context context, @NonNull ButtonBar options);

}
