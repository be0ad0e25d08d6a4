package com.tortetia.litegames;

/**
 * Options of a card component's blur: the blur radius in dp (0 leaves the content sharp).
 */
public class BlurOptions {
    private float radius;

    public BlurOptions(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
