/*
 * Steps a fling animation by adding up elapsed time, and reuses one Motion object for every
 * result. advance adds the given milliseconds to the running total, converts the total to seconds,
 * and samples position and velocity at that time. reset zeroes both the total and the motion, so
 * the same instance can run again.
 */
package com.tortetia.litegames;

public class FlingAnimator extends FlingAnimation {
    private float elapsedTime = 0;

    private final FlingAnimation.Motion result;

    public FlingAnimator(float offset, float velocity) {
        super(offset, velocity, FlingAnimation.DEFAULT_VALUE_THRESHOLD);

        elapsedTime = 0;
        result = new FlingAnimation.Motion();
    }

    public FlingAnimator reset() {
        elapsedTime = 0;
        result.position = 0;
        result.velocity = 0;
        return this;
    }

    public FlingAnimation.Motion advance(long time) {
        elapsedTime += time;
        // Time builds up across calls: three advance(16) calls give a total of 48 ms, which is
        // sampled at 0.048 s.
        float timeSecond = elapsedTime / 1000f;
        result.position = getPositionAt(timeSecond);
        result.velocity = getVelocityAt(timeSecond);
        // The same Motion object comes back on every call, so the next advance or reset overwrites
        // values that a caller is still holding.
        return result;
    }
}
