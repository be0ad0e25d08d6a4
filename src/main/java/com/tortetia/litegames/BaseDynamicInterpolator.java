/*
 * Drives an Android Interpolator from a FlingCurve model. getInterpolation turns the animator's
 * 0..1 fraction into seconds and samples the model's position at that time. It passes time,
 * velocity, time-for-position and position to an optional FrameListener, then divides the position
 * by a range taken from the model. Each constructor picks a threshold, which getScaledThreshold
 * exposes at 75%, and setModel swaps the curve and returns this as the subclass type for chaining.
 */
package com.tortetia.litegames;

import android.view.animation.Interpolator;

import java.math.BigDecimal;

public abstract class BaseDynamicInterpolator<T extends BaseDynamicInterpolator<T>> implements Interpolator {
    /**
     * Each threshold is 1/n through BigDecimal; every divisor here gives a terminating decimal,
     * which BigDecimal.divide without a MathContext needs or it throws ArithmeticException.
     */
    public static final float THRESHOLD_TENTH = new BigDecimal(1).divide(new BigDecimal("10")).floatValue();
    public static final float THRESHOLD_256TH = new BigDecimal(1).divide(new BigDecimal("256")).floatValue();
    public static final float THRESHOLD_500TH = new BigDecimal(1).divide(new BigDecimal("500")).floatValue();
    public static final float THRESHOLD_1000TH = new BigDecimal(1).divide(new BigDecimal("1000")).floatValue();
    private FrameListener listener;
    float maxValue = Float.MAX_VALUE;
    float minValue = -Float.MAX_VALUE;
    private FlingCurve model;
    private long defaultDuration = 300;
    final FloatAccessor property;
    private float threshold;

    public interface FrameListener {
        void onAnimationFrame(float time, float velocity, float timeForPosition, float position);
    }

    <K> BaseDynamicInterpolator(FloatAccessor<K> property, FlingCurve model) {
        this.model = model;
        this.property = property;
        // Properties are matched by identity against the PropertyTypes constants: rotations get
        // 0.1, alpha 1/256, scale 1/500, and anything else 1.0.
        if (property == PropertyTypes.ROTATION_X || property == PropertyTypes.ROTATION || property == PropertyTypes.ROTATION_Y) {
            this.threshold = THRESHOLD_TENTH;
        } else if (property == PropertyTypes.ALPHA) {
            this.threshold = THRESHOLD_256TH;
        } else if (property == PropertyTypes.SCALE_X || property == PropertyTypes.SCALE_Y) {
            this.threshold = THRESHOLD_500TH;
        } else {
            this.threshold = 1.0f;
        }
    }

    BaseDynamicInterpolator(FloatValue valueHolder, FlingCurve model) {
        this.model = model;
        // Adapts a bare value holder to the accessor shape; the target object argument is ignored
        // and every read or write goes to valueHolder.
        this.property = new FloatAccessor<Object>("FloatValueHolder") {
            @Override
            public float getValue(Object object) {
                return valueHolder.getValue();
            }

            @Override
            public void setValue(Object object, float value) {
                valueHolder.setValue(value);
            }
        };
        this.threshold = THRESHOLD_1000TH;
    }

    protected float getValueRange() {
        return Math.abs(getModel().getVelocity() - getModel().getPosition());
    }

    public float getDuration() {
        return getModel().getDuration();
    }

    public final <T extends FlingCurve> T getModel() {
        return (T) this.model;
    }

    /**
     * For example a threshold of 1.0 gives 0.75, and the alpha threshold 1/256 gives about 0.0029.
     */
    final float getScaledThreshold() {
        return this.threshold * 0.75f;
    }

    public T setModel(FlingCurve curve) {
        this.model = curve;
        return (T) this;
    }

    @Override
    public float getInterpolation(float input) {
        // Treats the duration as milliseconds: input 0.5 with a 300 duration gives 0.15 seconds.
        float time = (input * getDuration()) / 1000.0f;
        // The value returned is the position at that time, normalised.
        float position = getModel().getPositionAt(time);
        if (this.listener != null) {
            this.listener.onAnimationFrame(time, getModel().getVelocityAt(time), getModel().getTimeForPosition(time), position);
        }
        // A zero range returns 0 instead of dividing, which would give an infinite or NaN
        // fraction.
        if (getValueRange() != 0.0f) {
            return position / getValueRange();
        }
        return 0.0f;
    }
}
