package com.tortetia.litegames;

/**
 * A damped spring of mass 1 pulling a value from its start position to its end position. Times
 * are in seconds, the duration in milliseconds. The spring counts as finished once both its
 * distance from the end and its velocity are within the value threshold.
 */
public class SpringSystem extends FlingCurve {
    private static final float MAX_DURATION_MS = 20000f;

    private final float stiffness;
    private final float damping;
    private float valueThreshold;
    private float endPosition;
    private float cachedDuration = -1f;

    public SpringSystem(float stiffness, float damping, float valueThreshold) {
        this.stiffness = stiffness;
        this.damping = damping;
        this.valueThreshold = valueThreshold;
    }

    public SpringSystem setValueThreshold(float valueThreshold) {
        this.valueThreshold = valueThreshold;
        this.cachedDuration = -1f;
        return this;
    }

    /**
     * Puts the value at rest at position.
     */
    public SpringSystem snap(float position) {
        this.position = position;
        this.velocity = 0f;
        this.endPosition = position;
        this.cachedDuration = -1f;
        return this;
    }

    /**
     * Starts the spring from the current position with the given velocity toward endPosition, at
     * time (a negative time means now).
     */
    public SpringSystem setEndPosition(float endPosition, float velocity, long time) {
        this.endPosition = endPosition;
        this.velocity = velocity;
        this.startTime = time < 0 ? System.currentTimeMillis() : time;
        this.distance = Math.abs(endPosition - position);
        this.cachedDuration = -1f;
        return this;
    }

    /**
     * Displacement from the end position (index 0) and velocity (index 1) at time t.
     */
    private double[] solve(double t) {
        double x0 = position - endPosition;
        double v0 = velocity;
        double omega = Math.sqrt(stiffness);
        double zeta = damping / (2.0d * Math.sqrt(stiffness));
        double x;
        double v;
        if (zeta < 1.0d) {
            double omegaD = omega * Math.sqrt(1.0d - zeta * zeta);
            double a = x0;
            double b = (v0 + zeta * omega * x0) / omegaD;
            double decay = Math.exp(-zeta * omega * t);
            double cos = Math.cos(omegaD * t);
            double sin = Math.sin(omegaD * t);
            x = decay * (a * cos + b * sin);
            v = decay * ((-zeta * omega * a + omegaD * b) * cos + (-zeta * omega * b - omegaD * a) * sin);
        } else if (zeta == 1.0d) {
            double a = x0;
            double b = v0 + omega * x0;
            double decay = Math.exp(-omega * t);
            x = (a + b * t) * decay;
            v = (b - omega * (a + b * t)) * decay;
        } else {
            double root = Math.sqrt(zeta * zeta - 1.0d);
            double r1 = -omega * (zeta - root);
            double r2 = -omega * (zeta + root);
            double c1 = (v0 - r2 * x0) / (r1 - r2);
            double c2 = x0 - c1;
            x = c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
            v = c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t);
        }
        return new double[] {x, v};
    }

    @Override
    public float getPositionAt(float time) {
        return (float) (endPosition + solve(time)[0]);
    }

    @Override
    public float getVelocityAt(float time) {
        return (float) solve(time)[1];
    }

    @Override
    public boolean isFinishedAt(float time) {
        double[] state = solve(time);
        return Math.abs(state[0]) <= valueThreshold && Math.abs(state[1]) <= valueThreshold;
    }

    @Override
    public float getFinalPosition() {
        return endPosition;
    }

    /**
     * Milliseconds until the spring stays finished, found in 1 ms steps and capped at 20 s.
     */
    @Override
    public float getDuration() {
        if (cachedDuration < 0f) {
            float lastMoving = 0f;
            for (float ms = 0f; ms <= MAX_DURATION_MS; ms += 1f) {
                if (!isFinishedAt(ms / 1000f)) {
                    lastMoving = ms + 1f;
                }
            }
            cachedDuration = Math.min(lastMoving, MAX_DURATION_MS);
        }
        return cachedDuration;
    }

    /**
     * Seconds until the value first reaches target, or the duration when it never does.
     */
    @Override
    public float getTimeForPosition(float target) {
        float duration = getDuration();
        float previous = position - target;
        for (float ms = 1f; ms <= duration; ms += 1f) {
            float current = getPositionAt(ms / 1000f) - target;
            if (current == 0f || (current > 0f) != (previous > 0f)) {
                return ms / 1000f;
            }
            previous = current;
        }
        return duration / 1000f;
    }

    /**
     * The displacement from the end position where the velocity first turns (the first
     * overshoot), or 0 when the spring does not turn before it finishes.
     */
    public float getFirstExtremumX() {
        float duration = getDuration();
        float previous = velocity;
        for (float ms = 1f; ms <= duration; ms += 1f) {
            double[] state = solve(ms / 1000f);
            if (previous != 0f && (state[1] > 0d) != (previous > 0f)) {
                return (float) state[0];
            }
            previous = (float) state[1];
        }
        return 0f;
    }
}
