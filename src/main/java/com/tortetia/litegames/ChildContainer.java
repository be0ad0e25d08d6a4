/*
 * A widget that keeps a growable list of other widgets and fills it through AsyncCallback:
 * onSuccess appends and onFinish empties. addDependents feeds that list into a ResolutionNode and
 * resolves each entry's anchors. findGroupInDependents reads the entries' group ids, and copy
 * rebuilds the list by mapping each entry through a clone map.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ChildContainer extends ConstraintWidget implements AsyncCallback {
    /**
     * Only the first widgetsCount slots are live; the array starts with 4 slots and doubles when
     * full.
     */
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int widgetsCount = 0;

    @Override // com.tortetia.litegames.AsyncCallback
    public void onError(ConstraintWidgetContainer constraintWidgetContainer) {
    }

    @Override // com.tortetia.litegames.AsyncCallback
    public void onSuccess(ConstraintWidget constraintWidget) {
        // Null and the container itself are skipped, but duplicates are not, so the same widget
        // can appear twice.
        if (constraintWidget == this || constraintWidget == null) {
            return;
        }
        int i = this.widgetsCount + 1;
        ConstraintWidget[] constraintWidgetArr = this.widgets;
        // Example: with all 4 slots used, i is 5, so the array is copied into 8 slots before the
        // new widget is stored at index 4.
        if (i > constraintWidgetArr.length) {
            this.widgets = Arrays.copyOf(constraintWidgetArr, constraintWidgetArr.length * 2);
        }
        ConstraintWidget[] constraintWidgetArr2 = this.widgets;
        int i2 = this.widgetsCount;
        constraintWidgetArr2[i2] = constraintWidget;
        this.widgetsCount = i2 + 1;
    }

    @Override // com.tortetia.litegames.AsyncCallback
    public void onFinish() {
        this.widgetsCount = 0;
        // Nulling the slots drops references to the old widgets; the array keeps its grown size.
        Arrays.fill(this.widgets, null);
    }

    public void addDependents(ArrayList<ResolutionNode> arrayList, int i, ResolutionNode resolutionNode) {
        // Every widget is added to the node before any anchor is resolved.
        for (int i2 = 0; i2 < this.widgetsCount; i2++) {
            resolutionNode.add(this.widgets[i2]);
        }
        for (int i3 = 0; i3 < this.widgetsCount; i3++) {
            ConstraintSolver.resolveAnchor(this.widgets[i3], i, arrayList, resolutionNode);
        }
    }

    @Override // com.tortetia.litegames.ConstraintWidget
    public void copy(ConstraintWidget constraintWidget, HashMap<ConstraintWidget, ConstraintWidget> hashMap) {
        super.copy(constraintWidget, hashMap);
        ChildContainer childContainer = (ChildContainer) constraintWidget;
        this.widgetsCount = 0;
        int i = childContainer.widgetsCount;
        // An entry whose clone is missing maps to null and is dropped by onSuccess, so the copy
        // can hold fewer widgets than the source.
        for (int i2 = 0; i2 < i; i2++) {
            onSuccess(hashMap.get(childContainer.widgets[i2]));
        }
    }

    /**
     * Returns the first group id that is not -1, from horizontalGroup when i is 0 or verticalGroup
     * when i is 1; any other i, or no match, gives -1.
     */
    public int findGroupInDependents(int i) {
        for (int i2 = 0; i2 < this.widgetsCount; i2++) {
            ConstraintWidget constraintWidget = this.widgets[i2];
            if (i == 0) {
                int group = constraintWidget.horizontalGroup;
                if (group != -1) {
                    return group;
                }
            }
            if (i == 1) {
                int group = constraintWidget.verticalGroup;
                if (group != -1) {
                    return group;
                }
            }
        }
        return -1;
    }
}
