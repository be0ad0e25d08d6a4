/*
 * Animation interpolator driven by a damped spring. configure sets the position, target, mass,
 * stiffness, damping, rest threshold and bounce flags. Each getInterpolation call advances the
 * spring by the input delta since the previous call and returns the new position, so the input
 * acts as elapsed time. Because the state carries across calls, results depend on the order of the
 * inputs. isAtRest compares an energy-based amplitude with the threshold.
 */
package com.tortetia.litegames;

public class SpringInterpolator3 implements CurveInterpolator2 {
    private double target;
    private float position;
    private float velocity;
    private float mass;
    private double startValue;
    private float threshold;
    private float lastInput;
    private double stiffness;
    double damping = 0.5;
    private boolean finished = false;

    private int flags = 0;

    // Advances the spring by the given time using midpoint integration in sub-steps.
    private void simulate(double elapsed) {
        double stiffness = this.stiffness;
        double damping = this.damping;
        // A zero delta returns before the step count is computed, which would otherwise divide by
        // zero.
        if (elapsed == 0.0) {
            return;
        }
        // The step count shrinks as the delta grows. For example, stiffness 100, mass 1 and
        // elapsed 0.016 give sqrt = 10, 10 * 0.016 * 4 = 0.64, 9 / 0.64 + 1 = 15.06, so 15 steps.
        // A negative delta gives a value below 1, which truncates to zero or fewer steps and
        // leaves the position unchanged.
        int steps = (int) (9.0 / (Math.sqrt(stiffness / this.mass) * elapsed * 4.0) + 1.0);
        double step = elapsed / steps;
        for (int n = 0; n < steps; n++) {
            float position = this.position;
            double target = this.target;
            float velocity = this.velocity;
            float mass = this.mass;
            // Half-step velocity from the spring force -k(x - target) minus damping times
            // velocity, divided by mass.
            double midVelocity = velocity + (-stiffness * (position - target) - velocity * damping) / mass * step / 2.0;
            double deltaVelocity = (-(position + step * midVelocity / 2.0 - target) * stiffness - midVelocity * damping)
                    / mass * step;
            float newVelocity = this.velocity = (float) (velocity + deltaVelocity);
            // Moves the position by the average of the old and new velocity over the sub-step.
            float newPosition = (float) (position + (velocity + deltaVelocity / 2.0) * step);
            this.position = newPosition;
            int flags = this.flags;
            if (flags > 0) {
                // Bit 1 bounces off 0, bit 2 bounces off 1.
                if (newPosition < 0.0F && (flags & 1) == 1) {
                    this.position = -newPosition;
                    this.velocity = -newVelocity;
                }
                float currentPosition = this.position;
                if (currentPosition > 1.0F && (flags & 2) == 2) {
                    this.position = 2.0F - currentPosition;
                    this.velocity = -this.velocity;
                }
            }
        }
    }

    @Override
    public float getOffset() {
        return 0.0F;
    }

    @Override
    public boolean isAtRest() {
        double displacement = position - this.target;
        double stiffness = this.stiffness;
        double velocity = this.velocity;
        // Amplitude is sqrt((m·v² + k·d²) / k). For example, k = 100, m = 1, d = 0.1 and v = 0
        // give sqrt(1 / 100) = 0.1, which is at rest for a threshold of 0.1.
        return Math.sqrt((velocity * velocity * mass + stiffness * displacement * displacement) / stiffness) <= threshold;
    }

    public void configure(float position, float target, float startValue, float mass, float stiffness, float damping,
            float threshold, int flags) {
        this.target = target;
        this.damping = damping;
        this.finished = false;
        this.position = position;
        this.startValue = startValue;
        this.stiffness = stiffness;
        this.mass = mass;
        this.threshold = threshold;
        this.flags = flags;
        this.lastInput = 0.0F;
    }

    @Override
    public float getInterpolation(float input) {
        // configure resets lastInput to 0, so the first call after it uses the input itself as the
        // elapsed time.
        simulate(input - lastInput);
        lastInput = input;
        return position;
    }
}
