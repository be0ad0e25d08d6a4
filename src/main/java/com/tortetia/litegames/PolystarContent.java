/*
 * Builds an Android Path for a Lottie polystar shape, either a regular polygon or a star, from
 * keyframe animations for point count, position, rotation, radii and roundedness. The constructor
 * registers each animation with the layer and subscribes this object to its updates. Any update,
 * or a change in a linked trim path, clears the cache flag and invalidates the drawable. getPath
 * rebuilds the geometry only when that flag is clear, shifts it by the animated position and
 * applies the collected trim-path masks.
 */
package com.tortetia.litegames;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

/**
 * A polygon path content.
 */
public class PolystarContent implements PathProvider, BaseKeyframeAnimation.AnimationListener, CompositeListener {

    private final String name;
    private final LottieDrawable drawable;
    private final PolystarShape.PolystarType polystarType;
    private final boolean hidden;
    private final Path path = new Path();
    private final BaseKeyframeAnimation<?, Float> pointsAnimation;
    private final BaseKeyframeAnimation<?, PointF> positionAnimation;
    private final BaseKeyframeAnimation<?, Float> rotationAnimation;
    @Nullable
    private final BaseKeyframeAnimation<?, Float> innerRadiusAnimation;
    private final BaseKeyframeAnimation<?, Float> outerRadiusAnimation;
    @Nullable
    private final BaseKeyframeAnimation<?, Float> innerRoundednessAnimation;
    private final BaseKeyframeAnimation<?, Float> outerRoundednessAnimation;

    /**
     * True while path holds current geometry; getPath sets it after building and markDirty clears
     * it.
     */
    private boolean dirty;
    /**
     * Collects the trim paths found in resolveDependencies and applies them to each rebuilt path.
     */
    private PathMaskList pathBuilder = new PathMaskList();

    public PolystarContent(LottieDrawable lottieDrawable, BaseLayer layer, PolystarShape polystarShape) {
        drawable = lottieDrawable;
        name = polystarShape.getName();
        polystarType = polystarShape.getType();
        hidden = polystarShape.isHidden();
        pointsAnimation = polystarShape.getPoints().createAnimation();
        positionAnimation = polystarShape.getPosition().createAnimation();
        rotationAnimation = polystarShape.getRotation().createAnimation();
        outerRadiusAnimation = polystarShape.getOuterRadius().createAnimation();
        outerRoundednessAnimation = polystarShape.getOuterRoundedness().createAnimation();
        // Only stars get inner radius and inner roundedness animations; for polygons those fields
        // stay null, and the registration below and setValueCallback check for that.
        if (polystarType == PolystarShape.PolystarType.STAR) {
            innerRadiusAnimation = polystarShape.getInnerRadius().createAnimation();
            innerRoundednessAnimation = polystarShape.getInnerRoundedness().createAnimation();
        } else {
            innerRadiusAnimation = null;
            innerRoundednessAnimation = null;
        }

        layer.addAnimation(pointsAnimation);
        layer.addAnimation(positionAnimation);
        layer.addAnimation(rotationAnimation);
        layer.addAnimation(outerRadiusAnimation);
        layer.addAnimation(outerRoundednessAnimation);
        if (polystarType == PolystarShape.PolystarType.STAR) {
            layer.addAnimation(innerRadiusAnimation);
            layer.addAnimation(innerRoundednessAnimation);
        }

        pointsAnimation.addUpdateListener(this);
        positionAnimation.addUpdateListener(this);
        rotationAnimation.addUpdateListener(this);
        outerRadiusAnimation.addUpdateListener(this);
        outerRoundednessAnimation.addUpdateListener(this);
        if (polystarType == PolystarShape.PolystarType.STAR) {
            innerRadiusAnimation.addUpdateListener(this);
            innerRoundednessAnimation.addUpdateListener(this);
        }
    }

