/*
 * Dependency-graph run for a Guideline widget. It owns one start node whose position comes from
 * the parent's horizontal or vertical run. apply wires that node to the parent's start or end and
 * makes the widget's own start and end depend on it. onUpdate resolves a percentage position from
 * the first target, and applyToWidget writes the solved value as x or y. apply must run before
 * onUpdate, because onUpdate reads the first target that apply adds.
 */
package com.tortetia.litegames;

class WidgetDimensionRun extends LayoutParent {
    /**
     * The widget must be a Guideline, since the constructor casts it; its horizontal and vertical
     * runs are cleared here.
     */
    public WidgetDimensionRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
        constraintWidget.horizontalRun.clear();
        constraintWidget.verticalRun.clear();
        this.orientation = ((Guideline) constraintWidget).getOrientation();
    }

    /**
     * Links node to start in both directions: node becomes a dependent of start, and start becomes
     * a target of node.
     */
    private void link(DependencyNode node) {
        DependencyNode startNode = this.start;
        startNode.dependents.add(node);
        node.targets.add(startNode);
    }

    @Override
    public void onUpdate(UpdateListener2 updateListener2) {
        DependencyNode startNode = this.start;
        // Acts once only: start must be ready to solve and not yet resolved.
        if (!startNode.readyToSolve || startNode.resolved) {
            return;
        }
        DependencyNode target = startNode.targets.get(0);
        Guideline guideline = (Guideline) this.widget;
        // Percentage position: a target value of 900 with percent 0.5 gives 450. Adding 0.5 before
        // truncating rounds to the nearest integer for non-negative values.
        this.start.resolve((int) ((target.value * guideline.getRelativePercent()) + 0.5f));
    }

    @Override
    void apply() {
        Guideline guideline = (Guideline) this.widget;
        int relativeBegin = guideline.getRelativeBegin();
        int relativeEnd = guideline.getRelativeEnd();
        guideline.getRelativePercent();
        // Orientation 1 uses the parent's horizontal run and is later written as x; any other
        // value uses the vertical run and y.
        if (guideline.getOrientation() == 1) {
            // -1 means unset. A begin offset anchors to the parent start with a positive margin;
            // an end offset anchors to the parent end with a negated margin, so end 40 gives
            // margin -40.
            if (relativeBegin != -1) {
                DependencyNode startNode = this.start;
                startNode.targets.add(this.widget.parent.horizontalRun.start);
                this.widget.parent.horizontalRun.start.dependents.add(this.start);
                this.start.margin = relativeBegin;
            } else if (relativeEnd != -1) {
                DependencyNode startNode = this.start;
                startNode.targets.add(this.widget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependents.add(this.start);
                this.start.margin = -relativeEnd;
            } else {
                // With neither offset set, start targets the parent end and is flagged
                // delegateToWidgetRun, so onUpdate can place it as a percentage of that end's
                // value.
                DependencyNode startNode = this.start;
                startNode.delegateToWidgetRun = true;
                startNode.targets.add(this.widget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependents.add(this.start);
            }
            // The guideline's own start and end both follow this start node.
            link(this.widget.horizontalRun.start);
            link(this.widget.horizontalRun.end);
            return;
        }
        if (relativeBegin != -1) {
            DependencyNode startNode = this.start;
            startNode.targets.add(this.widget.parent.verticalRun.start);
            this.widget.parent.verticalRun.start.dependents.add(this.start);
            this.start.margin = relativeBegin;
        } else if (relativeEnd != -1) {
            DependencyNode startNode = this.start;
            startNode.targets.add(this.widget.parent.verticalRun.end);
            this.widget.parent.verticalRun.end.dependents.add(this.start);
            this.start.margin = -relativeEnd;
        } else {
            DependencyNode startNode = this.start;
            startNode.delegateToWidgetRun = true;
            startNode.targets.add(this.widget.parent.verticalRun.end);
            this.widget.parent.verticalRun.end.dependents.add(this.start);
        }
        link(this.widget.verticalRun.start);
        link(this.widget.verticalRun.end);
    }

    @Override
    public void applyToWidget() {
        if (((Guideline) this.widget).getOrientation() == 1) {
            this.widget.setX(this.start.value);
        } else {
            this.widget.setY(this.start.value);
        }
    }

    @Override
    void clear() {
        this.start.clear();
    }

    @Override
    boolean supportsWrapComputation() {
        return false;
    }
}
