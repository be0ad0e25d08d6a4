package com.tortetia.litegames;

/**
 * An {@link Item} that carries a mirror value and its real mirror, which {@link TimelineList}
 * copies from one item to the next.
 */
public class InterpolableItem extends Item {
    private float mirror;
    private float realMirror;

    public InterpolableItem(int index) {
        super(index);
    }

    public float getMirror() {
        return mirror;
    }

    public float getRealMirror() {
        return realMirror;
    }

    public void setMirror(float mirror, float realMirror) {
        this.mirror = mirror;
        this.realMirror = realMirror;
    }
}
