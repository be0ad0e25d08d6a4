/*
 * Immutable mask settings: a combining mode, a keyframed path, an integer animatable and an
 * inversion flag, all fixed at construction and read back through getters. The constructor's
 * sourceCoordinates argument is what getSource returns, and its opacity argument is what getTarget
 * returns.
 */
package com.tortetia.litegames;

public class MaskParams{

    public enum MaskMode {
        MASK_MODE_ADD,
        MASK_MODE_SUBTRACT,
        MASK_MODE_INTERSECT,
        MASK_MODE_NONE
    }

    private final MaskMode mode;

    private final PathKeyframeAnimation source;

    private final IntegerAnimatable target;

    private final boolean inverted;

    public MaskParams(MaskMode maskMode, PathKeyframeAnimation sourceCoordinates, IntegerAnimatable opacity, boolean inverted) {
        this.mode = maskMode;
        this.source = sourceCoordinates;
        this.target = opacity;
        this.inverted = inverted;
    }

    public MaskMode getMode() {
        return mode;
    }

    public PathKeyframeAnimation getSource() {
        return source;
    }

    public IntegerAnimatable getTarget() {
        return target;
    }

    public boolean isInverted() {
        return inverted;
    }
}
