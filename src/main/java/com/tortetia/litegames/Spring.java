/*
 * Models a damped spring moving from startValue to endValue: setters change parameters,
 * recalculate picks an overdamped, critically damped or underdamped curve for the offset from
 * endValue, and getValueAtTime adds endValue back onto that curve. Until recalculate runs after
 * the setters, the curve is the static one, so the value stays at endValue with zero velocity.
 * isAtRest checks a sampled value and velocity against the accuracy thresholds.
 */
package com.tortetia.litegames;

/**
 * Simple damped spring physics implementation.
 */
public class Spring {

    private float startValue = 0;
    private float startVelocity = 0;
    private float endValue = 1;
    private float valueAccuracy = 0.001f;
    private float stiffness = 228;
    private float damping = 30;
    private float mass = 1;

    private float timeEstimateSpan = 0.001f;

    /**
     * Starts as a curve that is always zero, and is kept as the fallback when mass is zero or the
     * overdamped roots nearly coincide.
     */
    private SpringCurve calcSpring = new StaticCurve();

    /**
     * Kept at 62.5 times valueAccuracy by setValueAccuracy; the default 0.001 gives 0.0625.
     */
    private float velocityAccuracy = 62.5f * valueAccuracy;

    private SpringCurve createCalcSpring () {
        // Curves model displacement from endValue, so at time zero their value is startValue -
        // endValue.
        float valueAmount = startValue - endValue;
        // Its sign picks the regime; with defaults 30*30 - 4*1*228 = 900 - 912 = -12, so the
        // default spring is underdamped.
        float discriminant = damping * damping - 4 * mass * stiffness;

        // A zero mass would divide by zero below, so the current curve is returned unchanged.
        if (mass == 0) {
            return calcSpring;
        } else if (discriminant == 0) { // critically damped spring
            // Repeated root -damping/(2*mass); slope is chosen so velocityAt(0) = rate*offset +
            // slope equals startVelocity.
            float criticalDamp = -damping / (2 * mass);
            float criticalVelocity = startVelocity - criticalDamp * valueAmount;
            return new CriticallyDampedCurve(valueAmount, criticalVelocity, criticalDamp);
        } else if (discriminant > 0) { // overdamped spring
            float r1 = (float) ((-damping - Math.sqrt(discriminant)) / (2 * mass));
            float r2 = (float) ((-damping + Math.sqrt(discriminant)) / (2 * mass));
            // r1 is below r2 here; nearly equal roots would make the division below blow up, so
            // the current curve is kept.
            float degrade = r2 - r1;
            if (Math.abs(degrade) < 1.0E-6F) {
                return calcSpring;
            } else {
                // Solves A + B = valueAmount and A*r1 + B*r2 = startVelocity, giving B here and A
                // as valueAmount - B.
                float startVelocityState = (startVelocity - r1 * valueAmount) / degrade;
                float stable = valueAmount - startVelocityState;
                return new OverdampedCurve(stable, startVelocityState, r1, r2);
            }
        }
        // underdamped spring
        float omega = (float) (Math.sqrt(4 * mass * stiffness - damping * damping) / (2 * mass));
        // With defaults, omega above is sqrt(912 - 900)/2 ≈ 1.732 and c1 is -15; adjVelocity makes
        // velocityAt(0) = adjVelocity*omega + c1*valueAmount equal startVelocity, e.g. start 0,
        // end 1, velocity 0 gives (0 - 15)/1.732 ≈ -8.66.
        float c1 = -damping / (2 * mass);
        float adjVelocity = (startVelocity - c1 * valueAmount) / omega;
        return new UnderdampedCurve(valueAmount, adjVelocity, omega, c1);
    }

    public float getEndValue() {
        return this.endValue;
    }

    public float getValueAtTime(long ms) {
        // Milliseconds become seconds because the curves use seconds; at 0 ms the result is
        // startValue once recalculated.
        float time = ms / 1000f;
        return calcSpring.valueAt(time) + endValue;
    }

    public float getVelocityAtTime(long ms) {
        return calcSpring.velocityAt(ms / 1000f);
    }

    public Spring recalculate () {
        calcSpring = createCalcSpring();
        return this;
    }

