/*
 * Keeps a view's expanded flag and expanded-component id hint, and carries both through a Bundle
 * across state save and restore. When a restore finds the view expanded, it hands the view to its
 * CoordinatorLayout parent, if it has one.
 */
package com.tortetia.litegames;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableHelper {
    @NonNull
    private final View view;
    private boolean expanded = false;
    @IdRes
    private int expandedComponentId = 0;

    /**
     * The component must itself be a View, otherwise this cast throws ClassCastException.
     */
    public ExpandableHelper(ExpandableWidget component) {
        this.view = (View)component;
    }

    private void attachToCoordinator() {
        ViewParent parent = this.view.getParent();
        // Nothing happens when the parent is null or is any other ViewParent type.
        if(parent instanceof CoordinatorLayout) {
            CoordinatorLayout coordinator = (CoordinatorLayout)parent;
            coordinator.p(this.view);
        }
    }

    @IdRes
    public int getExpandedComponentIdHint() {
        return this.expandedComponentId;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void onRestoreState(@NonNull Bundle bundle) {
        // These keys must match the ones written in onSaveState. A bundle without them restores as
        // collapsed, with hint 0.
        this.expanded = bundle.getBoolean("expanded", false);
        this.expandedComponentId = bundle.getInt("expandedComponentIdHint", 0);
        if(this.expanded) {
            this.attachToCoordinator();
        }

    }

    @NonNull
    public Bundle onSaveState() {
        Bundle state = new Bundle();
        state.putBoolean("expanded", this.expanded);
        state.putInt("expandedComponentIdHint", this.expandedComponentId);
        return state;
    }

    public void setExpandedComponentIdHint(@IdRes int id) {
        this.expandedComponentId = id;
    }
}
