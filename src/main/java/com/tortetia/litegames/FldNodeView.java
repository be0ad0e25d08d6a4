/*
 * Builds only the first child of an "fldnode" node's data, keeps it in firstChild, and passes
 * binding, environment and visiting on to it. bindChild and bindEnvironment reach no child until
 * buildChildView has created one.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.adapter.CardVisitor;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLDNodeData;
import com.huawei.flexiblelayout.data.FLNodeData;

/**
 * Node of type "fldnode": shows the card its FLDNodeData names as its first child, built as a
 * nested node view or as a card.
 */
public class FldNodeView extends FlexNodeView<FLDNodeData> {
    /**
     * Set by buildChildView. It stays null when the data has no first child or no view or binder
     * exists for that child's type, and every later call then skips the child.
     */
    private FLCell<CardData> firstChild;

    @Override
    public String getType() {
        return "fldnode";
    }

    @Override
    protected View buildChildView(FLContext flContext, FLDNodeData nodeData, ViewGroup parent) {
        CardData child = nodeData.getFirstChild();
        if (child == null) {
            return null;
        }
        // Node data gets a nested node view and other card data gets a card binder, each looked up
        // by the child's type.
        firstChild = child instanceof FLNodeData ? createChildNodeView(child.getType())
                : createChildBinder(child.getType());
        if (firstChild == null) {
            return null;
        }
        View view = firstChild.build(flContext, child, parent);
        firstChild.setParent(this);
        return view;
    }

    @Override
    protected void bindChild(FLContext flContext, FLCardDataGroup nodeGroup, FLDNodeData nodeData) {
        CardData child = nodeData.getFirstChild();
        if (firstChild != null && child != null) {
            firstChild.bind(flContext, nodeGroup, child);
        }
    }

    @Override
    public void bindEnvironment(FLContext flContext) {
        super.bindEnvironment(flContext);
        if (firstChild != null) {
            firstChild.bindEnvironment(flContext);
        }
    }

    @Override
    public boolean visit(@NonNull CardVisitor visitor) {
        // Stops when the visitor declines this layout, so the child is visited only after this
        // node passes.
        return visitor.visitLayout(this) && (firstChild == null || firstChild.visit(visitor));
    }
}
