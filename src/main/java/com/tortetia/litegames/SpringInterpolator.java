package com.tortetia.litegames;

/**
 * Maps an animation fraction to a spring position, normalised over the start-to-end distance.
 */
public class SpringInterpolator extends BaseDynamicInterpolator<SpringInterpolator> {
    public SpringInterpolator() {
        this(new FloatValue(0.0f));
    }

    public SpringInterpolator(FloatValue springConfig) {
        super(springConfig, null);
        // The spring runs from 0 to 1 with end velocity 0.
        SpringSystem springSystem = new SpringSystem(800.0f, 15.0f, getScaledThreshold());
        springSystem.setValueThreshold(Math.abs(1.0f) * SpringSystem.DEFAULT_VALUE_THRESHOLD);
        springSystem.snap(0.0f);
        springSystem.setEndPosition(1.0f, 0.0f, -1);
        setModel(springSystem);
    }

    public SpringInterpolator(float f, float f2, float f3, float f4) {
        this(new FloatValue(0.0f), f, f2, f3, f4);
    }

    public SpringInterpolator(float f, float f2, float f3, float f4, float f5) {
        this(new FloatValue(0.0f), f, f2, f3, f4, f5);
    }

    public SpringInterpolator(FloatValue springConfig, float f, float f2, float f3, float f4) {
        super(springConfig, null);
        SpringSystem springSystem = new SpringSystem(f, f2, getScaledThreshold());
        // The start is snapped to 0, so the threshold scales with the end value. An end of 2 gives
        // twice the default threshold.
        springSystem.setValueThreshold(Math.abs(f3 - 0.0f) * SpringSystem.DEFAULT_VALUE_THRESHOLD);
        springSystem.snap(0.0f);
        springSystem.setEndPosition(f3, f4, -1);
        setModel(springSystem);
    }

    public SpringInterpolator(FloatValue springConfig, float f, float f2, float f3, float f4, float f5) {
        super(springConfig, null);
        // This constructor uses f5 scaled by 0.75 instead of getScaledThreshold() and sets no value
        // threshold.
        SpringSystem springSystem = new SpringSystem(f, f2, f5 * 0.75f);
        springSystem.snap(0.0f);
        springSystem.setEndPosition(f3, f4, -1);
        setModel(springSystem);
    }

    public <K> SpringInterpolator(FloatAccessor<K> property, float f, float f2, float f3) {
        super(property, null);
        SpringSystem springSystem = new SpringSystem(f, f2, getScaledThreshold());
        springSystem.snap(0.0f);
        springSystem.setEndPosition(f3, 0.0f, -1);
        setModel(springSystem);
    }

    public <K> SpringInterpolator(FloatAccessor<K> property, float f, float f2, float f3, float f4) {
        super(property, null);
        SpringSystem springSystem = new SpringSystem(f, f2, getScaledThreshold());
        springSystem.snap(0.0f);
        springSystem.setEndPosition(f3, f4, -1);
        setModel(springSystem);
    }

    @Override
    public float getInterpolation(float f) {
        super.getInterpolation(f);
        // An input of exactly 1 returns 1, so the animation always finishes on its target.
        if (Float.compare(f, 1.0f) == 0) {
            return 1.0f;
        }
        // Duration is in milliseconds and the model takes seconds. A duration of 500 at f 0.5
        // gives 0.25.
        float time = (getDuration() * f) / 1000.0f;
        float position = getModel().getPositionAt(time);
        if (getModel().isFinishedAt(time)) {
            StringBuilder sb = new StringBuilder();
            sb.append("done at");
            sb.append(time);
        }
        // In the normal case the result is position divided by distance. With start 0, end 2 and
        // position 1, that gives 0.5.
        float distance = getModel().getFinalPosition() - getModel().getPosition();
        float endPosition = distance;
        // For a SpringSystem, the alternate divisor is widened by the magnitude of the first
        // extremum.
        if (getModel() instanceof SpringSystem) {
            endPosition += Math.abs(((SpringSystem) getModel()).getFirstExtremumX());
        }
        return FloatUtils.isNearZero(distance) ? (position + endPosition) / endPosition : position / distance;
    }
}
