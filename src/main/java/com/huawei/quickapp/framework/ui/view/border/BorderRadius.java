package com.huawei.quickapp.framework.ui.view.border;

/**
 * Border radii of a component: the shorthand radius and each corner, each with its unit. A value
 * that is not set is NaN with unit 0; unit 1 is a length in px and unit 2 a fraction of the size
 * (from a percentage).
 */
public class BorderRadius {
    public static final int UNIT_NONE = 0;

    public static final int UNIT_PX = 1;

    public static final int UNIT_PERCENT = 2;

    private float borderRadius = Float.NaN;

    private int borderRadiusUnit = UNIT_NONE;

    private float topLeftRadius = Float.NaN;

    private int topLeftRadiusUnit = UNIT_NONE;

    private float topRightRadius = Float.NaN;

    private int topRightRadiusUnit = UNIT_NONE;

    private float bottomRightRadius = Float.NaN;

    private int bottomRightRadiusUnit = UNIT_NONE;

    private float bottomLeftRadius = Float.NaN;

    private int bottomLeftRadiusUnit = UNIT_NONE;

    /**
     * The text of a unit: "px", "%", or "" for none.
     */
    public String getUnitByIntValue(int unit) {
        if (unit == UNIT_PX) {
            return "px";
        }
        if (unit == UNIT_PERCENT) {
            return "%";
        }
        return "";
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public int getBorderRadiusUnit() {
        return borderRadiusUnit;
    }

    public void setBorderRadius(float radius, int unit) {
        borderRadius = radius;
        borderRadiusUnit = unit;
    }

    public float getTopLeftRadius() {
        return topLeftRadius;
    }

    public int getTopLeftRadiusUnit() {
        return topLeftRadiusUnit;
    }

    public void setTopLeftRadius(float radius, int unit) {
        topLeftRadius = radius;
        topLeftRadiusUnit = unit;
    }

    public float getTopRightRadius() {
        return topRightRadius;
    }

    public int getTopRightRadiusUnit() {
        return topRightRadiusUnit;
    }

    public void setTopRightRadius(float radius, int unit) {
        topRightRadius = radius;
        topRightRadiusUnit = unit;
    }

    public float getBottomRightRadius() {
        return bottomRightRadius;
    }

    public int getBottomRightRadiusUnit() {
        return bottomRightRadiusUnit;
    }

    public void setBottomRightRadius(float radius, int unit) {
        bottomRightRadius = radius;
        bottomRightRadiusUnit = unit;
    }

    public float getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public int getBottomLeftRadiusUnit() {
        return bottomLeftRadiusUnit;
    }

    public void setBottomLeftRadius(float radius, int unit) {
        bottomLeftRadius = radius;
        bottomLeftRadiusUnit = unit;
    }
}
