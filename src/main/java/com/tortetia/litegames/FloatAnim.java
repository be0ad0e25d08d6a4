package com.tortetia.litegames;

/**
 * One animated value of a {@link FloatSequence}: it moves from where it stood when its target was
 * last set to that target, in step with the progress fraction (0 to 1) the caller's animator gives.
 */
public class FloatAnim {
    /**
     * Length of one move in ms, as the caller's animator runs it.
     */
    private final int animDuration;

    private float startValue;

    private float targetValue;

    private float lastFraction = 1f;

    public FloatAnim(int animDuration, float targetValue) {
        this.animDuration = animDuration;
        this.startValue = targetValue;
        this.targetValue = targetValue;
    }

    /**
     * The value at the given progress of the current move; fractions outside 0..1 are clamped.
     */
    public float getValue(float fraction) {
        lastFraction = Math.max(0f, Math.min(1f, fraction));
        return startValue + (targetValue - startValue) * lastFraction;
    }

    /**
     * Starts a new move from the value last given, so a move cut short goes on without a jump.
     */
    public void setTargetValue(float target) {
        startValue = startValue + (targetValue - startValue) * lastFraction;
        targetValue = target;
        lastFraction = 0f;
    }
}
