/*
 * Describes one animation keyframe: a start value, an end value, the frame span they cover, and
 * optional interpolators. Frame numbers are turned lazily into progress fractions of the owning
 * LottieComposition. The boxed values are unboxed on demand into cached float or int fields, and
 * each cache uses a sentinel value to mean not yet computed. A keyframe built from a single value
 * has no composition and covers the whole 0 to 1 progress range.
 */
package com.tortetia.litegames;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class Keyframe2<T> {
  /**
   * Null only for single-value keyframes, which makes the progress getters return fixed 0 and 1.
   */
  @Nullable private final LottieComposition composition;

  @Nullable public final T startValue;
  @Nullable public T endValue;
  public final float startFrame;

  @Nullable public final Interpolator interpolator;
  @Nullable public final Interpolator xInterpolator;
  @Nullable public final Interpolator yInterpolator;

  public PointF pathCp1 = null;
  public PointF pathCp2 = null;

  /**
   * Null means the keyframe runs to the end of the composition; once getEndProgress has cached its
   * result, later changes here are not reflected.
   */
  @Nullable public Float endFrame;

  /**
   * Float.MIN_VALUE marks a progress not yet computed; a computed value exactly equal to it is
   * recomputed on each call.
   */
  private float startProgress = Float.MIN_VALUE;
  private float endProgress = Float.MIN_VALUE;

  // Cached primitive forms of the start and end values.
  private float startValueFloat = -3987645.678f;
  /**
   * Each cache starts at its sentinel and is filled the first time the matching getter runs, so
   * later changes to endValue do not update a filled cache.
   */
  private float endValueFloat = -3987645.678f;
  private int startValueInt = 784923401;
  private int endValueInt = 784923401;

  public Keyframe2(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
      @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrameTime) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrameTime;
  }

  /**
   * Used when the x and y components are eased separately, leaving the single interpolator null.
   */
  public Keyframe2(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
      @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator,
      float startFrame, @Nullable Float endFrameTime) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrameTime;
  }

  protected Keyframe2(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
      @Nullable Interpolator interpolator, @Nullable Interpolator xInterpolator,
      @Nullable Interpolator yInterpolator, float startFrame, @Nullable Float endFrameTime) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrameTime;
  }

  /**
   * Static keyframe: the same start and end value and an unbounded frame span.
   */
  public Keyframe2(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;

    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  /**
   * Half-open range: the start is included and the end is not, so a progress equal to one
   * keyframe's end falls into the next keyframe starting there.
   */
  public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }

    if (endProgress == Float.MIN_VALUE) {
      if (endFrame == null) {
        // No end specified
        endProgress = 1f;
      } else {
        // Example: startFrame 10 and endFrame 30, with composition.getDurationFrames() returning 100 and getStartFrame()
        // returning 0, give start 0.1 and end 0.3.
        float durationFrames = endFrame - startFrame;
        float durationProgress = durationFrames / composition.getDurationFrames();
        // Adding to the start progress keeps the composition's start-frame offset, which
        // getStartProgress has already applied.
        endProgress = getStartProgress() + durationProgress;
      }
    }
    return endProgress;
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }

    if (startProgress == Float.MIN_VALUE) {
      // Example: a composition start frame of 20, a duration of 100 frames and a startFrame of 50
      // give 0.3.
      startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }
    return startProgress;
  }

  public float getStartValueFloat() {
    if (startValueFloat == -3987645.678f) {
      // startValue must be a non-null Float, otherwise the cast or the unboxing throws;
      // getEndValueFloat has the same requirement for endValue.
      startValueFloat = (Float) startValue;
    }
    return startValueFloat;
  }

  public float getEndValueFloat() {
    if (endValueFloat == -3987645.678f) {
      endValueFloat = (Float) endValue;
    }
    return endValueFloat;
  }

  public int getStartValueInt() {
    if (startValueInt == 784923401) {
      // Requires a non-null Integer start value; getEndValueInt likewise requires an Integer end
      // value.
      startValueInt = (Integer) startValue;
    }
    return startValueInt;
  }

  public int getEndValueInt() {
    if (endValueInt == 784923401) {
      endValueInt = (Integer) endValue;
    }
    return endValueInt;
  }

  public boolean isLinear() {
    return interpolator == null && xInterpolator == null && yInterpolator == null;
  }

  @Override public String toString() {
    return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame="
        + startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
  }
}
