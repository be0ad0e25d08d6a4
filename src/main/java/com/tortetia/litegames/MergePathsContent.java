/*
 * Provides a Lottie path built from a shape animation's current value, with masks from
 * simultaneous-mode shape contents applied, and caches it until something changes. The constructor
 * registers the animation on the layer and listens to it. resolveDependencies adds qualifying
 * contents as masks and listens to them too. When either source calls onValueChanged, the cache is
 * cleared and the drawable is asked to redraw, so the next getPath rebuilds the path.
 */
package com.tortetia.litegames;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class MergePathsContent implements PathProvider, BaseKeyframeAnimation.AnimationListener {
  private final String name;
  /**
   * A single Path instance is reused across rebuilds, so callers receive this same object each
   * time.
   */
  private final Path path = new Path();
  private final LottieDrawable drawable;
  private final boolean hidden;
  private final BaseKeyframeAnimation<?, Path> shapeAnimation;

  private boolean pathValid;
  private PathMaskList mergePaths = new PathMaskList();

  public MergePathsContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapePath shapePath) {
    this.name = shapePath.getName();
    this.hidden = shapePath.isHidden();
    this.drawable = lottieDrawable;
    this.shapeAnimation = shapePath.getShapeMode().createAnimation();
    layer.addAnimation(shapeAnimation);
    shapeAnimation.addUpdateListener(this);
  }

  private void invalidate() {
    pathValid = false;
    drawable.invalidateSelf();
  }

  @Override
  public Path getPath() {
    if (pathValid) {
      return path;
    }

    path.reset();

    // A hidden shape yields an empty path, which is still cached as valid.
    if (hidden) {
      pathValid = true;
      return path;
    }

    path.set(shapeAnimation.getValue());
    // Even-odd fill is applied on every rebuild, whatever fill type the animated path had.
    path.setFillType(Path.FillType.EVEN_ODD);
    mergePaths.applyMasks(path);
    pathValid = true;
    return path;
  }

  @Override
  public void onValueChanged() {
    invalidate();
  }

  @Override
  public void resolveDependencies(List<DependencyNode2> initialStack, List<DependencyNode2> dependentStack) {
    // Only initialStack is scanned; dependentStack is left untouched.
    for (int i = 0; i < initialStack.size(); i++) {
      DependencyNode2 dependencyNode = initialStack.get(i);
      if (dependencyNode instanceof ShapeAnimationContent) {
        ShapeAnimationContent shapeAnimationContent = (ShapeAnimationContent) dependencyNode;
        if (shapeAnimationContent.getType() == ShapeTrim.MergeMode.SIMULTANEOUSLY) {
          mergePaths.addMask(shapeAnimationContent);
          shapeAnimationContent.addListener(this);
        }
      }
    }
  }
}
