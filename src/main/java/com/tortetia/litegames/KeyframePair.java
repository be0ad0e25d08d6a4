/*
 * Immutable holder for two optional animation factories and two optional path values, any of which
 * may be null. The constructor takes both factories first and then both path values, an order that
 * differs from the field declarations.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

public class KeyframePair {
    @Nullable
    public final IntegerKeyframeAnimationFactory firstValue;
    @Nullable
    public final AnimatablePathValue firstTransform;
    @Nullable
    public final IntegerKeyframeAnimationFactory secondValue;
    @Nullable
    public final AnimatablePathValue secondTransform;

    public KeyframePair(@Nullable IntegerKeyframeAnimationFactory firstValue, @Nullable IntegerKeyframeAnimationFactory secondValue, @Nullable AnimatablePathValue firstTransform, @Nullable AnimatablePathValue secondTransform) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.firstTransform = firstTransform;
        this.secondTransform = secondTransform;
    }
}
