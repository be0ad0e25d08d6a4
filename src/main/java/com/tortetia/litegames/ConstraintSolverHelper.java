/*
 * Pins a child widget whose size matches its parent straight to the parent's edges in a linear
 * constraint system, one axis at a time. For each axis where the container is not wrap-content and
 * the widget is match-parent, it creates solver variables for both anchors, fixes them by equality
 * to the margin-derived positions, and marks that axis resolved. A separate helper tests bit
 * masks.
 */
package com.tortetia.litegames;

public class ConstraintSolverHelper {
    static boolean[] flags = new boolean[3];

    static void resolveMatchParent(ConstraintWidgetContainer constraintWidgetContainer,
                                   LinearSystem linearSystem, ConstraintWidget widget) {
        // Both axes are reset to -1 first, so an axis the branches below skip reads as unresolved;
        // 2 marks an axis fixed here.
        widget.horizontalResolution = -1;
        widget.verticalResolution = -1;
        if (constraintWidgetContainer.dimensionBehaviors[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && widget.dimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int left = widget.left.margin;
            // This holds the right edge position, not a width: a container width of 400 with a
            // right margin of 16 gives 384, and setHorizontalDimension receives (left, 384).
            int width = constraintWidgetContainer.getWidth() - widget.right.margin;
            widget.left.solverVariable = linearSystem.createObjectVariable(widget.left);
            widget.right.solverVariable = linearSystem.createObjectVariable(widget.right);
            linearSystem.addEquality(widget.left.solverVariable, left);
            linearSystem.addEquality(widget.right.solverVariable, width);
            widget.horizontalResolution = 2;
            widget.setHorizontalDimension(left, width);
        }
        if (constraintWidgetContainer.dimensionBehaviors[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && widget.dimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int top = widget.top.margin;
            int height = constraintWidgetContainer.getHeight() - widget.bottom.margin;
            widget.top.solverVariable = linearSystem.createObjectVariable(widget.top);
            widget.bottom.solverVariable = linearSystem.createObjectVariable(widget.bottom);
            linearSystem.addEquality(widget.top.solverVariable, top);
            linearSystem.addEquality(widget.bottom.solverVariable, height);
            // A baseline variable is fixed only when the baseline distance is positive or the
            // visibility code is 8. It is placed at top plus that distance, for example top 10 and
            // distance 20 give 30.
            if (widget.baselineDistance > 0 || widget.getVisibility() == 8) {
                widget.baseline.solverVariable = linearSystem.createObjectVariable(widget.baseline);
                linearSystem.addEquality(widget.baseline.solverVariable, top + widget.baselineDistance);
            }
            widget.verticalResolution = 2;
            widget.setVerticalDimension(top, height);
        }
    }

    /**
     * True only when every bit of flag is set in accessFlags. With accessFlags 0b0101, flag 0b0100
     * gives true and flag 0b0110 gives false; a flag of 0 is always true.
     */
    public static final boolean hasFlag(int accessFlags, int flag) {
        return (accessFlags & flag) == flag;
    }
}
