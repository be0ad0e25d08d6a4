/*
 * Abstract base for fling motion curves: it holds the shared state (position, velocity, start
 * time, acceleration, distance, maximum velocity), and subclasses supply the duration, final
 * position and time, position and velocity mapping. setDistance returns this so calls can be
 * chained.
 */
package com.tortetia.litegames;

/**
 * fling 曲线的基类
 *
 */

public abstract class FlingCurve {

    /**
     * The default stop threshold of the models, relative to a travel of 1.
     */
    public static final float DEFAULT_VALUE_THRESHOLD = 0.001f;

    protected float position = 0;
    protected float velocity = 0;
    protected long startTime = 0;

    protected float acceleration = 0;
    /**
     * Float.MIN_VALUE is the smallest positive float, so these start just above zero until
     * setDistance runs.
     */
    protected float distance = Float.MIN_VALUE;
    protected float maxVelocity = Float.MIN_VALUE;

    public abstract float getDuration();

    public abstract float getFinalPosition();

    public float getPosition() {
        return position;
    }

    public float getVelocity() {
        return velocity;
    }

    public FlingCurve setDistance(float distance) {
        this.distance = Math.abs(distance);
        // Max velocity scales with distance: a distance of -2 is stored as 2 and gives a max
        // velocity of 125.
        this.maxVelocity = this.distance * 62.5f;
        return this;
    }

    public float getStartTime() {
        return startTime;
    }

    public abstract float getPositionAt(float time);
    public abstract float getVelocityAt(float ut);
    public abstract float getTimeForPosition(float distance);
    public abstract boolean isFinishedAt(float time);

}
