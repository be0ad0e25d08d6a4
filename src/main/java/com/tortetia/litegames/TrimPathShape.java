/*
 * Immutable Lottie trim path model: a name, start and end path values, an offset and a hidden
 * flag, all set once in the constructor and read through getters. toContent turns it into a
 * TrimPathContent for the given drawable and layer, passing this model so the content can read
 * these values.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public class TrimPathShape implements ContentModel {
    private final String name;
    private final AnimatablePathValue start;
    private final AnimatablePathValue end;
    private final AnimatableOffsetValue offset;
    private final boolean hidden;

    public TrimPathShape(String name, AnimatablePathValue start, AnimatablePathValue end, AnimatableOffsetValue offset, boolean hidden) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.hidden = hidden;
    }

    /**
     * Always builds a new content object, so it never actually returns null.
     */
    @Nullable
    @Override
    public Content toContent(LottieDrawable drawable, ModelLayer layer) {
        return new TrimPathContent(drawable, layer, this);
    }

    public AnimatablePathValue getStart() {
        return start;
    }

    public String getName() {
        return name;
    }

    public AnimatablePathValue getEnd() {
        return end;
    }

    public AnimatableOffsetValue getOffset() {
        return offset;
    }

    public boolean isHidden() {
        return hidden;
    }
}
