/*
 * Builds the outline of an animated Lottie ellipse from its size and position animations. It
 * approximates the ellipse with four cubic Bezier curves and caches the path until an animation or
 * trim path reports a change. setContents must run before getPath for same-time trim paths to be
 * applied. Value changes clear the cache and ask the drawable to redraw, which rebuilds the path
 * on the next getPath.
 */
package com.tortetia.litegames;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class EllipseContent implements PathContent, BaseKeyframeAnimation.ValueChangeListener, DrawingContent {
    // Bezier control point ratio used to approximate a quarter ellipse
    private static final float CIRCLE_CONSTANT = 0.55228f;

    private final Path path = new Path();
    /**
     * Cache flag: cleared by invalidatePath and set at the end of every getPath, including when
     * the shape is hidden.
     */
    private boolean pathValid;
    private final LottieDrawable lottieDrawable;
    private final BaseKeyframeAnimation<?, PointF> sizeAnimation;
    private final BaseKeyframeAnimation<?, PointF> positionAnimation;
    private final ShapeData ellipseData;
    /**
     * Holds the trim paths gathered by setContents and applies them to the finished path.
     */
    private PathMerger pathMerger = new PathMerger();

    private final String name;

    /**
     * Both animations are registered with the layer and observed by this object, so a change to
     * either one invalidates the cached path.
     */
    public EllipseContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeData ellipseData) {
        this.name = ellipseData.getName();
        this.lottieDrawable = lottieDrawable;
        this.sizeAnimation = ellipseData.getSize().createAnimation();
        this.positionAnimation = ellipseData.getPosition().createAnimation();
        this.ellipseData = ellipseData;
        layer.addAnimation(this.sizeAnimation);
        layer.addAnimation(this.positionAnimation);
        this.sizeAnimation.addUpdateListener(this);
        this.positionAnimation.addUpdateListener(this);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void onValueChanged() {
        invalidatePath();
    }

    @Override
    public void setContents(List<ContentModel> contentsBefore, List<ContentModel> contentsAfter) {
        // Only trim paths earlier in the content list whose type is SIMULTANEOUSLY are kept, and
        // this object listens to each so a trim change also rebuilds the path. Any other content
        // is ignored.
        for (int i = 0; i < contentsBefore.size(); i++) {
            ContentModel content = contentsBefore.get(i);
            if (content instanceof TrimPathModel) {
                TrimPathModel trimPath = (TrimPathModel) content;
                if (trimPath.getType() == MergePathModes.MergeMode.SIMULTANEOUSLY) {
                    this.pathMerger.addTrimPath(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
        BaseKeyframeAnimation animation;
        // Properties are matched by identity: one key sends the callback to the size animation,
        // another to the position animation, and any other property returns with no change.
        if (property == com.airbnb.lottie.j.i) {
            animation = this.sizeAnimation;
        } else if (property != com.airbnb.lottie.j.l) {
            return;
        } else {
            animation = this.positionAnimation;
        }
        animation.setValueCallback(callback);
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        KeyPathResolver.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    private void invalidatePath() {
        this.pathValid = false;
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public Path getPath() {
        if (this.pathValid) {
            return this.path;
        }
        this.path.reset();
        // A hidden ellipse leaves the path empty after the reset, yet it is still marked valid
        // below.
        if (!this.ellipseData.isHidden()) {
            PointF size = this.sizeAnimation.getValue();
            float halfWidth = size.x / 2.0f;
            float halfHeight = size.y / 2.0f;
            float cPointX = halfWidth * CIRCLE_CONSTANT;
            float cPointY = halfHeight * CIRCLE_CONSTANT;
            this.path.reset();
            // Both branches start at the top point. The reversed one goes through the left, bottom
            // and right points, and the other goes right, bottom, left, so only the winding
            // direction differs.
            if (this.ellipseData.isReversed()) {
                this.path.moveTo(0.0f, -halfHeight);
                this.path.cubicTo(0.0f - cPointX, -halfHeight, -halfWidth, 0.0f - cPointY, -halfWidth, 0.0f);
                this.path.cubicTo(-halfWidth, 0.0f + cPointY, 0.0f - cPointX, halfHeight, 0.0f, halfHeight);
                this.path.cubicTo(0.0f + cPointX, halfHeight, halfWidth, 0.0f + cPointY, halfWidth, 0.0f);
                this.path.cubicTo(halfWidth, 0.0f - cPointY, 0.0f + cPointX, -halfHeight, 0.0f, -halfHeight);
            } else {
                this.path.moveTo(0.0f, -halfHeight);
                this.path.cubicTo(0.0f + cPointX, -halfHeight, halfWidth, 0.0f - cPointY, halfWidth, 0.0f);
                this.path.cubicTo(halfWidth, 0.0f + cPointY, 0.0f + cPointX, halfHeight, 0.0f, halfHeight);
                this.path.cubicTo(0.0f - cPointX, halfHeight, -halfWidth, 0.0f + cPointY, -halfWidth, 0.0f);
                this.path.cubicTo(-halfWidth, 0.0f - cPointY, 0.0f - cPointX, -halfHeight, 0.0f, -halfHeight);
            }
            PointF position = this.positionAnimation.getValue();
            // The ellipse is built centred on the origin and then shifted, so the position value
            // is its centre.
            this.path.offset(position.x, position.y);
            this.path.close();
            // Trims are applied after the offset and close, so they act on the final positioned
            // outline.
            this.pathMerger.apply(this.path);
        }
        this.pathValid = true;
        return this.path;
    }
}
