package com.huawei.quickcard.framework.background;

/**
 * Repeat
 *
 */
public class Repeat {
    /**
     * Package-private so the drawing code can read the flags directly. If either flag is true, the
     * bitmap is tiled; if both are false, one copy is drawn at the computed position.
     */
    boolean repeatX;

    boolean repeatY;

    /**
     * constructor of Repeat
     *
     * @param repeatX if repeat on x axis
     * @param repeatY if repeat on y axis
     */
    public Repeat(boolean repeatX, boolean repeatY) {
        this.repeatX = repeatX;
        this.repeatY = repeatY;
    }

    public boolean getRepeatY() {
        return repeatY;
    }

    public boolean getRepeatX() {
        return repeatX;
    }

    public void setRepeatX(boolean repeatX) {
        this.repeatX = repeatX;
    }

    public void setRepeatY(boolean repeatY) {
        this.repeatY = repeatY;
    }
}
