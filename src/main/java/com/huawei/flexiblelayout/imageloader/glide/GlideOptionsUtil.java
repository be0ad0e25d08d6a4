/*
 * Builds Glide RequestOptions from a ViewConfig and rescales loaded bitmaps to fit an ImageView.
 * buildOptions applies the placeholder, the cache strategy, the four-margin crop and then a size
 * override; each step returns the options unchanged when its config value is missing or invalid.
 * Because the size step runs last, a valid size replaces the disk strategy chosen before it.
 * scaleDrawable runs separately after a load and, when the view has no measured size, falls back
 * to a screen size cached in a static field.
 */
package com.huawei.flexiblelayout.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Preconditions;
import com.tortetia.litegames.LengthSpec;
import com.tortetia.litegames.ViewConfig;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class GlideOptionsUtil {

  /**
   * Holds the longer screen side, read from the first context that needs it and never refreshed;
   * taking the maximum makes it the same in either orientation.
   */
  @Nullable
  private static Integer cachedScreenSize = null;

  public static RequestOptions applyTransform(
      @NonNull ViewConfig viewConfig, @NonNull RequestOptions requestOptions) {
    // The crop needs exactly four margins, in left, top, right, bottom order; any other count
    // skips it.
    LengthSpec[] items = viewConfig.getItems();
    if (items == null || items.length != 4) {
      return requestOptions;
    }
    return requestOptions.transform(new ScaleCropTransform(items));
  }

  public static RequestOptions applyCacheStrategy(
      @NonNull ViewConfig viewConfig, @NonNull RequestOptions requestOptions) {
    // A selected config means no caching: both disk and memory cache are skipped, so each load
    // fetches again.
    if (!viewConfig.isSelected()) {
      return requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    } else {
      return requestOptions
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .skipMemoryCache(true);
    }
  }

  public static RequestOptions applyPlaceholder(
      @Nullable Context context, @NonNull ViewConfig viewConfig,
      @NonNull RequestOptions requestOptions) {
    Drawable placeholder = viewConfig.getIcon();
    if (placeholder == null) {
      return requestOptions;
    } else {
      return requestOptions.placeholder(placeholder);
    }
  }

  public static RequestOptions applySize(
      @NonNull ViewConfig viewConfig, @NonNull RequestOptions requestOptions) {
    if (viewConfig.getSize() == null || viewConfig.getSize().length != 2) {
      return requestOptions;
    }
    int width = viewConfig.getSize()[0];
    int height = viewConfig.getSize()[1];
    // Both sides must be positive. For example, {0, 200} leaves sizing to Glide and keeps the
    // earlier cache strategy.
    if (!(width > 0 && height > 0)) {
      return requestOptions;
    }
    // RESOURCE keeps only the decoded, resized result on disk and replaces AUTOMATIC or NONE,
    // while a skipMemoryCache set earlier stays in effect.
    return requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .override(width, height);
  }

  public static RequestOptions applyTransformOptions(
      @NonNull ViewConfig viewConfig, @NonNull RequestOptions requestOptions) {
    return applyTransform(viewConfig, requestOptions);
  }

  public static RequestOptions buildOptions(
      @Nullable Context context, @NonNull ViewConfig viewConfig) {
    RequestOptions requestOptions = new RequestOptions();
    // 占位图
    requestOptions = applyPlaceholder(context, viewConfig, requestOptions);
    // 缓存策略
    requestOptions = applyCacheStrategy(viewConfig, requestOptions);
    // TransformOptions
    requestOptions = applyTransformOptions(viewConfig, requestOptions);
    // 限制size
    requestOptions = applySize(viewConfig, requestOptions);
    return requestOptions;
  }

  public static RequestOptions buildDefaultOptions(@NonNull ViewConfig viewConfig) {
    return buildOptions(null, viewConfig);
  }

  private static int getScreenSize(@NonNull Context context) {
    if (cachedScreenSize == null) {
      WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Display display = Preconditions.checkNotNull(windowManager)
          .getDefaultDisplay();
      Point point = new Point();
      display.getSize(point);
      cachedScreenSize = Math.max(point.x, point.y);
    }
    return cachedScreenSize;
  }

  public static Drawable scaleDrawable(Context context, Drawable drawable, ImageView view) {
    Bitmap originBitmap;
    Bitmap drawBitmap;
    if (drawable instanceof BitmapDrawable) {
      originBitmap = ((BitmapDrawable) drawable).getBitmap();
    } else {
      return drawable;
    }
    // 获取上下文图片显示大小
    BitmapPool bitmapPool = Glide.get(context).getBitmapPool();

    int width = view.getMeasuredWidth();
    int height = view.getMeasuredHeight();
    // A missing measured side is filled in from the aspect ratio. For example, width 300, height 0
    // and an intrinsic size of 600x400 give a ratio of 1.5 and a height of 200. When neither side
    // is measured, both become the screen's longer side.
    float ratio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
    if (width > 0 && height == 0) {
      height = (int) (width / ratio);
    } else if (width == 0 && height > 0) {
      width = (int) (height * ratio);
    } else if (width == 0 && height == 0) {
      width = getScreenSize(context);
      height = getScreenSize(context);
    }

    // 自定义拉伸方式
    switch (view.getScaleType()) {
      case FIT_XY:
      case CENTER_INSIDE:
        drawBitmap = TransformationUtils.centerInside(bitmapPool, originBitmap, width, height);
        break;
      case FIT_START:
      case FIT_CENTER:
      case FIT_END:
        drawBitmap = TransformationUtils.fitCenter(bitmapPool, originBitmap, width, height);
        break;
      case CENTER_CROP:
        drawBitmap = TransformationUtils.centerCrop(bitmapPool, originBitmap, width, height);
        break;
      case CENTER:
      case MATRIX:
      default:
        return drawable;
    }
    return new BitmapDrawable(context.getResources(), drawBitmap);

  }
}
