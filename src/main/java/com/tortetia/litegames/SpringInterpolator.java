/*
 * Maps animation progress onto spring motion. Each constructor builds a SpringSystem that snaps to
 * 0 and heads to an end position with a start velocity, then installs it as the model.
 * getInterpolation samples that model at the elapsed time and scales the position into a fraction
 * of the travel.
 */
package com.tortetia.litegames;

public class SpringInterpolator extends BaseDynamicInterpolator<SpringInterpolator> {
    /**
     * Default spring: stiffness 800 and damping 15, moving from 0 to 1 from rest.
     */
    public SpringInterpolator() {
        this(new FloatValue(0.0f));
    }

    public SpringInterpolator(FloatValue springConfig) {
        super(springConfig, null);
        SpringSystem springSystem = new SpringSystem(800.0f, 15.0f, getScaledThreshold());
        // Distance 1 from the start at 0, so the value threshold is exactly the default.
        springSystem.setValueThreshold(Math.abs(1.0f) * SpringSystem.DEFAULT_VALUE_THRESHOLD);
        springSystem.snap(0.0f);
        springSystem.setEndPosition(1.0f, 0.0f, -1);
        setModel(springSystem);
    }

    /**
     * Convenience forms wrap a FloatValue of 0 and delegate, so they build the same spring as the
     * FloatValue forms.
     */
    public SpringInterpolator(float stiffness, float damping, float endPosition, float velocity) {
        this(new FloatValue(0.0f), stiffness, damping, endPosition, velocity);
    }

    public SpringInterpolator(float stiffness, float damping, float endPosition, float velocity, float valueThreshold) {
        this(new FloatValue(0.0f), stiffness, damping, endPosition, velocity, valueThreshold);
    }

    public SpringInterpolator(FloatValue springConfig, float stiffness, float damping, float endPosition, float velocity) {
        super(springConfig, null);
        SpringSystem springSystem = new SpringSystem(stiffness, damping, getScaledThreshold());
        // The value threshold grows with travel distance: an end of 2 gives twice the default, and
        // an end of 0 gives zero.
        springSystem.setValueThreshold(Math.abs(endPosition - 0.0f) * SpringSystem.DEFAULT_VALUE_THRESHOLD);
        springSystem.snap(0.0f);
        springSystem.setEndPosition(endPosition, velocity, -1);
        setModel(springSystem);
    }

    public SpringInterpolator(FloatValue springConfig, float stiffness, float damping, float endPosition, float velocity, float valueThreshold) {
        super(springConfig, null);
        // This constructor uses valueThreshold scaled by 0.75 instead of getScaledThreshold() and sets no value
        // threshold.
        SpringSystem springSystem = new SpringSystem(stiffness, damping, valueThreshold * 0.75f);
        springSystem.snap(0.0f);
        springSystem.setEndPosition(endPosition, velocity, -1);
        setModel(springSystem);
    }

    /**
     * Property-based forms animate through the accessor and set no value threshold.
     */
    public <K> SpringInterpolator(FloatAccessor<K> property, float stiffness, float damping, float endPosition) {
        super(property, null);
        SpringSystem springSystem = new SpringSystem(stiffness, damping, getScaledThreshold());
        springSystem.snap(0.0f);
        springSystem.setEndPosition(endPosition, 0.0f, -1);
        setModel(springSystem);
    }

    public <K> SpringInterpolator(FloatAccessor<K> property, float stiffness, float damping, float endPosition, float velocity) {
        super(property, null);
        SpringSystem springSystem = new SpringSystem(stiffness, damping, getScaledThreshold());
        springSystem.snap(0.0f);
        springSystem.setEndPosition(endPosition, velocity, -1);
        setModel(springSystem);
    }

    @Override
    public float getInterpolation(float input) {
        super.getInterpolation(input);
        // An input of exactly 1 returns 1 without sampling the model, so the end value is hit
        // exactly.
        if (Float.compare(input, 1.0f) == 0) {
            return 1.0f;
        }
        // Duration is in milliseconds and the model takes seconds. A duration of 500 at input 0.5
        // gives 0.25.
        float time = (getDuration() * input) / 1000.0f;
        float position = getModel().getPositionAt(time);
        if (getModel().isFinishedAt(time)) {
            StringBuilder sb = new StringBuilder();
            sb.append("done at");
            sb.append(time);
        }
        // Normalizes by the model's remaining distance: with final 1, current 0 and a sampled
        // position of 0.4, the result is 0.4.
        float distance = getModel().getFinalPosition() - getModel().getPosition();
        float endPosition = distance;
        if (getModel() instanceof SpringSystem) {
            endPosition += Math.abs(((SpringSystem) getModel()).getFirstExtremumX());
        }
        // Near-zero distance avoids dividing by it; for a spring the divisor becomes the first
        // extremum size, so with extremum 0.2 and position 0.1 the result is (0.1 + 0.2) / 0.2 =
        // 1.5.
        return FloatUtils.isNearZero(distance) ? (position + endPosition) / endPosition : position / distance;
    }
}
