/*
 * Holds a colour in polar form of Lab space: lightness as depth, the distance from the neutral
 * axis as radius, and the hue angle in degrees. Radius and depth can be changed, and toColor
 * rebuilds an ARGB value with the angle kept as it was.
 */
package com.tortetia.litegames;

public class PolarPoint {
    private float radius;
    private float depth;
    private float angle;

    public PolarPoint(int color) {
        initFrom(color);
    }

    public PolarPoint(PolarPoint source) {
        this.depth = source.depth;
        this.radius = source.radius;
        this.angle = source.angle;
    }

    private void initFrom(int color) {
        LabColor lab = new LabColor(color);
        this.depth = lab.getLightness();
        this.radius = (float) Math.sqrt(Math.pow(lab.getGreenRed(), 2.0d) + Math.pow(lab.getBlueYellow(), 2.0d));
        float angle = (float) Math.atan2(lab.getBlueYellow(), lab.getGreenRed());
        this.angle = angle;
        // atan2 gives radians in (-π, π]; positive values turn straight into degrees, others
        // become 360 minus their size, so -π/2 maps to 270 and 0 maps to 360.
        this.angle = (float) (angle > 0.0f ?
                (angle / 3.141592653589793d) * 180.0d :
                360.0d - ((Math.abs(angle) / 3.141592653589793d) * 180.0d));
    }

    public float getRadius() {
        return radius;
    }

    public float getAngle() {
        return angle;
    }

    public float getDepth() {
        return depth;
    }

    public PolarPoint setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public PolarPoint setDepth(float depth) {
        this.depth = depth;
        return this;
    }

    public int toColor() {
        float newLightness = this.depth;
        // Back to Cartesian: a is radius times cos and b is radius times sin of the angle in
        // radians; for example radius 10 at 90 degrees gives a near 0 and b of 10.
        float newA = (float) (this.radius * Math.cos((this.angle / 180.0f) * 3.141592653589793d));
        float newB = (float) (this.radius * Math.sin((this.angle / 180.0f) * 3.141592653589793d));
        return new LabColor(newLightness, newA, newB).toArgb();
    }
}
