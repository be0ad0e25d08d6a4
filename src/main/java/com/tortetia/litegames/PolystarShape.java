/*
 * Immutable description of a star or polygon shape in a Lottie animation. It holds a type, a point
 * count, position, rotation, inner and outer radius and roundedness values, and a hidden flag.
 * createDrawable turns it into a PolystarContent bound to the given drawable and layer, which
 * reads these values through the getters. Nothing here validates the values, and a null type from
 * PolystarType.fromValue is stored as given.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

/**
 * Star or polygon shape definition.
 */
public class PolystarShape implements AnimationFactory {

    /**
     * Maps the integer shape codes to types: 1 is STAR and 2 is POLYGON.
     */
    public enum PolystarType {
        STAR(1),
        POLYGON(2);

        private final int value;

        PolystarType(int value) {
            this.value = value;
        }

        /**
         * Convert the integer value argument to the corresponding PolystarType enum class.
         * Return null if the corresponding enum class is not found
         *
         * @return enum class when corresponding enum class is found
         */
        public static PolystarType fromValue(int value) {
            // Linear scan over the constants; for example, fromValue(2) returns POLYGON and
            // fromValue(0) returns null, so callers must handle null.
            for (PolystarType polystarType : PolystarType.values()) {
                if (polystarType.value == value) {
                    return polystarType;
                }
            }
            return null;
        }
    }

    private final String name;
    private final PolystarType type;
    private final AnimatablePointValue<PointF, PointF> position;
    private final FloatAnimatableValue rotation;
    private final FloatAnimatableValue points;
    private final FloatAnimatableValue outerRadius;
    private final FloatAnimatableValue outerRoundedness;
    private final FloatAnimatableValue innerRadius;
    private final FloatAnimatableValue innerRoundedness;
    private final boolean hidden;

    /**
     * The parameter order differs from the field order: points comes before position and rotation,
     * and the RoundedClip arguments become the roundedness fields.
     */
    public PolystarShape(String name, PolystarType type, FloatAnimatableValue points,
        AnimatablePointValue<PointF, PointF> position, FloatAnimatableValue rotation, FloatAnimatableValue outerRadius, FloatAnimatableValue outerRoundedClip,
        FloatAnimatableValue innerRadius, FloatAnimatableValue innerRoundedClip, boolean hidden) {
        this.name = name;
        this.type = type;
        this.points = points;
        this.position = position;
        this.rotation = rotation;
        this.outerRadius = outerRadius;
        this.outerRoundedness = outerRoundedClip;
        this.innerRadius = innerRadius;
        this.innerRoundedness = innerRoundedClip;
        this.hidden = hidden;
    }

    @Override
    public DependencyNode2 createDrawable(LottieDrawable drawable, BaseLayer layer) {
        // Builds a new content object on every call; nothing is cached here.
        return new PolystarContent(drawable, layer, this);
    }

    public FloatAnimatableValue getOuterRadius() {
        return outerRadius;
    }

    public FloatAnimatableValue getInnerRadius() {
        return innerRadius;
    }

    public String getName() {
        return name;
    }

    public FloatAnimatableValue getOuterRoundedness() {
        return outerRoundedness;
    }

    public FloatAnimatableValue getInnerRoundedness() {
        return innerRoundedness;
    }

    public FloatAnimatableValue getPoints() {
        return points;
    }

    public AnimatablePointValue<PointF, PointF> getPosition() {
        return position;
    }

    public FloatAnimatableValue getRotation() {
        return rotation;
    }

    public PolystarType getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }

}
