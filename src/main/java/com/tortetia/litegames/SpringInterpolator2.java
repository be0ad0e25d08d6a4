package com.tortetia.litegames;

/**
 * The type Spring interpolator.
 */
public class SpringInterpolator2 extends BaseSpringInterpolator<SpringInterpolator2> {

    /**
     * The default spring runs from 0 to 1 with zero end velocity, using fixed model parameters 800
     * and 15.
     */
    public SpringInterpolator2() {
        this(new FloatValue(0.0f));
    }

    /**
     * Instantiates a new Spring interpolator.
     *
     * @param dampingRatio   the damping ratio
     * @param stiffness      the stiffness
     * @param finalPosition  the final position
     * @param finalVelocity  the final velocity
     */
    public SpringInterpolator2(float dampingRatio, float stiffness, float finalPosition, float finalVelocity) {
        this(new FloatValue(0.0f), dampingRatio, stiffness, finalPosition, finalVelocity);
    }

    /**
     * Instantiates a new Spring interpolator.
     *
     * @param dampingRatio    the damping ratio
     * @param stiffness       the stiffness
     * @param finalPosition   the final position
     * @param finalVelocity   the final velocity
     * @param velocityFactor  the velocity factor
     */
    public SpringInterpolator2(float dampingRatio, float stiffness, float finalPosition, float finalVelocity, float velocityFactor) {
        this(new FloatValue(0.0f), dampingRatio, stiffness, finalPosition, finalVelocity, velocityFactor);
    }

    /**
     * Instantiates a new Spring interpolator.
     *
     * @param <K>          the type parameter
     * @param floatValue   the float value
     * @param dampingRatio the damping ratio
     * @param stiffness    the stiffness
     * @param finalPosition  the final position
     */
    public  <K> SpringInterpolator2(FloatAccessor<K> floatValue, float dampingRatio, float stiffness, float finalPosition) {
        super(floatValue, null);
        FlingAnimation flingAnimation = new FlingAnimation(dampingRatio, stiffness, getStartVelocity());
        // Every constructor starts the model at position 0. Constructors that set no threshold
        // keep the model's default.
        flingAnimation.snap(0.0f);
        flingAnimation.setEndPosition(finalPosition, 0.0f, -1L);
        setModel(flingAnimation);
    }

    public <K> SpringInterpolator2(FloatAccessor<K> floatValue, float dampingRatio, float stiffness, float finalPosition, float finalVelocity) {
        super(floatValue, null);
        FlingAnimation flingAnimation = new FlingAnimation(dampingRatio, stiffness, getStartVelocity());
        flingAnimation.snap(0.0f);
        flingAnimation.setEndPosition(finalPosition, finalVelocity, -1L);
        setModel(flingAnimation);
    }

    /**
     * spring interpolator2
     *
     * @param value the value
     */
    public SpringInterpolator2(FloatValue value) {
        super(value, null);
        FlingAnimation flingAnimation = new FlingAnimation(800.0f, 15.0f, getStartVelocity());
        // The threshold scales with travel distance, here |1 - 0| = 1, so it equals the default.
        flingAnimation.setValueThreshold(Math.abs(1.0f - 0.0f) * FlingAnimation.DEFAULT_VALUE_THRESHOLD);
        flingAnimation.snap(0.0f);
        flingAnimation.setEndPosition(1.0f, 0.0f, -1L);
        setModel(flingAnimation);
    }

    /**
     * Instantiates a new Spring animation.
     *
     * @param floatValue     the float value
     * @param dampingRatio   the damping ratio
     * @param stiffness      the stiffness
     * @param finalPosition  the final position
     * @param finalVelocity  the final velocity
     */
    public SpringInterpolator2(FloatValue floatValue, float dampingRatio, float stiffness, float finalPosition, float finalVelocity) {
        super(floatValue, null);
        FlingAnimation flingAnimation = new FlingAnimation(dampingRatio, stiffness, getStartVelocity());
        // The threshold is proportional to the travel distance. For example, finalPosition 2 gives
        // twice the default threshold.
        flingAnimation.setValueThreshold(Math.abs(finalPosition - 0.0f) * FlingAnimation.DEFAULT_VALUE_THRESHOLD);
        flingAnimation.snap(0.0f);
        flingAnimation.setEndPosition(finalPosition, finalVelocity, -1L);
        setModel(flingAnimation);
    }

    public SpringInterpolator2(FloatValue value, float dampingRatio, float stiffness, float finalPosition, float finalVelocity, float velocityFactor) {
        super(value, null);
        // The scaled factor replaces getStartVelocity() as the model's third argument. For
        // example, 4.0 becomes 3.0.
        velocityFactor *= 0.75f;
        FlingAnimation flingAnimation = new FlingAnimation(dampingRatio, stiffness, velocityFactor);
        flingAnimation.snap(0.0f);
        flingAnimation.setEndPosition(finalPosition, finalVelocity, -1L);
        setModel(flingAnimation);
    }


    /**
     * Maps the elapsed fraction of the animation to the interpolated fraction.
     *
     * @param input the elapsed fraction of the animation
     * @return the interpolated fraction
     */
    @Override
    public float getInterpolation(float input) {
        super.getInterpolation(input);

        // An input of exactly 1 always returns 1, so the animation ends on its target even if the
        // spring has not settled.
        if (Float.compare(input, 1.0f) == 0) {
            return 1.0f;
        }

        // Converts the elapsed fraction to seconds. For example, input 0.5 with a 600 ms duration
        // gives 0.3 s.
        float curTimeSeconds = input * getDuration() / 1000.0f;
        //目前曲线差值
        float value = getModel().getPosition(curTimeSeconds);
        if (getModel().isAtEquilibrium(curTimeSeconds)) {
            String tag = "done at" + curTimeSeconds;
        }

        // sy is the travel distance. sy2 adds the first extremum's magnitude, for fling models
        // only.
        float sy = getModel().getEndPosition() - getModel().getStartPosition();
        float sy2 = (getModel() instanceof FlingAnimation ? Math.abs((float) ((FlingAnimation) getModel()).getFirstExtremumX()) : 0) + sy;
        // Position is normalised by distance. For example, sy = 2 and value 1 gives 0.5. When sy
        // is near zero, sy2 is used instead so the divisor is not near zero.
        float result = FloatUtils.isNearZero(sy) ? (value + sy2) / sy2 : value / sy;
        return result;
    }

}
