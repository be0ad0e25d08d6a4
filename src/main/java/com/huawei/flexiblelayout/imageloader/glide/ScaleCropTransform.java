/*
 * Cuts a rectangle out of a bitmap, given as left, top, right and bottom insets, and stretches it
 * back over the bitmap's full size. transform ignores the requested output size and calls
 * cropBitmap, which builds a translate-then-scale matrix and draws into a pooled bitmap under
 * Glide's drawing lock. equals, hashCode and updateDiskCacheKey all derive from the margins, so
 * transforms with equal margins share cache entries.
 */
package com.huawei.flexiblelayout.imageloader.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;
import com.tortetia.litegames.LengthSpec;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

// 类似于CenterCrop，但是提供了传递参数
// 在矩形区域内切割
public class ScaleCropTransform extends BitmapTransformation {

  private static final byte[] ID_BYTES =
      "com.bumptech.glide.load.resource.bitmap.ScaleCropTransform".getBytes(Key.CHARSET);

  /**
   * Insets in left, top, right, bottom order; computeCropRect reads indices 0 to 3, and a null
   * entry means no inset on that side.
   */
  private final LengthSpec[] margins;

  private final Paint paint;


  public ScaleCropTransform(@NonNull LengthSpec[] items) {
    this.margins = items;
    this.paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
  }

  // source 为原图，按 matrix 绘制到 destination 上
  private void drawTransformed(@NonNull Bitmap source, @NonNull Bitmap destination, Matrix matrix) {
    // Glide's TransformationUtils lock puts this draw in sequence with Glide's own bitmap drawing;
    // clear detaches the destination from the canvas before the lock is released.
    Lock lock = TransformationUtils.getBitmapDrawableLock();
    lock.lock();
    try {
      // 绘制到新bitmap上
      Canvas canvas = new Canvas(destination);
      canvas.drawBitmap(source, matrix, paint);
      clear(canvas);
    } finally {
      lock.unlock();
    }
  }

  /**
   * PERCENT values are multiplied by absRef and others are taken as pixels. Negative values clamp
   * to 0, and an inset of half the side or more drops to 0, so opposite insets can't meet. For
   * example, with width 200, PERCENT 0.1 gives 20, but 120 pixels gives 0.
   */
  private float computeInset(LengthSpec lengthSpec, @FloatRange(from = 0.0) float absRef) {
    if (lengthSpec == null) {
      return 0;
    }
    float inset = lengthSpec.value;
    if (lengthSpec.unit == LengthSpec.LengthUnitType.PERCENT) {
      inset *= absRef;
    }
    inset = Math.max(inset, 0);
    if (Float.compare(inset, absRef / 2) >= 0) {
      inset = 0;
    }
    return inset;
  }

  @NonNull
  private RectF computeCropRect(@NonNull RectF srcRect) {
    float left = computeInset(margins[0], srcRect.width());
    float top = computeInset(margins[1], srcRect.height());
    float right = computeInset(margins[2], srcRect.width());
    float bottom = computeInset(margins[3], srcRect.height());
    return new RectF(srcRect.left + left, srcRect.top + top,
        srcRect.right - right, srcRect.bottom - bottom);
  }

  private void clear(@NonNull Canvas canvas) {
    canvas.setBitmap(null);
  }

  @NonNull
  private Bitmap.Config safeConfig(@NonNull Bitmap bitmap) {
    return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
  }

  @NonNull
  private Bitmap cropBitmap(@NonNull BitmapPool pool, @NonNull Bitmap origin) {
    // origin 为图片本身
    // 原始bitmap的大小
    RectF srcRect = new RectF(0, 0, origin.getWidth(), origin.getHeight());
    // 当前自定义区域大小
    RectF dstRect = computeCropRect(srcRect);
    // 需要绘制到新的bitmap上
    if (srcRect.equals(dstRect)
        || Float.compare(dstRect.width(), 0) < 1
        || Float.compare(dstRect.height(), 0) < 1) {
      return origin;
    }
    // 按照比例拉伸回原始图片
    float wr = srcRect.width() / dstRect.width();
    float hr = srcRect.height() / dstRect.height();
    float sx = ((srcRect.right - dstRect.right) - (dstRect.left - srcRect.left)) / 2.0f;
    float sy = ((srcRect.bottom - dstRect.bottom) - (dstRect.top - srcRect.top)) / 2.0f;
    Matrix m = new Matrix();
    m.postTranslate(sx, sy);
    m.postScale(wr, hr, srcRect.width()/2, srcRect.height()/2);
    // 创建一个新的bitmap对象
    Bitmap result = pool.get(origin.getWidth(), origin.getHeight(), safeConfig(origin));
    TransformationUtils.setAlpha(origin, result);
    drawTransformed(origin, result, m);
    return result;
  }

  /**
   * Two transforms are equal when each margin position matches in value and unit, with null
   * matching only null; hashCode and the disk key follow the same rule.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof ScaleCropTransform) {
      ScaleCropTransform other = (ScaleCropTransform) o;
      if (this.margins.length != other.margins.length) {
        return false;
      }
      for (int i = 0; i < this.margins.length; i++) {
        if (!sameSpec(this.margins[i], other.margins[i])) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  private static boolean sameSpec(LengthSpec a, LengthSpec b) {
    if (a == null || b == null) {
      return a == b;
    }
    return Float.compare(a.value, b.value) == 0 && a.unit == b.unit;
  }

  private static int specHash(LengthSpec spec) {
    if (spec == null) {
      return 0;
    }
    return 31 * Float.floatToIntBits(spec.value) + (spec.unit == null ? 0 : spec.unit.hashCode());
  }

  @Override
  public int hashCode() {
    int marginsHash = 1;
    for (LengthSpec spec : this.margins) {
      marginsHash = 31 * marginsHash + specHash(spec);
    }
    return Util.hashCode(
        577165595,
        marginsHash);
  }

  @Override
  protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
      int outHeight) {
    return cropBitmap(pool, toTransform);
  }

  /**
   * Writes the class id, the margin count and each margin's value and unit, so different margins
   * give different disk cache keys.
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.putInt(margins.length);
    messageDigest.update(buffer.array());
    for (LengthSpec spec : margins) {
      String part = spec == null ? "null;" : spec.value + ":" + spec.unit + ";";
      messageDigest.update(part.getBytes(Key.CHARSET));
    }
  }
}
