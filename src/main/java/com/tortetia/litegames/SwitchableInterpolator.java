/*
 * MotionInterpolator that hands interpolation, velocity and finished checks to whichever curve was
 * configured last: configureLinear switches to the linear curve held from construction,
 * configureSpring to a spring curve built on first use and kept for reuse.
 */
package com.tortetia.litegames;

import androidx.constraintlayout.motion.widget.MotionInterpolator;

public class SwitchableInterpolator extends MotionInterpolator {
    private LinearCurve linearCurve = new LinearCurve();
    /**
     * The linear curve is active from the start, so calls before any configure go to it.
     */
    private CurveInterpolator2 activeCurve = linearCurve;
    private SpringInterpolator3 splineCurve;

    @Override
    public float getVelocity() {
        return this.activeCurve.getVelocity();
    }

    public void configureLinear(float k4, float x, float speed, float pos, float end, float stiffnessInput) {
        this.activeCurve = this.linearCurve;
        this.linearCurve.configure(k4, x, speed, pos, end, stiffnessInput);
    }

    public boolean isFinished() {
        return this.activeCurve.isFinished();
    }

    public void configureSpring(float k1, float k3, float k4, float x1, float x2, float x3, float x4, int stiffnessInput) {
        // Created lazily and reused, so a second configureSpring reconfigures the same instance.
        if (this.splineCurve == null) {
            this.splineCurve = new SpringInterpolator3();
        }
        this.activeCurve = this.splineCurve;
        this.splineCurve.configure(k1, k3, k4, x1, x2, x3, x4, stiffnessInput);
    }

    @Override
    public float getInterpolation(float input) {
        return this.activeCurve.getInterpolation(input);
    }
}
