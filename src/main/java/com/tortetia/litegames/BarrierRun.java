/*
 * Resolves a constraint-layout barrier's position from the widgets it references. setupBarrier
 * links the barrier's start node to one edge node of each child, choosing the side and axis by
 * barrier type, so those nodes become its dependents. resolveFromDependencies then takes the
 * minimum or maximum of their values plus the barrier margin. pinToBarrier writes the resolved
 * value back to the widget as a horizontal or vertical position.
 */
package com.tortetia.litegames;

class BarrierRun extends LayoutParent {
    public BarrierRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }

    /**
     * Adds the node to the start node's targets and the start node to the node's dependents, which
     * is the reverse of the child links made in setupBarrier.
     */
    private void linkDependency(DependencyNode dependencyNode) {
        this.startNode.targets.add(dependencyNode);
        dependencyNode.dependents.add(this.startNode);
    }

    @Override // com.tortetia.litegames.LayoutParent
    void clear() {
        this.resolutionCache = null;
        this.startNode.reset();
    }

    @Override // com.tortetia.litegames.LayoutParent
    boolean canChain() {
        return false;
    }

    @Override // com.tortetia.litegames.LayoutParent
    public void resolveFromDependencies(UpdateListener2 updateListener) {
        // min starts at -1 as a not-yet-set marker, and max starts at 0, so all-negative values
        // leave max at 0. Example: dependent values 10, 40 and 25 with margin 5 give 15 for type 0
        // and 45 for type 1. With no dependents, type 0 resolves to margin minus 1.
        Barrier barrier = (Barrier) this.widget;
        int barrierType = barrier.getBarrierType();
        int min = -1;
        int max = 0;
        for (DependencyNode dependent : this.startNode.dependents) {
            int value = dependent.value;
            if (min == -1 || value < min) {
                min = value;
            }
            if (max < value) {
                max = value;
            }
        }
        // types 0 and 2 take the smallest dependent value, every other type the largest
        if (barrierType != 0 && barrierType != 2) {
            this.startNode.resolve(max + barrier.margin());
        } else {
            this.startNode.resolve(min + barrier.margin());
        }
    }

    @Override // com.tortetia.litegames.LayoutParent
    void setupBarrier() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof Barrier) {
            // The node is resolved by this run (resolveFromDependencies) once its dependents have values.
            this.startNode.delegateToWidgetRun = true;
            Barrier barrier = (Barrier) constraintWidget;
            int barrierType = barrier.getBarrierType();
            boolean allowsGone = barrier.allowsGoneWidgets();
            int i = 0;
            // Types 0 and 1 link each child's horizontal start or end node, and types 2 and 3 link
            // its vertical start or end node. Children whose visibility is 8 are skipped unless
            // allowsGoneWidgets is true. Any other type returns without links.
            switch (barrierType) {
                case 0:
                    this.startNode.orientation = DependencyNode.Orientation.LEFT;
                    while (i < barrier.childCount) {
                        ConstraintWidget child = barrier.children[i];
                        if (allowsGone || child.getVisibility() != 8) {
                            DependencyNode childNode = child.horizontalRun.startNode;
                            childNode.targets.add(this.startNode);
                            this.startNode.dependents.add(childNode);
                        }
                        i++;
                    }
                    linkDependency(this.widget.horizontalRun.startNode);
                    linkDependency(this.widget.horizontalRun.endNode);
                    return;
                case 1:
                    this.startNode.orientation = DependencyNode.Orientation.RIGHT;
                    while (i < barrier.childCount) {
                        ConstraintWidget child = barrier.children[i];
                        if (allowsGone || child.getVisibility() != 8) {
                            DependencyNode childNode = child.horizontalRun.endNode;
                            childNode.targets.add(this.startNode);
                            this.startNode.dependents.add(childNode);
                        }
                        i++;
                    }
                    linkDependency(this.widget.horizontalRun.startNode);
                    linkDependency(this.widget.horizontalRun.endNode);
                    return;
                case 2:
                    this.startNode.orientation = DependencyNode.Orientation.TOP;
                    while (i < barrier.childCount) {
                        ConstraintWidget child = barrier.children[i];
                        if (allowsGone || child.getVisibility() != 8) {
                            DependencyNode childNode = child.verticalRun.startNode;
                            childNode.targets.add(this.startNode);
                            this.startNode.dependents.add(childNode);
                        }
                        i++;
                    }
                    linkDependency(this.widget.verticalRun.startNode);
                    linkDependency(this.widget.verticalRun.endNode);
                    return;
                case 3:
                    this.startNode.orientation = DependencyNode.Orientation.BOTTOM;
                    while (i < barrier.childCount) {
                        ConstraintWidget child = barrier.children[i];
                        if (allowsGone || child.getVisibility() != 8) {
                            DependencyNode childNode = child.verticalRun.endNode;
                            childNode.targets.add(this.startNode);
                            this.startNode.dependents.add(childNode);
                        }
                        i++;
                    }
                    linkDependency(this.widget.verticalRun.startNode);
                    linkDependency(this.widget.verticalRun.endNode);
                    return;
                default:
                    return;
            }
        }
    }

    @Override // com.tortetia.litegames.LayoutParent
    public void pinToBarrier() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof Barrier) {
            int barrierType = ((Barrier) constraintWidget).getBarrierType();
            // Types 0 and 1 are horizontal barriers, and every other type sets a vertical
            // position.
            switch (barrierType) {
                case 0:
                case 1:
                    this.widget.setHorizontalPosition(this.startNode.value);
                    return;
                default:
                    this.widget.setVerticalPosition(this.startNode.value);
                    return;
            }
        }
    }
}
