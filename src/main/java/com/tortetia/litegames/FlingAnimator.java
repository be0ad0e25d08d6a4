package com.tortetia.litegames;

public class FlingAnimator extends FlingAnimation {
    private float elapsedTime = 0;

    private final FlingCalculator.Motion result;

    public FlingAnimator(float offset, float velocity) {
        super(offset, velocity, FlingAnimation.DEFAULT_VALUE_THRESHOLD);

        elapsedTime = 0;
        result = new FlingCalculator.Motion();
    }

    public FlingAnimator reset() {
        elapsedTime = 0;
        result.position = 0;
        result.velocity = 0;
        return this;
    }

    /**
     * Time is in milliseconds and accumulates across calls, so 16 then 16 gives 0.032 s. The same
     * Motion object is overwritten and returned on every call.
     */
    public FlingCalculator.Motion advance(long time) {
        elapsedTime += time;
        float timeSecond = elapsedTime / 1000f;
        result.position = getPosition(timeSecond);
        result.velocity = getVelocity(timeSecond);
        return result;
    }
}
