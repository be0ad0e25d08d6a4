/*
 * Implements the steps() timing function by precomputing one output value per step, then returning
 * the value of whichever step interval contains the input fraction. The constructor fixes the step
 * width and fills the value list from the direction, so both must be given at construction. The
 * enum maps direction keywords to constants and falls back to JUMP_NONE for unknown names.
 */
package com.huawei.quickapp.framework.ui.component.animation;

import android.view.animation.Interpolator;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Interpolator for the CSS steps() timing function.
 */
class StepsInterpolator implements Interpolator {
    float stepsCount;
    StepDirection direction;

    float stepsInterval;
    ArrayList<Float> list = new ArrayList<>();
    float stepTime;

    public StepsInterpolator(float steps, StepDirection stepDirection) {
        this.stepsCount = steps;
        this.direction = stepDirection;

        // Input width of each step; every direction splits the input range into stepsCount equal
        // parts.
        this.stepTime = 1.F / steps;

        setInitialValues(stepDirection);
    }

    /**
     * Each direction picks a first value and a spacing: START and JUMP_START begin one step up,
     * END and JUMP_END begin at 0, JUMP_BOTH uses stepsCount + 1 gaps, and JUMP_NONE uses
     * stepsCount - 1 gaps so its last step reaches 1.
     */
    private void setInitialValues(@NotNull StepDirection direction) {
        switch (direction) {
            case JUMP_START:
                stepsInterval = 1.f / stepsCount;
                setBreakPoints(stepsInterval, stepsInterval);
                break;
            case JUMP_BOTH:
                stepsInterval = 1.f / (stepsCount + 1.f);
                setBreakPoints(stepsInterval, stepsInterval);
                break;
            case JUMP_END:
                stepsInterval = 1.f / stepsCount;
                setBreakPoints(0.0F, stepsInterval);
                break;
            case JUMP_NONE:
                // With a single step there is no gap to divide, so the spacing is 0 and the output
                // stays at 0.
                stepsInterval = stepsCount > 1.f ? 1.f / (stepsCount - 1.f) : 0.0F;
                setBreakPoints(0.0F, stepsInterval);
                break;
            case START:
                stepsInterval = 1.f / stepsCount;
                setBreakPoints(stepsInterval, stepsInterval);
                break;
            case END:
                stepsInterval = 1.f / stepsCount;
                setBreakPoints(0.0F, stepsInterval);
                break;
            default:
                break;
        }
    }

    /**
     * Example: 4 steps with END give 0, 0.25, 0.5, 0.75; with START they give 0.25, 0.5, 0.75, 1.
     */
    private void setBreakPoints(Float initialValue, Float step) {
        for (int i = 0; i < (int) stepsCount; i++) {
            Float interval = initialValue + i * step;
            // Any value above 1 is floored, which pulls a value such as 1.0000001 back down to 1.
            if (interval > 1.f) {
                interval = (float) Math.floor(interval);
            }
            list.add(i, interval);
        }
    }

    @Override
    public float getInterpolation(float input) {
        // Base on Input, find the segment
        // And return related value
        for (int i = 0; i < (int) stepsCount; i++) {
            // Intervals are closed at both ends, so an input on a boundary returns the lower
            // step's value; with 4 steps, input 0.25 falls in step 0.
            if ((i * stepTime <= input && input <= ((i + 1) * stepTime))) {
                return list.get(i);
            }
        }

        // Reached for inputs outside every interval, such as a negative input.
        return 0;
    }

    public enum StepDirection {
        JUMP_START("jump-start"),
        JUMP_END("jump-end"),
        JUMP_NONE("jump-none"),
        JUMP_BOTH("jump-both"),
        START("start"),
        END("end");

        String direction;

        StepDirection(String direction) {
            this.direction = direction;
        }

        public static StepDirection findStepDirection(String directionName) {
            StepDirection[] values = StepDirection.values();
            for (StepDirection value : values) {
                if (value.direction.equals(directionName)) {
                    return value;
                }
            }
            // Unrecognised keywords, including null, fall back to JUMP_NONE.
            return StepDirection.JUMP_NONE;
        }

        public String getDirection() {
            return direction;
        }
    }
}
