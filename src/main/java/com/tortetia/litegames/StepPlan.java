package com.tortetia.litegames;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public class StepPlan {
    @Nullable
    public final String label;
    public final long delay;
    public final List<PlanStep> steps;
    public final List<PlanAction> actions;
    @Nullable
    public final PlanConfig config;

    /**
     * The lists are wrapped as unmodifiable views, so later changes made by the caller to the
     * original lists still show through.
     */
    public StepPlan(@Nullable String label, long delay, List<PlanStep> steps, List<PlanAction> actions, @Nullable PlanConfig config) {
        this.label = label;
        this.delay = delay;
        this.steps = Collections.unmodifiableList(steps);
        this.actions = Collections.unmodifiableList(actions);
        this.config = config;
    }

    public StepPlan(@Nullable String label, long delay, List<PlanStep> steps, List<PlanAction> actions) {
        this(label, delay, steps, actions, null);
    }

    /**
     * Linear search that returns the index of the first step with a matching id, or -1 when there
     * is none.
     */
    public int indexOfStep(int step) {
        int stepCount = this.steps.size();
        int index = 0;
        while (index < stepCount) {
            if (this.steps.get(index).id != step) {
                index++;
            } else {
                return index;
            }
        }
        return -1;
    }
}
