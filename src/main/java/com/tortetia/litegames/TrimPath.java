/*
 * Holds the settings of one trim shape: a name, animatable start and end values, a transform
 * called offset, and a hidden flag. createDrawable passes the trim itself to a TrimContent, which
 * reads these settings through the getters.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public class TrimPath implements AnimationFactory {

    private final String name;
    private final FloatAnimatableValue start;
    private final FloatAnimatableValue end;
    private final AnimatableTransform offset;
    private final boolean hidden;

    public TrimPath(String name, FloatAnimatableValue start, FloatAnimatableValue end,
                    AnimatableTransform offset, boolean hidden) {

        this.name = name;
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.hidden = hidden;
    }

    @Nullable
    @Override
    public DependencyNode2 createDrawable(LottieDrawable drawable, BaseLayer layer) {
        // Never returns null despite the annotation; every call builds a fresh TrimContent bound
        // to this trim.
        return new TrimContent(drawable, layer, this);
    }

    public FloatAnimatableValue getStart() {
        return start;
    }

    public String getName() {
        return name;
    }

    public FloatAnimatableValue getEnd() {
        return end;
    }

    public AnimatableTransform getOffset() {
        return offset;
    }

    public boolean isHidden() {
        return hidden;
    }

}
