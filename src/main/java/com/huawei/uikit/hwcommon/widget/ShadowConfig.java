package com.huawei.uikit.hwcommon.widget;

/**
 * Shadow configuration.
 */
public class ShadowConfig {
    /**
     * Holds plain values for a shadow; setters store whatever is passed, with no range or sign
     * check.
     */
    private static final int DEFAULT_SHADOW_COLOR = 0xC000000;
    private static final float DEFAULT_SCALE_X = 1.0f;
    /**
     * By default the shadow keeps full width and is scaled to 0.9 vertically, with a blur radius
     * of 12 and inner scale 1.0.
     */
    private static final float DEFAULT_SCALE_Y = 0.9f;
    private static final float DEFAULT_INNER_SCALE = 1.0f;
    private static final float DEFAULT_BLUR_RADIUS = 12.0f;
    private int shadowColor = DEFAULT_SHADOW_COLOR;
    private float scaleX = ShadowConfig.DEFAULT_SCALE_X;
    private float scaleY = ShadowConfig.DEFAULT_SCALE_Y;
    private float innerScale = ShadowConfig.DEFAULT_INNER_SCALE;
    private float blurRadius = ShadowConfig.DEFAULT_BLUR_RADIUS;
    /**
     * isEnabled() returns true for a new instance until setEnabled(false) is called.
     */
    private boolean enabled = true;

    /**
     * Get shadow scale x.
     *
     * @return scale x
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * Set shadow scale x.
     *
     * @param scaleX shadow scale x
     */
    public void setScaleX(float scaleX) {
        // Negative or zero scales are kept as given and reach every reader of this config
        // unchanged.
        this.scaleX = scaleX;
    }

    /**
     * Set shadow color.
     *
     * @param color shadow color
     */
    public void setShadowColor(int color) {
        shadowColor = color;
    }

    /**
     * Set true to enable shadow, false to disable shadow.
     *
     * @param shadowEnable shadow enabled status
     */
    public void setEnabled(boolean shadowEnable) {
        enabled = shadowEnable;
    }

    /**
     * get shadow color.
     *
     * @return shadow color
     */
    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * set blurRadius.
     *
     * @param blurRadius shadow blurRadius
     */
    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    /**
     * get blurRadius.
     *
     * @return blurRadius
     */
    public float getBlurRadius() {
        return blurRadius;
    }

    /**
     * Set shadow inner scale.
     *
     * @param innerScale shadow inner scale
     */
    public void setInnerScale(float innerScale) {
        this.innerScale = innerScale;
    }

    /**
     * Get shadow inner scale.
     *
     * @return innerScale
     */
    public float getInnerScale() {
        return innerScale;
    }

    /**
     * Set shadow scale y.
     *
     * @param scaleY shadow scale y
     */
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * Get shadow scale y.
     *
     * @return shadow scale y
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * Get shadow enabled status.
     *
     * @return true to enable shadow, false to disable shadow
     */
    public boolean isEnabled() {
        return enabled;
    }
}
