/*
 * Builds and binds a container node whose children are cells created from each child data entry.
 * While building, each child gets a node view if its data is itself node data, or a plain binder
 * otherwise. The child is parented to this component and kept in an ordered list, and its view is
 * appended to the root view group. Later binding walks that list by index, so the list must match
 * the node data's child order. Environment binding and visitor traversal are passed on to every
 * stored child.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.adapter.CardVisitor;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ContainerNodeComponent<T extends FLNodeData> extends FlexNodeView<T> {

    /**
     * Ordered like the node data's children; bindChild pairs entry i with child data i.
     */
    private final List<FLCell<CardData>> children = new ArrayList<>();

    @Override
    public void bindEnvironment(FLContext environment) {
        super.bindEnvironment(environment);
        for (int i = 0; i < children.size(); ++i) {
            children.get(i).bindEnvironment(environment);
        }
    }

    @Override
    protected View buildChildView(FLContext flContext, T nodeData, ViewGroup container) {
        // Child views go into this component's root view, not into container; container is only
        // passed on to each child's own build.
        final ViewGroup viewGroup = (ViewGroup) getRootView();
        for (int i = 0; i < nodeData.getSize(); i++) {
            CardData childData = nodeData.getChild(i);
            final FLCell<CardData> childBinder;
            if (childData instanceof FLNodeData) {
                childBinder = createChildNodeView(childData.getType());
            } else {
                childBinder = createChildBinder(childData.getType());
            }
            // A type with no binder stops the build here; children added before it stay in the
            // list and in the view group.
            if (childBinder == null) {
                return null;
            }
            addChild(childBinder);
            View child = buildChild(flContext, childBinder, childData, container);
            if (child != null) {
                viewGroup.addView(child);
            }
        }
        // Returns null even on success, since children are attached directly to the root view.
        return null;
    }

    @Override
    public boolean visit(@NonNull CardVisitor visitor) {
        // Pre-order, depth-first walk: false from the visitor on this layout or on any child ends
        // the whole traversal and is returned upward.
        if (!visitor.visitLayout(this)) {
            return false;
        }
        for (FLCell<CardData> child : children) {
            if (!child.visit(visitor)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void bindChild(FLContext flContext, FLCardDataGroup nodeGroup, T nodeData) {
        // Expects the children list to hold at least getSize() entries, as built by buildChildView
        // for the same data.
        for (int i = 0; i < nodeData.getSize(); i++) {
            children.get(i).bind(flContext, nodeGroup, nodeData.getChild(i));
        }
    }

    public int getChildCount() {
        return children.size();
    }

    public FLCell<CardData> getChildAt(int index) {
        return children.get(index);
    }

    protected void addChild(FLCell<CardData> child) {
        // Parent is set before the child becomes reachable through getChildAt or visit.
        child.setParent(this);
        children.add(child);
    }

    protected View buildChild(FLContext flContext, FLCell<CardData> child, CardData childData, ViewGroup container) {
        return child.build(flContext, childData, container);
    }
}
