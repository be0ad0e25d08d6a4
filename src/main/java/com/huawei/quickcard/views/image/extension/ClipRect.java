package com.huawei.quickcard.views.image.extension;

import com.tortetia.litegames.LengthValue;

/**
 * The part of an image kept when it is clipped: the margin cut from each side.
 */
public class ClipRect {
    private final LengthValue left;

    private final LengthValue top;

    private final LengthValue right;

    private final LengthValue bottom;

    public ClipRect(LengthValue left, LengthValue top, LengthValue right, LengthValue bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public LengthValue getLeft() {
        return left;
    }

    public LengthValue getTop() {
        return top;
    }

    public LengthValue getRight() {
        return right;
    }

    public LengthValue getBottom() {
        return bottom;
    }
}