    public boolean isAtRest(float value, float velocity) {
        // Both tests must pass; with defaults, speed under 0.0625 and value within 0.001 of
        // endValue.
        return Math.abs(velocity) < velocityAccuracy && Math.abs(value - endValue) < valueAccuracy;
    }


    /* Parameters */
    public Spring setDamping(float damping) {
        this.damping = damping;
        return this;
    }

    public Spring setEndValue(float endValue) {
        this.endValue = endValue;
        return this;
    }

    public Spring setStartValue(float startValue) {
        this.startValue = startValue;
        return this;
    }

    public Spring setStartVelocity(float startVelocity) {
        this.startVelocity = startVelocity;
        return this;
    }

    public Spring setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public Spring setValueAccuracy(float valueAccuracy) {
        this.valueAccuracy = valueAccuracy;
        velocityAccuracy = 62.5f * valueAccuracy;
        return this;
    }


    /* SpringCurve classes */
    interface SpringCurve {
        float valueAt(float time);
        float velocityAt(float time);
    }

    class OverdampedCurve implements SpringCurve {
        float coeffA;
        float coeffB;
        float rateA;
        float rateB;

        OverdampedCurve(float coeffA, float coeffB, float rateA, float rateB) {
            this.coeffA = coeffA;
            this.coeffB = coeffB;
            this.rateA = rateA;
            this.rateB = rateB;
        }

        @Override
        public float valueAt (float time) {
            return coeffA * (float) Math.pow(Math.E, rateA * time) + coeffB * (float) Math.pow(Math.E, rateB * time);
        }

        @Override
        public float velocityAt(float time) {
            return (coeffA * rateA * (float) Math.pow(Math.E, rateA * time)) +
                    (coeffB * rateB * (float) Math.pow(Math.E, rateB * time));
        }
    }

    class StaticCurve implements SpringCurve {

        @Override
        public float valueAt(float time) {
            return 0;
        }

        @Override
        public float velocityAt(float time) {
            return 0;
        }
    }

    class CriticallyDampedCurve implements SpringCurve {
        float offset;
        float slope;
        float rate;

        CriticallyDampedCurve(float offset, float slope, float rate) {
            this.offset = offset;
            this.slope = slope;
            this.rate = rate;
        }

        @Override
        public float valueAt(float time) {
            return (float)((offset + slope * time) * Math.pow(Math.E, rate * time));
        }

        @Override
        public float velocityAt(float time) {
            float result1 = (float)(Math.pow(Math.E, rate * time));
            float resultA = offset + time * slope;
            // Product rule on (offset + slope*t)*e^(rate*t).
            return (rate * resultA * result1) + (slope * result1);
        }
    }

    class UnderdampedCurve implements SpringCurve {
        float cosCoeff;
        float sinCoeff;
        float omega;
        float decay;

        UnderdampedCurve(float cosCoeff, float sinCoeff, float omega, float decay) {

            this.cosCoeff = cosCoeff;
            this.sinCoeff = sinCoeff;
            this.omega = omega;
            this.decay = decay;
        }

        @Override
        public float valueAt(float time) {
            return (float) Math.pow(Math.E, decay * time) * ((cosCoeff * (float) Math.cos(omega * time)) + (sinCoeff * (float) Math.sin(omega * time)));
        }

        @Override
        public float velocityAt(float time) {
            float valueA = (float)(Math.pow(Math.E, decay * time));
            float valueB = (float)Math.cos(omega * time);
            float valueC = (float)Math.sin(omega * time);
            // Product rule on e^(decay*t)*(cosCoeff*cos + sinCoeff*sin), with the oscillating
            // part's derivative first.
            return ((sinCoeff * omega * valueB) - (omega * cosCoeff * valueC)) * valueA +
                (decay * valueA * ((sinCoeff * valueC) + (cosCoeff * valueB)));
        }
    }

    @Override
    public String toString() {
        return "Spring{" + "startValue=" + startValue + ", startVelocity=" + startVelocity + ", endValue=" + endValue + ", valueAccuracy=" + valueAccuracy +
            ", stiffness=" + stiffness + ", damping=" + damping + ", mass=" + mass + ", timeEstimateSpan=" + timeEstimateSpan + ", calcSpring=" + calcSpring +
            ", velocityAccuracy=" + velocityAccuracy + '}';
    }
}
