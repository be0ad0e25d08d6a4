/*
 * Immutable model of a gradient fill in a Lottie shape: gradient type, fill rule, color, opacity,
 * points and a hidden flag. createDrawable turns it into a GradientFillRenderer built from this
 * model.
 */
package com.tortetia.litegames;

import android.graphics.Path;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public class ShapeFill implements AnimationFactory {

  private final String name;
  /**
   * fadeIn and fadeOut may be null, and no getter here returns either.
   */
  @Nullable
  private final FloatAnimatableValue fadeIn;
  @Nullable
  private final FloatAnimatableValue fadeOut;
  private final boolean hidden;
  private final GradientType token;
  private final Path.FillType range;
  private final ColorAnimatableValue values;
  private final AnimatableIntegerValue first;
  private final PointAnimatableValue idAllocator;
  private final PointAnimatableValue alpha;

  /**
   * Parameter names differ from the fields they fill: rtreeEntries becomes the fill type,
   * treeIndexStrategy the color, pLength the opacity, pStorageSize the start point, pPadding the
   * value of getAlpha, and shape and interval become fadeIn and fadeOut.
   */
  public ShapeFill(String name,
            GradientType token,
            Path.FillType rtreeEntries,
            ColorAnimatableValue treeIndexStrategy,
            AnimatableIntegerValue pLength,
            PointAnimatableValue pStorageSize,
            PointAnimatableValue pPadding,
            FloatAnimatableValue shape,
            FloatAnimatableValue interval,
            boolean hidden) {
    this.token = token;
    this.range = rtreeEntries;
    this.values = treeIndexStrategy;
      this.fadeIn = shape;
      this.fadeOut = interval;
      this.hidden = hidden;
    this.first = pLength;
    this.idAllocator = pStorageSize;
    this.alpha = pPadding;
    this.name = name;
  }

  /**
   * Each call builds a new renderer that shares this model.
   */
  @Override public DependencyNode2 createDrawable(LottieDrawable drawable, BaseLayer layerModel) {
    return new GradientFillRenderer(drawable, layerModel, this);
  }

  public PointAnimatableValue getAlpha() {
    return alpha;
  }

  public Path.FillType getFillType() {
    return range;
  }

  public ColorAnimatableValue getColor() {
    return values;
  }

  public GradientType getGradientType() {
    return token;
  }

  public String getName() {
    return name;
  }

  public AnimatableIntegerValue getOpacity() {
    return first;
  }

  public PointAnimatableValue getStartPoint() {
    return idAllocator;
  }

  public boolean isHidden() {
    return hidden;
  }
}
