package com.tortetia.litegames;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

/**
 * Class containing some useful color-related functionality for Apps.
 *
 */
public final class ColorUtils {


  private static final ThreadLocal<double[]> hslBuffer = new ThreadLocal<>();

  /**
   * Compute alpha component of 2 alphas based on blend level.
   * ARGB blending alpha component:
   * <a>final = 255 - (1 - a1/255) * (1 - a2/255) * 255
   */
  private static int blendAlpha(int alpha1, int alpha2) {
    // Integer math rounds down. For example, alpha1 = alpha2 = 128 gives 255 - (127 * 127 / 255) =
    // 255 - 63 = 192.
    return 0xFF - ((0xFF - alpha1) * (0xFF - alpha2) / 0xFF);
  }

  /**
   * Computes one channel of the over-write alpha blending result of 2 ARGB colors.
   * ARGB blending:
   * <r><g><b>final = (c1 * a1 * 255 + c2 * a2 * (255 - a1)) / (aR * 255)
   */
  private static int blendChannel(
    int chan1, int alpha1, int chan2, int alpha2, int alphaR) {
    // The result alpha is 0 only when both input alphas are 0, so this branch avoids dividing by
    // zero and yields channel 0.
    if (alphaR == 0) {
      return 0;
    } else {
      // The largest numerator is about 2 * 255^3, which fits in an int.
      return (0xFF * chan1 * alpha1 + chan2 * alpha2 * (0xFF - alpha1)) / (0xFF * alphaR);
    }
  }

  /**
   * Computes over-write alpha blending result of 2 ARGB colors
   * Please note: when both input colors have alpha, the output color may have different alpha,
   * not only RGB channels blended.
   */
  public static int blendColors(@ColorInt int color1, @ColorInt int color2) {
    // color1 is drawn over color2: its channels are weighted by alpha1, and color2 only fills the
    // remaining (255 - alpha1).
    final int alpha2 = Color.alpha(color2);
    final int alpha1 = Color.alpha(color1);
    final int alphaResult = blendAlpha(alpha1, alpha2);

    return Color.argb(
      /* alpha = */alphaResult,
      /* red = */blendChannel(Color.red(color1), alpha1, Color.red(color2), alpha2, alphaResult),
      /* green = */blendChannel(Color.green(color1), alpha1, Color.green(color2), alpha2,
        alphaResult),
      /* blue = */blendChannel(Color.blue(color1), alpha1, Color.blue(color2), alpha2,
        alphaResult));
  }


  /**
   * Build a color with the specified {@code alpha} and {@code color}.
   *
   * @param color color
   * @param alpha a value between 0 and 255 with 0 being transparent and 255 being totally opaque.
   * @return A color with {@code alpha} alpha and {@code color} color.
   */
  @ColorInt
  public static int withAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
    if (alpha < 0 || alpha > 255) {
      throw new IllegalArgumentException("alpha must be between 0 and 255.");
    } else {
      // The top byte is replaced and RGB is kept. For example, withAlpha(0xFF336699, 128) gives
      // 0x80336699.
      return (color & 0x00FFFFFF) | (alpha << 24);
    }
  }

}