    /**
     * Places one vertex per point on a circle of the outer radius, starting at rotation minus 90
     * degrees and stepping 2π/points. With 5 points and rotation 0 the start is at -90°, above the
     * centre since Android's y axis points down, followed by -18°, 54°, 126°, 198° and 270°, which
     * closes the outline. Fractional point counts are floored here, unlike for stars.
     */
    private void createPolygonPath() {
        int points = (int) Math.floor(pointsAnimation.getValue());
        float rotation = rotationAnimation == null ? 0 : rotationAnimation.getValue();
        double currentAngle = Math.toRadians(rotation - 90.0);
        double anglePerPoint = (float) (2 * Math.PI / points);

        float outerRoundedness = outerRoundednessAnimation.getValue() / 100f;
        float radius = outerRadiusAnimation.getValue();
        float x;
        float y;
        x = (float) (radius * Math.cos(currentAngle));
        y = (float) (radius * Math.sin(currentAngle));
        path.moveTo(x, y);
        currentAngle += anglePerPoint;

        int numPoints = (int) Math.ceil(points);
        for (int i = 0; i < numPoints; i++) {
            float previousX = x;
            float previousY = y;
            x = (float) (radius * Math.cos(currentAngle));
            y = (float) (radius * Math.sin(currentAngle));

            // With roundedness, each edge becomes a cubic whose control points sit perpendicular
            // to the radius at each end, at a distance of radius × roundedness × 0.25; roundedness
            // 50 with radius 100 gives 12.5.
            if (outerRoundedness != 0) {
                float cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2f);
                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);

                float cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2f);
                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);

                float cpRadius = radius * outerRoundedness * 0.25f;

                path.cubicTo(previousX - cp1Dx * cpRadius, previousY - cp1Dy * cpRadius, x + cp2Dx * cpRadius, y + cp2Dy * cpRadius, x, y);
            } else {
                path.lineTo(x, y);
            }
            currentAngle += anglePerPoint;
        }

        PointF position = positionAnimation.getValue();
        path.offset(position.x, position.y);
        path.close();
    }

    /**
     * Alternates outer and inner vertices, two per point, half a step apart. A fractional count
     * such as 5.5 adds a partial point. The start angle shifts by half a step times 0.5, and the
     * first vertex sits halfway between inner and outer radius. The loop then runs ceil(5.5) × 2 =
     * 12 times, shortening the step before the final vertex and giving that vertex the partial
     * radius.
     */
    private void createStarPath() {
        float points = pointsAnimation.getValue();
        float rotation = rotationAnimation == null ? 0 : rotationAnimation.getValue();

        double currentAngle = Math.toRadians(rotation - 90.0);
        float anglePerPoint = (float) (2 * Math.PI / points);
        float halfAnglePerPoint = anglePerPoint / 2f;

        float partialPointAmount = points - (int) points;

        if (partialPointAmount != 0) {
            currentAngle += halfAnglePerPoint * (1f - partialPointAmount);
        }

        float outerRadius = outerRadiusAnimation.getValue();
        float innerRadius = innerRadiusAnimation.getValue();
        float innerRoundedness = 0f;
        if (innerRoundednessAnimation != null) {
            innerRoundedness = innerRoundednessAnimation.getValue() / 100f;
        }
        float outerRoundedness = 0f;
        if (outerRoundednessAnimation != null) {
            outerRoundedness = outerRoundednessAnimation.getValue() / 100f;
        }

        float x;
        float y;
        float partialPointRadius = 0f;
        if (partialPointAmount != 0) {
            partialPointRadius = (outerRadius - innerRadius) * partialPointAmount + innerRadius;
            x = (float) (partialPointRadius * Math.cos(currentAngle));
            y = (float) (partialPointRadius * Math.sin(currentAngle));
            path.moveTo(x, y);
            currentAngle += anglePerPoint * partialPointAmount / 2f;
        } else {
            // Whole counts start at the outer radius; with 5 points the half step is 36°, so the
            // ten loop vertices run -54°, -18° and so on, ending at 270°, the start.
            x = (float) (outerRadius * Math.cos(currentAngle));
            y = (float) (outerRadius * Math.sin(currentAngle));
            path.moveTo(x, y);
            currentAngle += halfAnglePerPoint;
        }

        boolean longSegment = false;
        double numPoints = Math.ceil(points) * 2;
        for (int i = 0; i < numPoints; i++) {
            // longSegment starts false, so the first loop vertex is inner and the radii alternate
            // from there.
            float radius = longSegment ? outerRadius : innerRadius;
            float dTheta = halfAnglePerPoint;
            if (partialPointRadius != 0 && i == numPoints - 2) {
                dTheta = anglePerPoint * partialPointAmount / 2f;
            }
            if (partialPointRadius != 0 && i == numPoints - 1) {
                radius = partialPointRadius;
            }
            float previousX = x;
            float previousY = y;
            x = (float) (radius * Math.cos(currentAngle));
            y = (float) (radius * Math.sin(currentAngle));
            if (innerRoundedness == 0 && outerRoundedness == 0) {
                path.lineTo(x, y);
            } else {
                float cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2f);
                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);

                float cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2f);
                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);

                // The handle leaving the previous vertex uses that vertex's radius and
                // roundedness, and the handle entering the new vertex uses the new vertex's, which
                // is why the two pick opposite sides of longSegment.
                float cp1Roundedness = longSegment ? innerRoundedness : outerRoundedness;
                float cp2Roundedness = longSegment ? outerRoundedness : innerRoundedness;
                float cp1Radius = longSegment ? innerRadius : outerRadius;
                float cp2Radius = longSegment ? outerRadius : innerRadius;

                // Handle lengths scale with radius × roundedness by a fixed factor and point
                // perpendicular to the radius, as in the polygon case.
                float cp1x = cp1Radius * cp1Roundedness * 0.47829f;
                float cp1y = cp1Dx * cp1x;
                float cp1z = cp1Dy * cp1x;

                float cp2x = cp2Radius * cp2Roundedness * 0.47829f;
                float cp2y = cp2Dx * cp2x;
                float cp2z = cp2Dy * cp2x;

                // Handles next to the partial point shrink in proportion to its size: the outgoing
                // handle of the first curve and the incoming handle of the last curve.
                if (partialPointAmount != 0) {
                    if (i == 0) {
                        cp1y *= partialPointAmount;
                        cp1z *= partialPointAmount;
                    } else if (i == numPoints - 1) {
                        cp2y *= partialPointAmount;
                        cp2z *= partialPointAmount;
                    }
                }

                path.cubicTo(previousX - cp1y, previousY - cp1z, x + cp2y, y + cp2z, x, y);
            }

            currentAngle += dTheta;
            longSegment = !longSegment;
        }

        PointF position = positionAnimation.getValue();
        path.offset(position.x, position.y);
        path.close();
    }

    /**
     * Clearing the flag forces the next getPath to rebuild, and invalidating makes the drawable
     * redraw.
     */
    private void markDirty() {
        dirty = false;
        drawable.invalidateSelf();
    }

    /**
     * Returns the cached path while the flag is set; otherwise it resets and rebuilds it, and a
     * hidden shape yields an empty path that is cached too. Every call returns the same Path
     * object, so a caller's reference changes on the next rebuild.
     */
    @Override
    public Path getPath() {
        if (dirty) {
            return path;
        }

        path.reset();
        if (hidden) {
            dirty = true;
            return path;
        }

        switch (polystarType) {
            case STAR:
                createStarPath();
                break;
            case POLYGON:
                createPolygonPath();
                break;
            default:
                break;
        }

        // Masks are applied after the shape is closed and shifted, so trim paths cut the final
        // outline.
        path.close();
        pathBuilder.applyMasks(path);
        dirty = true;
        return path;
    }

    @Override
    public void onValueChanged() {
        markDirty();
    }

    /**
     * Only trim contents in simultaneous merge mode become masks; this object listens to each of
     * them, so trim changes also rebuild the path.
     */
    @Override
    public void resolveDependencies(List<DependencyNode2> contents, List<DependencyNode2> otherContents) {
        for (int i = 0; i < contents.size(); i++) {
            DependencyNode2 content = contents.get(i);
            if (content instanceof ShapeAnimationContent) {
                ShapeAnimationContent trimPath = (ShapeAnimationContent) content;
                if (trimPath.getType() == TrimPathShape.MergeMode.SIMULTANEOUSLY) {
                    pathBuilder.addMask(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }

    /**
     * Matches the property by identity against constants of j and hands the callback to the
     * matching animation. The two inner-animation branches are skipped for polygons, whose inner
     * animations are null, and unmatched properties are ignored.
     */
    @Override
    public <T> void setValueCallback(T property, @Nullable KeyframeValue<T> callback) {
        if (property == com.airbnb.lottie.j.u) {
            pointsAnimation.setCallback((KeyframeValue<Float>) callback);
        } else if (property == com.airbnb.lottie.j.v) {
            rotationAnimation.setCallback((KeyframeValue<Float>) callback);
        } else if (property == com.airbnb.lottie.j.l) {
            positionAnimation.setCallback((KeyframeValue<PointF>) callback);
        } else if (property == com.airbnb.lottie.j.w && innerRadiusAnimation != null) {
            innerRadiusAnimation.setCallback((KeyframeValue<Float>) callback);
        } else if (property == com.airbnb.lottie.j.x) {
            outerRadiusAnimation.setCallback((KeyframeValue<Float>) callback);
        } else if (property == com.airbnb.lottie.j.y && innerRoundednessAnimation != null) {
            innerRoundednessAnimation.setCallback((KeyframeValue<Float>) callback);
        } else if (property == com.airbnb.lottie.j.z) {
            outerRoundednessAnimation.setCallback((KeyframeValue<Float>) callback);
        }
    }


    /**
     * Delegates key-path matching to GeometryUtils.addMatching with this content as the match
     * target.
     */
    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator,
                               KeyPath currentPartialKeyPath) {
        GeometryUtils.addMatching(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public String getName() {
        return name;
    }
}
