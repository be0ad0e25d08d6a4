/*
 * Builds the outline of an animated rounded rectangle for Lottie from position, size and
 * corner-radius keyframe animations. The path is cached. An update from any of those animations,
 * or from a registered trim mask, clears the cache and asks the drawable to redraw, and getPath
 * rebuilds the path lazily on its next call. setValueCallback routes external callbacks to the
 * matching animation.
 */
package com.tortetia.litegames;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class RoundedRectContent implements BaseKeyframeAnimation.AnimationListener, CompositeListener, PathProvider {

    private final Path path = new Path();
    private final RectF rect = new RectF();

    private final String name;
    private final boolean hidden;
    private final LottieDrawable lottieDrawable;
    private final BaseKeyframeAnimation<?, PointF> position;
    private final BaseKeyframeAnimation<?, PointF> size;
    private final BaseKeyframeAnimation<?, Float> cornerRadius;

    private boolean isPathValid;

    private PathMaskList pathCollector = new PathMaskList();

    /**
     * Adding the animations to the layer lets the layer drive their progress. Listening to them is
     * what invalidates the cached path. A reversed shape is treated as hidden.
     */
    public RoundedRectContent(LottieDrawable lottieDrawable, BaseLayer layer, RectangleShape rectangleShape) {
        this.name = rectangleShape.getName();
        this.hidden = rectangleShape.isReversed();
        this.lottieDrawable = lottieDrawable;
        position = rectangleShape.getPosition().createAnimation();
        size = rectangleShape.getSize().createAnimation();
        cornerRadius = rectangleShape.getCornerRadius().createAnimation();
        layer.addAnimation(position);
        layer.addAnimation(size);
        layer.addAnimation(cornerRadius);

        position.addUpdateListener(this);
        size.addUpdateListener(this);
        cornerRadius.addUpdateListener(this);
    }

    private void invalidatePath() {
        isPathValid = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public Path getPath() {
        if (isPathValid) {
            return path;
        }

        path.reset();

        // A hidden shape caches an empty path, so nothing is drawn until an animation update
        // invalidates it.
        if (hidden) {
            isPathValid = true;
            return path;
        }

        PointF size = this.size.getValue();
        float halfWidth = size.x / 2f;
        float halfHeight = size.y / 2f;
        float radius = this.cornerRadius == null ? 0f : ((FloatAnimation) cornerRadius).getCurrentValue();
        // The clamp keeps opposite arcs from overlapping. For a 100 x 40 size the half sizes are
        // 50 and 20, so a radius of 30 drops to 20 and the short sides become half circles.
        float maxRadius = Math.min(halfWidth, halfHeight);
        if (radius > maxRadius) {
            radius = maxRadius;
        }

        PointF position = this.position.getValue();
        // Drawing starts on the right edge just below the top corner and runs clockwise in screen
        // coordinates, with y growing downward: right edge, bottom, left, then top, each edge
        // followed by its corner arc.
        path.moveTo(position.x + halfWidth, position.y - halfHeight + radius);
        path.lineTo(position.x + halfWidth, position.y + halfHeight - radius);
        // With a radius of 0 the arcs are skipped and the lines meet at sharp corners, giving a
        // plain rectangle.
        if (radius > 0) {
            rect.set(position.x + halfWidth - 2 * radius, position.y + halfHeight - 2 * radius, position.x + halfWidth, position.y + halfHeight);
            // Each arc sweeps 90 degrees inside a 2r square placed in its corner. Angle 0 points
            // right and 90 points down, so 0 to 90 turns the bottom-right corner.
            path.arcTo(rect, 0, 90, false);
        }
        path.lineTo(position.x - halfWidth + radius, position.y + halfHeight);
        if (radius > 0) {
            rect.set(position.x - halfWidth, position.y + halfHeight - 2 * radius, position.x - halfWidth + 2 * radius, position.y + halfHeight);
            path.arcTo(rect, 90, 90, false);
        }
        path.lineTo(position.x - halfWidth, position.y - halfHeight + radius);
        if (radius > 0) {
            rect.set(position.x - halfWidth, position.y - halfHeight, position.x - halfWidth + 2 * radius, position.y - halfHeight + 2 * radius);
            path.arcTo(rect, 180, 90, false);
        }
        path.lineTo(position.x + halfWidth - radius, position.y - halfHeight);
        if (radius > 0) {
            rect.set(position.x + halfWidth - 2 * radius, position.y - halfHeight, position.x + halfWidth, position.y - halfHeight + 2 * radius);
            path.arcTo(rect, 270, 90, false);
        }
        path.close();
        pathCollector.applyMasks(path);

        isPathValid = true;
        return path;
    }

    @Override
    public void onValueChanged() {
        invalidatePath();
    }

    @Override
    public void resolveDependencies(List<DependencyNode2> keyPathElementContents, List<DependencyNode2> currentPartialKeyPath) {
        // Only ShapeAnimationContent entries in SIMULTANEOUSLY mode become masks. This object
        // listens to each one so that a mask change also rebuilds the path.
        for (int i = 0; i < keyPathElementContents.size(); i++) {
            DependencyNode2 content = keyPathElementContents.get(i);
            if (content instanceof ShapeAnimationContent) {
                ShapeAnimationContent shapeAnimationContent = (ShapeAnimationContent) content;
                if (shapeAnimationContent.getType() == TrimPath.MergeMode.SIMULTANEOUSLY) {
                    this.pathCollector.addMask(shapeAnimationContent);
                    shapeAnimationContent.addListener(this);
                }
            }
        }
    }

    @Override
    public <T> void setValueCallback(T property, @Nullable KeyframeValue<T> callback) {
        BaseKeyframeAnimation animation;
        // The three property keys are compared by identity. Any other property is ignored without
        // error.
        if (property == com.airbnb.lottie.j.j) {
            animation = size;
        } else if (property == com.airbnb.lottie.j.l) {
            animation = position;
        } else if (property == com.airbnb.lottie.j.k) {
            animation = cornerRadius;
        } else {
            return;
        }
        animation.setValueCallback(callback);
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        // Key-path matching is delegated to GeometryUtils.addMatching, with this content as the
        // match.
        GeometryUtils.addMatching(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public String getName() {
        return name;
    }
}
