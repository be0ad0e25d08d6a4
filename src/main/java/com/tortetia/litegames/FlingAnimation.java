package com.tortetia.litegames;

/**
 * A fling slowed by friction: the velocity decays exponentially from its start value and the
 * fling finishes once it is within the value threshold. Times are in seconds, the duration in
 * milliseconds.
 */
public class FlingAnimation extends FlingCurve {
    /**
     * Friction rate per second.
     */
    private static final float FRICTION = 4.2f;

    private final float valueThreshold;

    public FlingAnimation(float startPosition, float startVelocity, float valueThreshold) {
        this.position = startPosition;
        this.velocity = startVelocity;
        this.valueThreshold = Math.abs(valueThreshold);
    }

    @Override
    public float getPositionAt(float time) {
        return position + velocity / FRICTION * (1f - (float) Math.exp(-FRICTION * time));
    }

    @Override
    public float getVelocityAt(float time) {
        return velocity * (float) Math.exp(-FRICTION * time);
    }

    @Override
    public float getFinalPosition() {
        return position + velocity / FRICTION;
    }

    @Override
    public float getDuration() {
        if (Math.abs(velocity) <= valueThreshold || valueThreshold == 0f) {
            return 0f;
        }
        return (float) (Math.log(Math.abs(velocity) / valueThreshold) / FRICTION * 1000d);
    }

    /**
     * Seconds until the fling reaches target, or the duration when it stops short of it.
     */
    @Override
    public float getTimeForPosition(float target) {
        double ratio = 1d - (target - position) * FRICTION / velocity;
        if (velocity == 0f || ratio <= 0d || ratio > 1d) {
            return getDuration() / 1000f;
        }
        return (float) Math.min(-Math.log(ratio) / FRICTION, getDuration() / 1000f);
    }

    @Override
    public boolean isFinishedAt(float time) {
        return time * 1000f >= getDuration();
    }

    /**
     * Position and velocity at one moment.
     */
    public static class Motion {
        public float position;

        public float velocity;
    }
}
